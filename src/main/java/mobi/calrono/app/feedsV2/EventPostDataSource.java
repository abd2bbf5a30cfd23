/*
 * Loads event posts page by page from the feeds API for the type and pins held in an
 * EventPostParams. Each request posts a form whose bulkData field is a JSON object with seq_id,
 * type and pins. An EventsLoadCallback then receives the reply for the matching paging callback.
 * The network state moves to "initialLoading" or "loading" before each request, and setEventParams
 * must be called before the first load.
 */
package mobi.calrono.app.feedsV2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.ItemKeyedDataSource;

import kotlin.jvm.internal.Intrinsics;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.EventPostModel;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public final class EventPostDataSource extends ItemKeyedDataSource<String, EventPostModel> {
    /**
     * Empty until setSeqId is called; it is sent as the seq_id of every request, so it sets where
     * the next page starts.
     */
    private String seqId = "";
    private EventPostParams eventParams;

    public final MutableLiveData<String> getNetworkState() {
        return this.networkState;
    }

    public final void setNetworkState(MutableLiveData<String> networkState) {
        this.networkState = networkState;
    }

    public final void setSeqId(String seqId) {
        Intrinsics.checkParameterIsNotNull(seqId, "<set-?>");
        this.seqId = seqId;
    }

    @Override
    public void loadInitial(LoadInitialParams<String> loadInitialParams, LoadInitialCallback<EventPostModel> loadInitialCallback) {
        Intrinsics.checkParameterIsNotNull(loadInitialParams, "params");
        Intrinsics.checkParameterIsNotNull(loadInitialCallback, "callback");
        MutableLiveData state = this.networkState;
        if (state != null) {
            // Posts rather than sets the value, since the paging library may call load methods on
            // a background thread.
            state.postValue("initialLoading");
        }
        loadData(true, loadInitialCallback, null);
    }

    @Override
    public void loadAfter(LoadParams<String> loadParams, LoadCallback<EventPostModel> loadCallback) {
        Intrinsics.checkParameterIsNotNull(loadParams, "params");
        Intrinsics.checkParameterIsNotNull(loadCallback, "callback");
        MutableLiveData state = this.networkState;
        if (state != null) {
            state.postValue("loading");
        }
        // The params key is not used; the position sent is the seqId field.
        loadData(false, null, loadCallback);
    }

    @Override
    public void loadBefore(LoadParams<String> loadParams, LoadCallback<EventPostModel> loadCallback) {
        Intrinsics.checkParameterIsNotNull(loadParams, "params");
        Intrinsics.checkParameterIsNotNull(loadCallback, "callback");
    }

    @Override
    public String getKey(EventPostModel eventPostModel) {
        Intrinsics.checkParameterIsNotNull(eventPostModel, "item");
        String seq_id = eventPostModel.getSeq_id();
        // Items are keyed by their seq_id, with the empty string for an item that has none.
        return seq_id != null ? seq_id : "";
    }

    public final void setEventParams(EventPostParams eventPostParams) {
        Intrinsics.checkParameterIsNotNull(eventPostParams, "eventMethodObj");
        this.eventParams = eventPostParams;
    }

    private final void loadData(boolean initial, LoadInitialCallback<EventPostModel> loadInitialCallback, LoadCallback<EventPostModel> loadCallback) {
        try {
            JSONObject filter = new JSONObject();
            filter.put("seq_id", this.seqId);
            EventPostParams eventPostParams = this.eventParams;
            // Without params the load fails with a NullPointerException from Intrinsics before any
            // request is made.
            if (eventPostParams == null) {
                Intrinsics.throwNpe();
            }
            filter.put("type", eventPostParams.type);
            EventPostParams pinsParams = this.eventParams;
            if (pinsParams == null) {
                Intrinsics.throwNpe();
            }
            // A null type or pins is left out of the JSON, since JSONObject.put with a null value
            // removes the key.
            filter.put("pins", pinsParams.pins);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("bulkData", filter.toString());
            MultipartBody build = builder.build();
            Application calronoApp = CalronoApplication.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(calronoApp, "CalronoApplication.getInstance()");
            ApiClientFactory.createFeedsApi(calronoApp.getApplicationContext()).getEvents(build).enqueue(new EventsLoadCallback(this, initial, loadInitialCallback, loadCallback));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private MutableLiveData<String> networkState;
}
