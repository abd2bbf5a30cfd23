/*
 * Turns owner search into a LiveData of paged lists. OwnersDataSourceFactory reads queryInput and
 * the repository, and LivePagedListBuilder pages its results 20 at a time without placeholders.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.ItemKeyedDataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.Owner;

public class OwnerSearchViewModel extends ViewModel {
    public LiveData<PagedList<Owner>> owners;
    OwnersDataSourceFactory dataSource;
    LiveData<ItemKeyedDataSource<String, Owner>> searchResults = new MutableLiveData<>();
    FeedItemData repository;
    MutableLiveData<String> queryInput = new MutableLiveData<>();
    public OwnerSearchViewModel(FeedItemData repository) {
        this.repository = repository;
        initPagedList();
    }
    /**
     * Called by the constructor; calling it again replaces owners and searchResults with new
     * LiveData objects, so observers of the old ones must subscribe again.
     */
    public void initPagedList(){
        dataSource = new OwnersDataSourceFactory(repository, queryInput);
        searchResults = dataSource.getLiveDataSource();
        androidx.paging.PagedList.Config.Builder pagedListConfig = new androidx.paging.PagedList.Config.Builder();
        pagedListConfig.setEnablePlaceholders(false);
        pagedListConfig.setPageSize(20);
        androidx.paging.PagedList.Config config = pagedListConfig.build();
        LivePagedListBuilder factory = new LivePagedListBuilder(dataSource, config);
        owners = factory.build();
    }
}
