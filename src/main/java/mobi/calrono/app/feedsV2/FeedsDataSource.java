/*
 * Pages pinned feeds from the server, keyed by sequence id. The initial load and each following
 * load post a state string, then send the last recorded sequence id and any pins as a multipart
 * form to the feeds API. The reply goes to a callback holding this source and whichever paging
 * callback applies. Loading backwards does nothing, and requests use the recorded sequence id
 * rather than the paging params.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.ItemKeyedDataSource;

import okhttp3.MultipartBody;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedsDataSource extends ItemKeyedDataSource<String, BaseFeedsModel> {


    private JSONArray pins;

    public final MutableLiveData<String>  getNetworkState() {
        return networkState;
    }

    public final void setNetworkState(MutableLiveData<String>  networkState) {

        this.networkState = networkState;

    }
    /**
     * Sent as seq_id on each request; it changes only through setLastSeqId.
     */
    private String lastSeqId = "";
    private MutableLiveData<String> networkState;

    public final void setLastSeqId(String lastSeqId) {

        this.lastSeqId = lastSeqId;

    }

    @Override
    public void loadInitial(ItemKeyedDataSource.LoadInitialParams<String> params, ItemKeyedDataSource.LoadInitialCallback<BaseFeedsModel> callback) {
        MutableLiveData<String> state = this.networkState;
        if (state != null) {
            state.postValue("initialLoading");
        }
        fetchFeeds(true, callback, null);
    }

    /**
     * A null argument is ignored, so pins, once set, cannot be cleared through this setter.
     */
    public final void setPins(JSONArray pins){
        if(pins!=null) {
            this.pins=pins;
        }
    }

    @Override
    public void loadAfter(ItemKeyedDataSource.LoadParams<String> params, ItemKeyedDataSource.LoadCallback<BaseFeedsModel> callback) {
        MutableLiveData<String> state = this.networkState;
        if (state != null) {
            // "loading" marks a next-page fetch, distinct from the "initialLoading" posted by the
            // first load.
            state.postValue("loading");
        }

        fetchFeeds(false, null, callback);

    }

    @Override
    public void loadBefore(ItemKeyedDataSource.LoadParams<String> params, ItemKeyedDataSource.LoadCallback<BaseFeedsModel> callback) {
    }

    @Override
    public String getKey(BaseFeedsModel item) {
        String seqId = item.getSeq_id();
        // Items without a sequence id get an empty key instead of null.
        if (seqId == null) {
            seqId = "";
        }

        return seqId;
    }

    private final void fetchFeeds(boolean initial, ItemKeyedDataSource.LoadInitialCallback<BaseFeedsModel> initialCallback, ItemKeyedDataSource.LoadCallback<BaseFeedsModel> pageCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // For a recorded id "42" with pins set, the bulkData part holds
            // {"seq_id":"42","pins":[...]}; without pins that key is left out.
            jsonObject.put("seq_id", this.lastSeqId);
            if(pins!=null){
                jsonObject.put("pins", pins);
            }
            MultipartBody.Builder body =
                    new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("bulkData", jsonObject.toString());

            MultipartBody requestBody = body.build();
            ApiClientFactory
                    .createFeedsApi(CalronoApplication.getInstance().getApplicationContext())
                    .getPinnedFeeds(requestBody)
                    .enqueue(new PostsFetchCallback(this, initial, initialCallback, pageCallback));
        } catch (JSONException e) {
            // A JSON error while building the body is rethrown unchecked, so no request is sent.
            throw new RuntimeException(e);
        }

    }
}
