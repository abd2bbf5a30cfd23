/*
 * Holds the paged member list for one MemberDirMethodObj. initPagedList builds a
 * MemberDataSourceFactory that shares networkState and that object, and turns it into a LiveData
 * PagedList. search only changes the key on the shared object. Results change once the current
 * source in liveDataSource is invalidated, which MemberListRefreshRunnable does.
 */
package mobi.calrono.app.MemberDirectory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberDirMethodObj;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;

public class MemberDirectoryViewModel extends ViewModel {

    MemberDataSourceFactory dataSourceFactory;

    public LiveData<androidx.paging.PagedList<MemberListObj>> pagedList;
    androidx.lifecycle.MutableLiveData<String> networkState = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Replaced in initPagedList by the factory's pageLiveData, which holds the latest data source.
     */
    LiveData<androidx.paging.ItemKeyedDataSource<String, MemberListObj>> liveDataSource = new androidx.lifecycle.MutableLiveData<>();
    MemberDirMethodObj memberMethodObj;


    public MemberDirectoryViewModel(MemberDirMethodObj memberMethodObj) {
        this.memberMethodObj = memberMethodObj;
        initPagedList();
    }

    public void initPagedList() {
        dataSourceFactory = new MemberDataSourceFactory(networkState, memberMethodObj);
        liveDataSource = dataSourceFactory.getPageLiveData();


        androidx.paging.PagedList.Config.Builder builder = new androidx.paging.PagedList.Config.Builder();
        builder.setEnablePlaceholders(false);
        // Pages of 20 with no placeholders. The data source sends no size, so the server decides
        // how many members each page holds.
        builder.setPageSize(20);
        final androidx.paging.PagedList.Config config = builder.build();


        pagedList = new androidx.paging.LivePagedListBuilder<>(dataSourceFactory, config).build();
    }

    public androidx.lifecycle.MutableLiveData<String> getNetworkState() {
        return networkState;
    }

    public void search(String key) {
        dataSourceFactory.getMemberMethodObj().setSearchKey(key);
    }

}
