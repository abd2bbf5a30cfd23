package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.util.Log;

import b.q.l_2;

import c.f.f.q;
import c.f.f.w;

import java.util.List;

import m.E;
import m.b_2;
import m.d_2;

import mobi.calrono.app.feedsV2.models.EventPostModel;

/**
 * Handles an events page response. It reports "loaded", passes the items to the callback matching
 * the load kind, records the last id for the next page and saves the items locally.
 */
public final class EventsLoadCallback implements d_2<w> {
    final EventPostDataSource dataSource;
    final boolean isInitial;
    final l_2.c_2 initialCallback;
    final l_2.a_2 appendCallback;

    EventsLoadCallback(EventPostDataSource dataSource, boolean isInitial, l_2.c_2 initialCallback, l_2.a_2 appendCallback) {
        this.dataSource = dataSource;
        this.isInitial = isInitial;
        this.initialCallback = initialCallback;
        this.appendCallback = appendCallback;
    }

    /**
     * Failures are dropped, so the network state keeps whatever value it had before the request.
     */
    @Override
    public void a(b_2<w> call, Throwable t) {
        Log.v("", "");
    }

    @Override
    public void a(b_2<w> call, E<w> response) {
        Log.v("", "");
        // "loaded" is posted before the body is checked, even when the response brings no items.
        androidx.lifecycle.w<String> networkState = dataSource.getNetworkState();
        if (networkState != null) {
            networkState.a("loaded");
        }


        if (response.a() != null) {
            if (response.a().p() != null) {
                w success = response.a().p().a("success");
                if (success.m()) {
                    q gson = new q();

                    List itemlist = (List) gson.a(response.a().p().a("result"), (new EventPostListTypeToken()).getType());

                    // An empty or missing result changes nothing: seqId keeps its old value and no
                    // callback runs.
                    if (itemlist != null && itemlist.size() > 0) {
                        // The next page continues after the last item; for example, ids "7", "8",
                        // "9" set seqId to "9".
                        String lastId = ((EventPostModel) itemlist.get(itemlist.size() - 1)).getId();

                        dataSource.setSeqId(lastId);
                        l_2.a_2 loadCallback;
                        // The callback receives the list before the save task starts, and the save
                        // runs on the shared thread pool.
                        if (isInitial) {
                            loadCallback = initialCallback;
                            if (loadCallback != null) {
                                loadCallback.a(itemlist);
                            }
                        } else {
                            loadCallback = appendCallback;
                            if (loadCallback != null) {
                                loadCallback.a(itemlist);
                            }
                        }
                        (new EventPostSaveTask2(itemlist)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }

    }
}
