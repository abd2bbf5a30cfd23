/*
 * Builds a new OwnersDataSource each time paging asks for one, on the first load and after each
 * invalidation. Each new source gets the current filter and the shared loadState, and the newest
 * one is published through liveDataSource. setFilter only affects sources created later, so the
 * current source must be invalidated for a new filter to take effect.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.Owner;

public class OwnersDataSourceFactory extends DataSource.Factory {

    private MediatorLiveData<ItemKeyedDataSource<String, Owner>> liveDataSource = new MediatorLiveData<>();

    OwnersDataSource dataSource;


    MutableLiveData<String> loadState;


    FeedItemData filter;

    public MediatorLiveData<ItemKeyedDataSource<String, Owner>> getLiveDataSource() {
        return liveDataSource;
    }

    OwnersDataSourceFactory(FeedItemData filter, MutableLiveData<String> loadState) {
        this.filter = filter;
        this.loadState = loadState;

    }

    public void setFilter(FeedItemData filter) {
        this.filter = filter;
    }

    @Override
    public ItemKeyedDataSource<String, Owner> create() {
        // dataSource always holds the most recently created source.
        dataSource = new OwnersDataSource();
        dataSource.setFilter(filter);
        dataSource.setAfterLoadState(loadState);
        // postValue is used because paging may call create off the main thread.
        liveDataSource.postValue(dataSource);
        return dataSource;
    }
}
