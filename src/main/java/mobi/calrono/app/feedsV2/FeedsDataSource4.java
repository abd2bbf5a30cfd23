package mobi.calrono.app.feedsV2;

import android.app.Application;

import androidx.lifecycle.w;

import b.q.l_2;

import j.G;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged feed source keyed by seq_id. Every request carries the current seqId plus filters taken
 * from profileMethod.
 */
public final class FeedsDataSource4 extends l_2<String, BaseFeedsModel> {
    private ApiPayload profileMethod;
    private w<String> loadingState;
    private String seqId = "";

    /**
     * Despite the name, this returns the loading-state holder.
     */
    public final w<String> getProfileMethod() {
        return this.loadingState;
    }

    /**
     * Despite the name, this returns profileMethod.
     */
    public final ApiPayload getLoadingState() {
        return this.profileMethod;
    }

    public final void setSeqId(String seqId) {

        this.seqId = seqId;
    }

    public final void setLoadingState(w<String> loadingState) {
        this.loadingState = loadingState;
    }

    /**
     * First page: reports "initialLoading" if a state holder is set, then loads with only the
     * initial callback.
     */
    @Override
    public void a(l_2.e_2<String> params, l_2.c_2<BaseFeedsModel> callback) {

        w<String> state = this.loadingState;
        if (state != null) {
            state.a("initialLoading");
        }

        this.loadFeeds(true, callback, null);
    }

    /**
     * Next page: reports "loading" and loads with only the paged callback.
     */
    @Override
    public void a(l_2.f_2<String> params, l_2.a_2<BaseFeedsModel> callback) {

        w<String> state = this.loadingState;
        if (state != null) {
            state.a("loading");
        }

        this.loadFeeds(false, null, callback);
    }

    /**
     * Loading before the first item is not done, so this direction never delivers data.
     */
    @Override
    public void b(l_2.f_2<String> params, l_2.a_2<BaseFeedsModel> callback) {

    }

    /**
     * Items are keyed by seq_id. A null seq_id becomes "" so the key is never null.
     */
    @Override
    public String a(BaseFeedsModel item) {

        String seqId = item.getSeq_id();
        return seqId != null ? seqId : "";
    }

    public final void setProfileMethod(ApiPayload profilePostMethodObj) {

        this.profileMethod = profilePostMethodObj;
    }

    private final void loadFeeds(boolean initialLoading, l_2.c_2<BaseFeedsModel> initialCallback, l_2.a_2<BaseFeedsModel> pagedCallback) {
        try {
            m.b_2<c.f.f.w> call;
            JSONObject body = new JSONObject();
            // seqId starts as "", so a source nobody sets sends an empty seq_id.
            body.put("seq_id", this.seqId);
            // With a description set, the request goes to getFeeds, filtered by subtitle.
            // Otherwise it goes to getProfileFeeds with _id and type. org.json drops keys whose
            // value is null.
            if ((this.profileMethod != null ? this.profileMethod.description : null) != null) {
                body.put("pins", this.profileMethod != null ? this.profileMethod.getItems() : null);

                // getSubtitle() must be non-null here. "channel", "event" or "group" picks the key
                // that carries getTitle(), and any other value adds no id.
                if (this.profileMethod.getSubtitle().equals("channel")) {
                    body.put("channelId", this.profileMethod != null ? this.profileMethod.getTitle() : null);
                } else {
                    if (this.profileMethod.getSubtitle().equals("event")) {
                        body.put("eventId", this.profileMethod != null ? this.profileMethod.getTitle() : null);
                    } else {
                        if (this.profileMethod.getSubtitle().equals("group")) {
                            body.put("groupId", this.profileMethod != null ? this.profileMethod.getTitle() : null);
                        }
                    }
                }

                G.a_2 builder = new G.a_2();
                builder.a(G.e);
                // The whole body travels as one "bulkData" form field holding the JSON text.
                builder.a("bulkData", body.toString());
                G requestBody = builder.a();
                Application application = CalronoApplication.getInstance();
                call = ApiClientFactory.createFeedsApi(application.getApplicationContext()).getFeeds(requestBody);
            } else {
                body.put("pins", this.profileMethod != null ? this.profileMethod.getItems() : null);
                body.put("_id", this.profileMethod != null ? this.profileMethod.getTitle() : null);
                body.put("type", this.profileMethod != null ? this.profileMethod.getSubtitle() : null);
                G.a_2 builder = new G.a_2();
                builder.a(G.e);
                builder.a("bulkData", body.toString());
                G requestBody = builder.a();
                Application application = CalronoApplication.getInstance();
                call = ApiClientFactory.createFeedsApi(application.getApplicationContext()).getProfileFeeds(requestBody);
            }

            // Exactly one of the two callbacks is non-null, matching initialLoading.
            call.a(new ChannelsResponseCallback(this, initialLoading, initialCallback, pagedCallback));
        } catch (JSONException e) {
            // JSONException from put is rethrown unchanged as an unchecked throw.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
