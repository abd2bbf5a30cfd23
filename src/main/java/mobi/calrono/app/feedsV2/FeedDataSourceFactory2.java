package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

public class FeedDataSourceFactory2 extends DataSource.Factory{

    private MediatorLiveData<ItemKeyedDataSource<String, BaseFeedsModel>> sourceLiveData = new MediatorLiveData();
    MutableLiveData<String> loadingState;

    public FeedDataSourceFactory2(MutableLiveData<String> loadingState) {
        this.loadingState = loadingState;
    }

    public MediatorLiveData<ItemKeyedDataSource<String, BaseFeedsModel>> getSourceLiveData() {
        return sourceLiveData;
    }

    /**
     * Each call makes a fresh FeedsDataSource2 and publishes it on sourceLiveData. loadingState is
     * null when the no-arg constructor was used, and FeedsDataSource2 tolerates that.
     */
    @Override
    public ItemKeyedDataSource create() {
        FeedsDataSource2 dataSource = new FeedsDataSource2();
        sourceLiveData.postValue(dataSource);
        dataSource.setLoadingState(loadingState);
        return dataSource;
    }

    public FeedDataSourceFactory2() {
    }
}
