package mobi.calrono.app.feedsV2;

import androidx.lifecycle.u;
import androidx.lifecycle.w;

import b.q.j_2;
import b.q.l_2;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

/**
 * Each call builds a fresh FeedsDataSource4 with the same profileMethod and loading state. It is
 * published in sourceLiveData so callers can reach the current source; its seqId stays "".
 */
public class FeedsDataSourceFactory2 extends j_2.a_2 {
    w<String> loadingState;
    private u<l_2<String, BaseFeedsModel>> sourceLiveData = new u<>();

    ApiPayload profileMethod;

    FeedsDataSourceFactory2(ApiPayload searchMethodObj, w<String> loadingState) {

        profileMethod = searchMethodObj;
        this.loadingState = loadingState;
    }



    public u<l_2<String, BaseFeedsModel>> getSourceLiveData() {
        return sourceLiveData;
    }

    @Override
    public l_2<String, BaseFeedsModel> a() {

        FeedsDataSource4 source = new FeedsDataSource4();
        source.setProfileMethod(this.profileMethod);
        source.setLoadingState(this.loadingState);
        this.sourceLiveData.a(source);
        return source;
    }


}
