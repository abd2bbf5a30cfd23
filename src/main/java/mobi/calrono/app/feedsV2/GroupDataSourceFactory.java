/*
 * Supplies the paging library with a new GroupsDataSource each time one is requested, wiring it to
 * the shared status LiveData and the current GroupRequest. Each created source is also posted to
 * pagedList so observers can reach the source currently in use.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import androidx.paging.ItemKeyedDataSource;

import mobi.calrono.app.feedsV2.models.GroupModel;

public class GroupDataSourceFactory extends DataSource.Factory {
    MutableLiveData<String> statusLiveData;
    GroupRequest groupMethod;
    private MediatorLiveData<ItemKeyedDataSource<String, GroupModel>> pagedList = new MediatorLiveData<>();

    public MediatorLiveData<ItemKeyedDataSource<String, GroupModel>> getPagedList() {
        return pagedList;
    }

    /**
     * Only sources created after this call get the new request; an existing source keeps the one
     * it was given.
     */
    public void setGroupMethod(GroupRequest groupMethod) {
        this.groupMethod = groupMethod;
    }

    public GroupDataSourceFactory(MutableLiveData<String> statusLiveData, GroupRequest groupMethod) {
        this.statusLiveData = statusLiveData;
        this.groupMethod = groupMethod;
    }

    @Override
    public ItemKeyedDataSource<String, GroupModel> create() {
        GroupsDataSource groupsDataSource = new GroupsDataSource();
        // postValue delivers on the main thread later, so observers may see the new source after
        // create has already returned it.
        pagedList.postValue(groupsDataSource);
        groupsDataSource.setNetworkState(statusLiveData);
        groupsDataSource.setGroupMethod(groupMethod);
        return groupsDataSource;
    }

}
