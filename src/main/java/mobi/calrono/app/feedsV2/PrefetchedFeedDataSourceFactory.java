/*
 * Creates a FeedsDataSource for the paged feed each time Paging asks for one. Every new source
 * gets the same prefetched JSONArray as its pins and the shared loading-state LiveData, and is
 * then announced on sourceLiveData.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

import org.json.JSONArray;

public class PrefetchedFeedDataSourceFactory extends DataSource.Factory {

    private MediatorLiveData<ItemKeyedDataSource<String, BaseFeedsModel>> sourceLiveData = new MediatorLiveData();
    MutableLiveData<String> loadingState;
    JSONArray items;

    PrefetchedFeedDataSourceFactory(MutableLiveData<String> loadingState, JSONArray items) {
        this.loadingState = loadingState;
        this.items = items;
    }

    public MediatorLiveData<ItemKeyedDataSource<String, BaseFeedsModel>> getSourceLiveData() {
        return sourceLiveData;
    }

    @Override
    public ItemKeyedDataSource create() {
        FeedsDataSource dataSource = new FeedsDataSource();
        dataSource.setPins(items);
        dataSource.setNetworkState(loadingState);
        // postValue may be called from any thread and delivers the source to observers later on
        // the main thread, after create has already returned it.
        sourceLiveData.postValue(dataSource);
        return dataSource;
    }
}
