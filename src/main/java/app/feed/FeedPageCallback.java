package app.feed;

import android.util.Log;

import b.q.l_2;

import c.f.f.q;
import c.f.f.w;

import app.collections.j_2;

import java.util.List;

import m.E;
import m.b_2;
import m.d_2;

/**
 * Handles one page request: it marks the status loaded, stores next_offset and passes the "result"
 * strings to the callback that matches initialLoad.
 */
public final class FeedPageCallback implements d_2<w> {
    final FeedDataSource owner;
    /**
     * Selects the callback: initialCallback on the first load and pageCallback otherwise, with the
     * other one null.
     */
    final boolean initialLoad;
    final l_2.c_2 initialCallback;
    final l_2.a_2 pageCallback;

    FeedPageCallback(
            FeedDataSource owner, boolean initialLoad, l_2.c_2 initialCallback, l_2.a_2 pageCallback) {
        this.owner = owner;
        this.initialLoad = initialLoad;
        this.initialCallback = initialCallback;
        this.pageCallback = pageCallback;
    }

    @Override
    public void a(b_2<w> call, Throwable t) {
        // A failed call leaves the status and offset unchanged and calls neither callback.
        j_2.b(call, "call");
        j_2.b(t, "t");
        Log.v("", "");
    }

    @Override
    public void a(b_2<w> call, E<w> response) {
        j_2.b(call, "call");
        j_2.b(response, "response");
        Log.v("", "");
        // Set on every response before the body is checked, so "loaded" also follows a missing
        // body or a false "success".
        androidx.lifecycle.w<String> status = owner.getStatus();
        if (status != null) {
            status.a("loaded");
        }
        if (response.a() != null) {
            w obj = response.a();
            // The body is read again here, and a null on any re-read throws.
            if (obj == null) {
                j_2.a();
                throw null;
            }
            j_2.a(obj, "response.body()!!");
            if (obj.p() != null) {
                w obj1 = response.a();
                if (obj1 == null) {
                    j_2.a();
                    throw null;
                }
                j_2.a(obj1, "response.body()!!");
                w m = obj1.p().a("success");
                j_2.a(m, "response.body()!!.asJson…ct.get(Constants.SUCCESS)");
                // Offset and items are used only when "success" holds.
                if (m.m()) {
                    w obj3 = response.a();
                    if (obj3 == null) {
                        j_2.a();
                        throw null;
                    }
                    w nextOffset = obj3.p().a("next_offset");
                    j_2.a(nextOffset, "response.body()!!.getAsJ…Object().get(NEXT_OFFSET)");
                    // Stored before the list is read, so the next request uses it even when
                    // "result" is empty.
                    owner.setOffset(nextOffset.n());

                    q gson = new q();
                    w obj2 = response.a();
                    if (obj2 == null) {
                        j_2.a();
                        throw null;
                    }
                    List list = (List) gson.a(obj2.p().a("result"), (new StringListType()).getType());
                    // A null or empty list calls neither callback.
                    if (list != null && list.size() > 0) {
                        if (initialLoad) {
                            l_2.a_2 callback = initialCallback;
                            if (callback != null) {
                                callback.a(list);
                            }
                        } else {
                            l_2.a_2 callback = pageCallback;
                            if (callback != null) {
                                callback.a(list);
                            }
                        }
                    }
                }
            }
        }
    }
}
