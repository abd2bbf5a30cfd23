package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

/**
 * Each call builds a fresh ProfileFeedsDataSource with the same profileMethod and loading state. It is
 * published in sourceLiveData so callers can reach the current source; its seqId stays "".
 */
public class ProfileFeedsDataSourceFactory extends DataSource.Factory {
    MutableLiveData<String> loadingState;
    private MediatorLiveData<ItemKeyedDataSource<String, BaseFeedsModel>> sourceLiveData = new MediatorLiveData<>();

    ApiPayload profileMethod;

    ProfileFeedsDataSourceFactory(ApiPayload searchMethodObj, MutableLiveData<String> loadingState) {

        profileMethod = searchMethodObj;
        this.loadingState = loadingState;
    }



    public MediatorLiveData<ItemKeyedDataSource<String, BaseFeedsModel>> getSourceLiveData() {
        return sourceLiveData;
    }

    @Override
    public ItemKeyedDataSource<String, BaseFeedsModel> create() {

        ProfileFeedsDataSource source = new ProfileFeedsDataSource();
        source.setProfileMethod(this.profileMethod);
        source.setLoadingState(this.loadingState);
        this.sourceLiveData.postValue(source);
        return source;
    }


}
