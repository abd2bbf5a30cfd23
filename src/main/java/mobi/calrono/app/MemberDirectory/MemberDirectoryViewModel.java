package mobi.calrono.app.MemberDirectory;

import androidx.lifecycle.H;
import androidx.lifecycle.LiveData;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberDirMethodObj;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;

/**
 * Owns the paged member list and the network-state feed that every data source made by the factory
 * shares.
 */
public class MemberDirectoryViewModel extends H {

    MemberDataSourceFactory dataSourceFactory;

    public LiveData<b.q.s<MemberListObj>> pagedList;
    androidx.lifecycle.w<String> networkState = new androidx.lifecycle.w<>();
    LiveData<b.q.l_2<String, MemberListObj>> liveDataSource = new androidx.lifecycle.w<>();
    MemberDirMethodObj memberMethodObj;


    public MemberDirectoryViewModel(MemberDirMethodObj memberMethodObj) {
        this.memberMethodObj = memberMethodObj;
        initPagedList();
    }

    /**
     * Rebuilds the factory and the list. networkState stays the same object, so observers already
     * attached keep getting updates.
     */
    public void initPagedList() {
        dataSourceFactory = new MemberDataSourceFactory(networkState, memberMethodObj);
        liveDataSource = dataSourceFactory.getPageLiveData();


        b.q.s.d_2.a_2 builder = new b.q.s.d_2.a_2();
        builder.a(false);
        builder.b(20);
        final b.q.s.d_2 config = builder.a();


        pagedList = new b.q.o<>(dataSourceFactory, config).a();
    }

    public androidx.lifecycle.w<String> getNetworkState() {
        return networkState;
    }

    /**
     * Only stores the key. The key is read at the next load, so a reload must be triggered for it
     * to take effect.
     */
    public void search(String key) {
        dataSourceFactory.getMemberMethodObj().setSearchKey(key);
    }

}
