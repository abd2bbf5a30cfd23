/*
 * Builds a new MemberDataSource each time paging asks for one: first at start, and again after the
 * current source is invalidated. Every source gets the same networkState LiveData and the same
 * MemberDirMethodObj, so the next source created sends any search key set on that object. Each new
 * source is also published through pageLiveData, where callers find it to invalidate it.
 */
package mobi.calrono.app.MemberDirectory;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberDirMethodObj;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;

public final class MemberDataSourceFactory extends androidx.paging.DataSource.Factory<String, MemberListObj> {
    private final androidx.lifecycle.MediatorLiveData<androidx.paging.ItemKeyedDataSource<String, MemberListObj>> pageLiveData;
    private androidx.lifecycle.MutableLiveData<String> networkState;
    private MemberDirMethodObj memberMethodObj;

    public final androidx.lifecycle.MediatorLiveData<androidx.paging.ItemKeyedDataSource<String, MemberListObj>> getPageLiveData() {
        return this.pageLiveData;
    }

    public final MemberDirMethodObj getMemberMethodObj() {
        return this.memberMethodObj;
    }

    // Creates a fresh data source, publishes it and hands it the shared state
    @Override
    public androidx.paging.ItemKeyedDataSource<String, MemberListObj> create() {
        MemberDataSource dataSource = new MemberDataSource();
        // postValue delivers the new source later on the main thread, so for a short time
        // pageLiveData may still hold the previous source.
        this.pageLiveData.postValue(dataSource);
        dataSource.setNetworkState(networkState);
        dataSource.setMemberDirMethodObj(memberMethodObj);
        androidx.paging.ItemKeyedDataSource<String, MemberListObj> source = dataSource;
        return source;
    }

    public MemberDataSourceFactory(androidx.lifecycle.MutableLiveData<String> networkState, MemberDirMethodObj memberMethodObj) {
        super();
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(networkState, "networkState");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(memberMethodObj, "memberMethodObj");
        this.networkState = networkState;
        this.memberMethodObj = memberMethodObj;
        this.pageLiveData = new androidx.lifecycle.MediatorLiveData<>();
    }
}
