package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.util.Log;

import b.q.l_2;

import c.f.f.w;

import java.util.List;

import m.E;
import m.b_2;
import m.d_2;

import mobi.calrono.app.feedapi.FeedParser;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

/**
 * Handles one feed page: parses the result, moves the paging key to the last item's seq id, passes
 * the page on and saves it in the background.
 */
public final class FeedsCallback implements d_2<w> {
    final l_2.a_2 callback;
    final boolean initial;
    final FeedsDataSource2 owner;
    FeedsCallback(FeedsDataSource2 owner, boolean initial, l_2.a_2 callback) {

        this.owner = owner;
        this.initial = initial;
        this.callback = callback;
    }

    @Override
    public void a(b_2<w> call, Throwable t) {
        // A failed request is only logged, and the loading state is not updated.
        Log.v("","");
    }

    @Override
    public void a(b_2<w> call, E<w> response) {
        Log.v("","");

        if(response.a()!=null){
            if(response.a().p()!=null){
                w success = response.a().p().a("success");
                if(success.m()){
                    List feeds = FeedParser.parseFeedsSimple(response.a().p().b("result"), this.initial);
                    // An empty page leaves the seq id and stored data unchanged but still marks
                    // the state "loaded".
                    if(feeds.size()>0){

                        // Set before the callback runs, so any load the callback triggers uses the
                        // new key.
                        this.owner.setLastSeqId( ((BaseFeedsModel)feeds.get(feeds.size() - 1)).getSeq_id());

                        if( this.callback!=null){
                            this.callback.a(feeds);
                        }

                        (new SaveFeedsTask2(feeds)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    }

                    androidx.lifecycle.w<String> loadingState = this.owner.getLoadingState();
                    if(loadingState!=null){
                        loadingState.a("loaded");
                    }

                }
            }
        }
    }
}
