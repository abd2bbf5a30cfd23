package mobi.calrono.app.feedsV2;

import androidx.lifecycle.w;

import b.q.l_2;

import j.G;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged source keyed by seq id. Both the initial and the later loads send the last known seq id,
 * plus pins when set, as JSON in one "bulkData" part.
 */
public final class FeedsDataSource extends l_2<String, BaseFeedsModel> {


    private JSONArray pins;

    public final w<String>  getNetworkState() {
        return networkState;
    }

    public final void setNetworkState(w<String>  networkState) {

        this.networkState = networkState;

    }
    /**
     * Replaced by the seq id of the last item each time a page or stored posts are loaded.
     */
    private String lastSeqId = "";
    private w<String> networkState;

    public final void setLastSeqId(String lastSeqId) {

        this.lastSeqId = lastSeqId;

    }

    @Override
    public void a(l_2.e_2<String> params, l_2.c_2<BaseFeedsModel> callback) {
        // networkState may never be set. In that case the state updates are skipped.
        w<String> state = this.networkState;
        if (state != null) {
            state.a("initialLoading");
        }
        fetchFeeds(true, callback, (l_2.a_2)null);
    }

    /**
     * A null argument keeps the previous pins instead of clearing them.
     */
    public final void setPins(JSONArray pins){
        if(pins!=null) {
            this.pins=pins;
        }
    }

    @Override
    public void a(l_2.f_2<String> params, l_2.a_2<BaseFeedsModel> callback) {
        w<String> state = this.networkState;
        if (state != null) {
            state.a("loading");
        }

        fetchFeeds(false, (l_2.c_2)null, callback);

    }

    /**
     * This method is empty, so the callback passed to it is never invoked.
     */
    @Override
    public void b(l_2.f_2<String> params, l_2.a_2<BaseFeedsModel> callback) {
    }

    @Override
    public String a(BaseFeedsModel item) {
        String seqId = item.getSeq_id();
        // Items without a seq id get an empty key rather than null.
        if (seqId == null) {
            seqId = "";
        }

        return seqId;
    }

    private final void fetchFeeds(boolean initial, l_2.c_2<BaseFeedsModel> initialCallback, l_2.a_2<BaseFeedsModel> pageCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seq_id", this.lastSeqId);
            if(pins!=null){
                jsonObject.put("pins", pins);
            }
            G.a_2 body =
                    new G.a_2()
                            .a(G.e)
                            .a("bulkData", jsonObject.toString());

            G requestBody = body.a();
            ApiClientFactory
                    .createFeedsApi(CalronoApplication.getCalronoApp().getApplicationContext())
                    .c(requestBody)
                    .a(new PostsFetchCallback(this, initial, initialCallback, pageCallback));
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, and neither callback is told.
            throw new RuntimeException(e);
        }

    }
}
