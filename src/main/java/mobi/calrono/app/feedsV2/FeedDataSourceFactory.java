/*
 * Paging factory that builds a fresh EventPostDataSource each time the paging library asks, for
 * example after the current one is invalidated. Every source gets the same params object and query
 * LiveData, so changes made to them carry over to the next source. Each new source is also posted
 * to pagedList so observers can reach the current one.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.EventPostModel;

public class FeedDataSourceFactory extends DataSource.Factory {
    EventPostParams repository;
    MutableLiveData<String> query;
    private MediatorLiveData<ItemKeyedDataSource<String, EventPostModel>> pagedList = new MediatorLiveData<>();

    FeedDataSourceFactory (EventPostParams repository, MutableLiveData<String> query) {
        this.repository = repository;
        this.query = query;
    }


    public MediatorLiveData<ItemKeyedDataSource<String, EventPostModel>> getPagedList() {
        return pagedList;
    }

    @Override
    public ItemKeyedDataSource<String, EventPostModel> create() {
        EventPostDataSource dataSource = new EventPostDataSource();
        dataSource.setEventParams(repository);
        dataSource.setNetworkState(query);
        // postValue delivers on the main thread later, which lets create() run on a background
        // thread; observers see the newest source only after that delivery.
        pagedList.postValue(dataSource);
        return dataSource;
    }
}
