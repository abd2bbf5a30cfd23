package mobi.calrono.app.MemberDirectory;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberDirMethodObj;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;

/**
 * Builds member data sources. They all share one networkState and one MemberDirMethodObj, so a
 * search key set here reaches every later source.
 */
public final class MemberDataSourceFactory extends b.q.j_2.a_2<String, MemberListObj> {
    private final androidx.lifecycle.u<b.q.l_2<String, MemberListObj>> pageLiveData;
    private androidx.lifecycle.w<String> networkState;
    private MemberDirMethodObj memberMethodObj;

    public final androidx.lifecycle.u<b.q.l_2<String, MemberListObj>> getPageLiveData() {
        return this.pageLiveData;
    }

    public final MemberDirMethodObj getMemberMethodObj() {
        return this.memberMethodObj;
    }

    // Creates a fresh data source, publishes it and hands it the shared state
    @Override
    public b.q.l_2<String, MemberListObj> a() {
        MemberDataSource dataSource = new MemberDataSource();
        // Each new source is handed to pageLiveData. The view model's liveDataSource comes from
        // here, and the refresh runnable uses it to reach the source to invalidate.
        this.pageLiveData.a(dataSource);
        dataSource.setNetworkState(networkState);
        dataSource.setMemberDirMethodObj(memberMethodObj);
        b.q.l_2<String, MemberListObj> source = dataSource;
        return source;
    }

    /**
     * Both arguments are kept by reference, so later changes to them are seen by every source.
     */
    public MemberDataSourceFactory(androidx.lifecycle.w<String> networkState, MemberDirMethodObj memberMethodObj) {
        super();
        f.d.b.j_2.b(networkState, "networkState");
        f.d.b.j_2.b(memberMethodObj, "memberMethodObj");
        this.networkState = networkState;
        this.memberMethodObj = memberMethodObj;
        this.pageLiveData = new androidx.lifecycle.u<>();
    }
}
