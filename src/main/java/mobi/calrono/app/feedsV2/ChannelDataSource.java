package mobi.calrono.app.feedsV2;

import android.app.Application;

import androidx.lifecycle.w;

import b.q.l_2;

import j.G;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.ChannelModel;

import org.json.JSONObject;

/**
 * Loads channels from the feeds API, sending seqId and the filter fields together as one JSON
 * string under "bulkData".
 */
public final class ChannelDataSource extends l_2<String, ChannelModel> {
    private ChannelFilter filter;
    private w<String> networkState;
    private String seqId = "";

    public final void setSeqId(String strData) {
        this.seqId = strData;
    }

    @Override
    public void a(
            l_2.e_2<String> params,
            l_2.c_2<ChannelModel> callback) {
        // Network state is optional; when none is set, the state update is skipped and loading
        // still proceeds.
        w<String> state = this.networkState;
        if (state != null) state.a("initialLoading");
        this.fetchChannels(true, callback, null);
    }

    @Override
    public void a(
            l_2.f_2<String> params,
            l_2.a_2<ChannelModel> callback) {
        w<String> state = this.networkState;
        if (state != null) state.a("loading");
        this.fetchChannels(false, null, callback);
    }

    @Override
    public String a(ChannelModel item) {
        // Items without a seq_id yield an empty key, never null.
        String key = item.getSeq_id();
        if (key == null) {
            key = "";
        }

        return key;
    }

    public final w<String> getNetworkState() {
        return this.networkState;
    }

    public final void setNetworkState(w<String> networkState) {
        this.networkState = networkState;
    }

    public final void setFilter(ChannelFilter channelMethodObj) {
        this.filter = channelMethodObj;
    }

    private void fetchChannels(boolean isFirst, l_2.c_2<ChannelModel> callback, l_2.a_2<ChannelModel> callback1) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("seq_id", this.seqId);
            ChannelFilter phraseFilter = this.filter;
            // With no filter, phrase, type and pins are put as null, and org.json drops a key put
            // with null, so only seq_id is sent.
            jsonObject.put("phrase", phraseFilter != null ? phraseFilter.phrase : null);
            ChannelFilter typeFilter = this.filter;
            jsonObject.put("type", typeFilter != null ? typeFilter.getType() : null);
            ChannelFilter pinsFilter = this.filter;
            jsonObject.put("pins", pinsFilter != null ? pinsFilter.getPins() : null);
            G.a_2 builder = new G.a_2();
            builder.a(G.e);

            builder.a("bulkData", jsonObject.toString());

            G requestBody = builder.a();
            Application application = CalronoApplication.getInstance();
            // The response is handled asynchronously by ChannelsResponseCallback2, which gets the
            // load kind and both callbacks, one of them null.
            ApiClientFactory.createFeedsApi(application.getApplicationContext()).getChannels(requestBody).a(new ChannelsResponseCallback2(this, isFirst, callback, callback1));
        } catch (Throwable throwable) {
            // Any failure while building the request, including a checked JSONException, is
            // rethrown unchecked.
            throw sneakyThrow(throwable);
        }
    }

    // Loading items before the first one is not supported.
    @Override
    public void b(l_2.f_2<String> params, l_2.a_2<ChannelModel> callback) {
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
