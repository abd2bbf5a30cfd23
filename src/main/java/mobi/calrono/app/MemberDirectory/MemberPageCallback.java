package mobi.calrono.app.MemberDirectory;

import java.util.List;

import m.b_2;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberDirMethodObj;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;

/**
 * Handles one page response. isInitial picks which callback is used and which network-state rules
 * apply.
 */
public final class MemberPageCallback implements m.d_2<c.f.f.w> {
    final MemberDataSource dataSource;
    final boolean isInitial;
    final b.q.l_2.c_2 initialCallback;
    final b.q.l_2.a_2 afterCallback;

    @Override
    public void a(b_2<c.f.f.w> call, m.E<c.f.f.w> response) {
        f.d.b.j_2.b(call, "call");
        f.d.b.j_2.b(response, "response");
        // If any check here fails, no network state is posted and no callback runs.
        if (response.a() != null && ((c.f.f.w)response.a()).p() != null) {
            c.f.f.w success = ((c.f.f.w)response.a()).p().a("success");
            f.d.b.j_2.a(success, "response.body()!!.asJson…ct.get(Constants.SUCCESS)");
            if (success.m()) {
                c.f.f.q gson = new c.f.f.q();
                c.f.f.w responseJson = (c.f.f.w)response.a();
                List<MemberListObj> members = (List)gson.a(responseJson.p().a("result"), (new MemberListTypeToken()).getType());
                if (this.isInitial) {
                    androidx.lifecycle.w<String> networkState = this.dataSource.getNetworkState();
                    if (networkState != null) {
                        networkState.a("loaded");
                    }

                    MemberDirMethodObj memberDirMethodObj = this.dataSource.getMemberDirMethodObj();
                    if (memberDirMethodObj != null) {
                        String searchKey = memberDirMethodObj.getSearchKey();
                        if (searchKey != null) {
                            // On an empty first page, a non-empty search key posts
                            // "search_result_empty" and an empty key posts "all_loaded". A null
                            // key leaves "loaded" and does not touch endReached.
                            if (members.isEmpty()) {
                                if (!searchKey.equals("")) {
                                    if (networkState != null) {
                                        networkState.a("search_result_empty");
                                    }
                                } else if (networkState != null) {
                                    networkState.a("all_loaded");
                                }
                            }
                            // A first page with fewer than 7 members marks the end. For example, 5
                            // results set endReached to true, while 7 or more leave it false.
                            this.dataSource.setEndReached(members.size() < 7);
                        }
                    }
                } else if (members.size() == 0) {
                    androidx.lifecycle.w<String> networkState = this.dataSource.getNetworkState();
                    if (networkState != null) {
                        networkState.a("all_loaded");
                    }
                } else {
                    androidx.lifecycle.w<String> networkState = this.dataSource.getNetworkState();
                    if (networkState != null) {
                        networkState.a("loaded");
                    }
                }

                // An empty page skips both the sequence update and the callback, so the sequence
                // keeps the previous key.
                if (members != null && members.size() > 0) {
                    // The last member's sequence is the key for the next page
                    this.dataSource.setSequence(((MemberListObj)members.get(members.size() - 1)).getSequence());
                    if (this.isInitial) {
                        b.q.l_2.a_2 initialCallback = this.initialCallback;
                        if (initialCallback != null) {
                            initialCallback.a((List)members);
                        }
                    } else {
                        b.q.l_2.a_2 afterCallback = this.afterCallback;
                        if (afterCallback != null) {
                            afterCallback.a((List)members);
                        }
                    }
                }
            }
        }

    }

    /**
     * A failure changes no state, and the UI keeps whatever network state was last posted.
     */
    @Override
    public void a(b_2<c.f.f.w> call, Throwable t) {
        f.d.b.j_2.b(call, "call");
        f.d.b.j_2.b(t, "t");
    }

    MemberPageCallback(MemberDataSource dataSource, boolean isInitial, b.q.l_2.c_2 initialCallback, b.q.l_2.a_2 afterCallback) {
        this.dataSource = dataSource;
        this.isInitial = isInitial;
        this.initialCallback = initialCallback;
        this.afterCallback = afterCallback;
    }
}
