/*
 * Exposes a paged, live list of groups for a GroupRequest, with a string network state shared with
 * the data source factory. The factory is kept in a field, so it stays reachable after the list is
 * built.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.paging.ItemKeyedDataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.GroupModel;

public class GroupViewModel extends ViewModel {

    public LiveData<PagedList<GroupModel>> pagedList;

    MutableLiveData<String> networkState = new MutableLiveData<>();

    LiveData<ItemKeyedDataSource<String, GroupModel>> dataSourceLiveData = new MutableLiveData<>();

    GroupDataSourceFactory dataSourceFactory;

    GroupRequest repository;

    public GroupViewModel(GroupRequest repository) {
        this.repository = repository;
        buildPagedList();
    }

    public void buildPagedList() {
        dataSourceFactory = new GroupDataSourceFactory(networkState, repository);
        dataSourceLiveData = dataSourceFactory.getPagedList();

        // Pages hold 12 items with placeholders off. Calling buildPagedList again replaces the
        // factory and pagedList, so observers must attach to the new list.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(12)
                .build();
        pagedList = new LivePagedListBuilder(dataSourceFactory, config).build();
    }

    public MutableLiveData<String> getNetworkState() {
        return this.networkState;
    }
}
