package mobi.calrono.app.feedsV2;

import androidx.lifecycle.u;
import androidx.lifecycle.w;

import b.q.j_2;
import b.q.l_2;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

public class FeedDataSourceFactory2 extends j_2.a_2{

    private u<l_2<String, BaseFeedsModel>> sourceLiveData = new u();
    w<String> loadingState;

    public FeedDataSourceFactory2(w<String> loadingState) {
        this.loadingState = loadingState;
    }

    public u<l_2<String, BaseFeedsModel>> getSourceLiveData() {
        return sourceLiveData;
    }

    /**
     * Each call makes a fresh FeedsDataSource2 and publishes it on sourceLiveData. loadingState is
     * null when the no-arg constructor was used, and FeedsDataSource2 tolerates that.
     */
    @Override
    public l_2 a() {
        FeedsDataSource2 dataSource = new FeedsDataSource2();
        sourceLiveData.a(dataSource);
        dataSource.setLoadingState(loadingState);
        return dataSource;
    }

    public FeedDataSourceFactory2() {
    }
}
