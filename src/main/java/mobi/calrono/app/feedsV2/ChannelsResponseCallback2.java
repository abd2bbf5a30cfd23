package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import b.q.l_2;

import c.f.f.q;
import c.f.f.w;

import java.util.List;

import m.E;
import m.b_2;
import m.d_2;

import mobi.calrono.app.feedsV2.models.ChannelModel;

/**
 * Turns a channel page response into paging callbacks, a new sequence id and a database save.
 */
public final class ChannelsResponseCallback2 implements d_2<w> {
    final ChannelDataSource owner;
    final boolean append;
    final l_2.c_2 appendCallback;
    final l_2.a_2 replaceCallback;

    ChannelsResponseCallback2(ChannelDataSource owner, boolean append, l_2.c_2 appendCallback, l_2.a_2 replaceCallback) {
        this.owner = owner;
        this.append = append;
        this.appendCallback = appendCallback;
        this.replaceCallback = replaceCallback;
    }

    /**
     * Failures are ignored here, so the network state is not updated on a failed call.
     */
    @Override
    public void a(b_2<w> call, Throwable t) {
    }

    @Override
    public void a(b_2<w> call, E<w> response) {
        // The state is set to "loaded" before the body is checked, so an empty or unsuccessful
        // reply still ends loading.
        androidx.lifecycle.w<String> networkState = owner.getNetworkState();
        if (networkState != null) {
            networkState.a("loaded");
        }
        if (response.a() != null) {
            w body = response.a();
            if (body == null) {
                throw new NullPointerException();
            }
            if (body.p() != null) {
                w successBody = response.a();
                if (successBody == null) {
                    throw new NullPointerException();
                }
                w success = successBody.p().a("success");
                // Nothing is delivered unless the body's "success" value is true.
                if (success.m()) {
                    q gson = new q();
                    w resultBody = response.a();
                    if (resultBody == null) {
                        throw new NullPointerException();
                    }
                    List list = (List) gson.a(resultBody.p().a("result"), new ChannelListTypeToken().getType());
                    if (list != null) {
                        // as long as it is not empty, proceed to store data
                        if (list.size() > 0) {
                            // The next page starts after the last item. Example: with 3 channels
                            // returned, seqId becomes the id of the third.
                            String seqId = ((ChannelModel) list.get(list.size() - 1)).getId();
                            if (seqId == null) {
                                throw new NullPointerException();
                            }

                            owner.setSeqId(seqId);

                            // Exactly one callback is used: append for later pages, replace
                            // otherwise. A null callback skips delivery but the save still runs.
                            if (append) {
                                if (appendCallback != null) {
                                    appendCallback.a(list);
                                }
                            }
                            else {
                                if (replaceCallback != null) {
                                    replaceCallback.a(list);
                                }
                            }

                            // The save runs on the shared thread pool so database writes stay off
                            // the main thread.
                            new SaveChannelsTask(list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                    }
                }
            }
        }
    }
}
