package mobi.calrono.app.feedsV2;

import android.app.Application;

import androidx.lifecycle.w;

import b.q.l_2;

import c.f.f.z;

import j.G;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

/**
 * Pages feed items keyed by each item's seq_id string.
 */
public final class FeedsDataSource2 extends l_2<String, BaseFeedsModel> {

    /**
     * Starts empty, so the first request sends an empty seq_id. setLastSeqId moves this cursor
     * forward.
     */
    private String lastSeqId = "";

    private w<String> loadingState;

    public final w<String> getLoadingState() {
        return loadingState;
    }

    
    public final void setLastSeqId(String seqId) {
        this.lastSeqId = seqId;
    }

    
    public final void setLoadingState(w<String> state) {
        this.loadingState = state;
    }

    @Override
    public void a(e_2<String> params, c_2<BaseFeedsModel> callback) {
        fetchInitial(callback);
    }

    @Override
    public void b(f_2<String> params, a_2<BaseFeedsModel> callback) {
    }

    /**
     * Loads the page after the current cursor. loadingState is optional and is skipped when null.
     */
    @Override
    public void a(f_2<String> params, a_2<BaseFeedsModel> callback) {
        w<String> state = this.loadingState;
        if (state != null) {
            state.a("loading");
        }

        this.fetchPage(false, (c_2)null, callback);
    }

    /**
     * Items without a seq_id map to an empty key rather than null.
     */
    @Override
    public String a(BaseFeedsModel item) {
        String seqId = item.getSeq_id();
        return seqId != null ? seqId : "";
    }

    /**
     * Sends lastSeqId as JSON in the "bulkData" part. The response goes to FeedsCallback along
     * with the initial flag.
     */
    private final void fetchPage(boolean initial, c_2<BaseFeedsModel> callback, l_2.a_2<BaseFeedsModel> afterCallback) {
        z json = new z();
        json.a("seq_id", this.lastSeqId);
        G.a_2 builder = new G.a_2();
        builder.a(G.e);
        builder.a("bulkData", json.toString());
        G body = builder.a();
        Application application = CalronoApplication.getCalronoApp();
        ApiClientFactory.createFeedsApi(application.getApplicationContext())
                    .fetchFeeds(body)
                    .a(new FeedsCallback(this, initial, afterCallback));
    }

    /**
     * The initial load runs through LoadFeedsTask instead of going straight to the network.
     */
    private final void fetchInitial(l_2.c_2<BaseFeedsModel> callback) {
        (new LoadFeedsTask(this, callback)).execute(new Void[0]);
    }
}
