package mobi.calrono.app.MemberDirectory;

import android.app.Application;

import j.G;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberDirMethodObj;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;
import mobi.calrono.app.feedapi.ApiClientFactory;

/**
 * Pages by a server sequence string. Each load sends the sequence of the last member received.
 */
public final class MemberDataSource extends b.q.l_2<String, MemberListObj> {
    private androidx.lifecycle.w<String> networkState;
    private MemberDirMethodObj memberDirMethodObj;
    /**
     * Starts empty, so the first request asks for the beginning. A new source made after
     * invalidation starts from "" again.
     */
    private String sequence = "";
    private boolean endReached;

    public final MemberDirMethodObj getMemberDirMethodObj() {
        return this.memberDirMethodObj;
    }

    public final androidx.lifecycle.w<String> getNetworkState() {
        return this.networkState;
    }

    public final void setSequence(String sequence) {
        f.d.b.j_2.b(sequence, "<set-?>");
        this.sequence = sequence;
    }

    public final void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    /**
     * The stored sequence decides the next page, not params. Only afterCallback is passed.
     */
    @Override
    public void a(b.q.l_2.f_2<String> params, b.q.l_2.a_2<MemberListObj> callback) {
        f.d.b.j_2.b(params, "params");
        f.d.b.j_2.b(callback, "callback");
        this.loadMembers(false, (b.q.l_2.c_2<MemberListObj>)null, callback);
    }

    /**
     * Returns "" for every item, because the paging position is kept in sequence instead.
     */
    @Override
    public String a(MemberListObj item) {
        f.d.b.j_2.b(item, "item");
        return "";
    }

    /**
     * Empty, so this direction never sends a request.
     */
    @Override
    public void b(b.q.l_2.f_2<String> params, b.q.l_2.a_2<MemberListObj> callback) {
        f.d.b.j_2.b(params, "params");
        f.d.b.j_2.b(callback, "callback");
    }

    /**
     * First load. It uses the same request path with isInitial true, and only initialCallback is
     * passed.
     */
    @Override
    public void a(b.q.l_2.e_2<String> params, b.q.l_2.c_2<MemberListObj> callback) {
        f.d.b.j_2.b(params, "params");
        f.d.b.j_2.b(callback, "callback");
        this.loadMembers(true, callback, (b.q.l_2.a_2<MemberListObj>)null);
    }

    public final void setNetworkState(androidx.lifecycle.w<String> networkState) {
        f.d.b.j_2.b(networkState, "networkState");
        this.networkState = networkState;
    }

    public final void setMemberDirMethodObj(MemberDirMethodObj memberDirMethodObj) {
        f.d.b.j_2.b(memberDirMethodObj, "memberDirMethodObj");
        this.memberDirMethodObj = memberDirMethodObj;
    }

    // Posts the current sequence, type, id and optional search key as form data
    private final void loadMembers(boolean isInitial, b.q.l_2.c_2<MemberListObj> initialCallback, b.q.l_2.a_2<MemberListObj> afterCallback) {
        c.f.f.z bulkData = new c.f.f.z();
        bulkData.a("sequence", this.sequence);
        MemberDirMethodObj methodObj = this.memberDirMethodObj;
        bulkData.a("type", methodObj != null ? methodObj.getType() : null);
        methodObj = this.memberDirMethodObj;
        bulkData.a("_id", methodObj != null ? methodObj.getId() : null);
        MemberDirMethodObj searchObj = this.memberDirMethodObj;
        if (searchObj != null) {
            String searchKey = searchObj.getSearchKey();
            // searchKey is omitted when it is null or empty, so no search field is sent.
            if (searchKey != null && !searchKey.equals("")) {
                searchObj = this.memberDirMethodObj;
                bulkData.a("searchKey", searchObj != null ? searchObj.getSearchKey() : null);
            }
        }

        G.a_2 builder = new G.a_2();
        builder.a(G.e);
        // The built object goes out as one string field named bulkData.
        builder.a("bulkData", bulkData.toString());
        final G request = builder.a();
        Application application = CalronoApplication.getInstance();
        f.d.b.j_2.a(application, "CalronoApplication.getCalronoApp()");

        // The callback holds this source, so a late response still updates this source's sequence
        // even after a newer source has replaced it.
        ApiClientFactory.createFeedsApi(application.getApplicationContext()).getMemberList(request).a(new MemberPageCallback(this, isInitial, initialCallback, afterCallback));

    }

    public MemberDataSource() {
        super();
    }
}
