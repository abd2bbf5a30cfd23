/*
 * Supplies paged feed items for a profile, channel, event or group screen, keyed by each item's
 * seq_id. The initial load and each next-page load post a loading state and share loadFeeds.
 * loadFeeds builds a JSON body, sends it as a multipart form field with Retrofit, and hands the
 * reply to ChannelsResponseCallback with the matching paging callback. The ApiPayload and
 * loading-state LiveData are set from outside before paging starts.
 */
package mobi.calrono.app.feedsV2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.ItemKeyedDataSource;

import okhttp3.MultipartBody;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileFeedsDataSource extends ItemKeyedDataSource<String, BaseFeedsModel> {
    private ApiPayload profileMethod;
    private MutableLiveData<String> loadingState;
    /**
     * Sent as "seq_id" with every request. loadAfter ignores params.key, so this field alone
     * decides which page is fetched.
     */
    private String seqId = "";

    public final MutableLiveData<String> getLoadingState() {
        return this.loadingState;
    }

    public final ApiPayload getProfileMethod() {
        return this.profileMethod;
    }

    /**
     * The page position changes only when this is called; loading does not advance it by itself.
     */
    public final void setSeqId(String seqId) {

        this.seqId = seqId;
    }

    public final void setLoadingState(MutableLiveData<String> loadingState) {
        this.loadingState = loadingState;
    }

    @Override
    public void loadInitial(ItemKeyedDataSource.LoadInitialParams<String> params, ItemKeyedDataSource.LoadInitialCallback<BaseFeedsModel> callback) {

        MutableLiveData<String> state = this.loadingState;
        // The loading state is optional; without it, loads still run silently.
        if (state != null) {
            // postValue works from any thread, including the background threads that paging loads
            // may run on.
            state.postValue("initialLoading");
        }

        this.loadFeeds(true, callback, null);
    }

    @Override
    public void loadAfter(ItemKeyedDataSource.LoadParams<String> params, ItemKeyedDataSource.LoadCallback<BaseFeedsModel> callback) {

        MutableLiveData<String> state = this.loadingState;
        if (state != null) {
            state.postValue("loading");
        }

        this.loadFeeds(false, null, callback);
    }

    /**
     * Backward paging is empty, so no earlier pages are ever loaded.
     */
    @Override
    public void loadBefore(ItemKeyedDataSource.LoadParams<String> params, ItemKeyedDataSource.LoadCallback<BaseFeedsModel> callback) {

    }

    @Override
    public String getKey(BaseFeedsModel item) {

        // An item without a seq_id gets the key "".
        String seqId = item.getSeq_id();
        return seqId != null ? seqId : "";
    }

    public final void setProfileMethod(ApiPayload profilePostMethodObj) {

        this.profileMethod = profilePostMethodObj;
    }

    /**
     * Exactly one callback is non-null: the initial callback when initialLoading is true, and the
     * paged callback otherwise.
     */
    private final void loadFeeds(boolean initialLoading, ItemKeyedDataSource.LoadInitialCallback<BaseFeedsModel> initialCallback, ItemKeyedDataSource.LoadCallback<BaseFeedsModel> pagedCallback) {
        try {
            retrofit2.Call<com.google.gson.JsonElement> call;
            JSONObject body = new JSONObject();
            body.put("seq_id", this.seqId);
            // A non-null description selects the feed endpoint, and a null one selects the profile
            // endpoint. When profileMethod itself is null, the else branch runs, and each put of
            // null removes that key from the JSONObject.
            if ((this.profileMethod != null ? this.profileMethod.description : null) != null) {
                body.put("pins", this.profileMethod != null ? this.profileMethod.getItems() : null);

                // The subtitle decides which key carries the title. For subtitle "event" and title
                // "abc" the body gets "eventId":"abc". A subtitle other than channel, event or
                // group sends no id, and a null subtitle throws.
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

                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                // The whole JSON body travels as one text form field named "bulkData".
                builder.addFormDataPart("bulkData", body.toString());
                MultipartBody requestBody = builder.build();
                Application application = CalronoApplication.getInstance();
                call = ApiClientFactory.createFeedsApi(application.getApplicationContext()).getFeeds(requestBody);
            } else {
                // In this branch the title is sent as "_id" and the subtitle as "type".
                body.put("pins", this.profileMethod != null ? this.profileMethod.getItems() : null);
                body.put("_id", this.profileMethod != null ? this.profileMethod.getTitle() : null);
                body.put("type", this.profileMethod != null ? this.profileMethod.getSubtitle() : null);
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("bulkData", body.toString());
                MultipartBody requestBody = builder.build();
                Application application = CalronoApplication.getInstance();
                call = ApiClientFactory.createFeedsApi(application.getApplicationContext()).getProfileFeeds(requestBody);
            }

            // The call is made asynchronously. The callback gets the flag and both callbacks so it
            // can tell an initial load from a next-page load.
            call.enqueue(new ChannelsResponseCallback(this, initialLoading, initialCallback, pagedCallback));
        } catch (JSONException e) {
            // The JSONException is rethrown unchanged, so loadFeeds needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is what
        // propagates. The RuntimeException return type only lets the caller write "throw".
        throw (T) thrown;
    }
}
