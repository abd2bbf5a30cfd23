package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

public class WallFeedsDataSourceFactory extends DataSource.Factory{

    private MediatorLiveData<ItemKeyedDataSource<String, BaseFeedsModel>> sourceLiveData = new MediatorLiveData();
    MutableLiveData<String> loadingState;

    public WallFeedsDataSourceFactory(MutableLiveData<String> loadingState) {
        this.loadingState = loadingState;
    }

    public MediatorLiveData<ItemKeyedDataSource<String, BaseFeedsModel>> getSourceLiveData() {
        return sourceLiveData;
    }

    /**
     * Each call makes a fresh WallFeedsDataSource and publishes it on sourceLiveData. loadingState is
     * null when the no-arg constructor was used, and WallFeedsDataSource tolerates that.
     */
    @Override
    public ItemKeyedDataSource create() {
        WallFeedsDataSource dataSource = new WallFeedsDataSource();
        sourceLiveData.postValue(dataSource);
        dataSource.setLoadingState(loadingState);
        return dataSource;
    }

    public WallFeedsDataSourceFactory() {
    }
}
