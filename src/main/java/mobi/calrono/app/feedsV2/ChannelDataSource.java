/*
 * Pages channels from the feeds API for the paging library: loadInitial and loadAfter each post a
 * state string to the optional networkState, then call fetchChannels, which sends seqId and the
 * optional filter as JSON inside one multipart form field. Each load passes only its own paging
 * callback and null for the other. Items are keyed by their seq_id, and seqId, filter and
 * networkState are all set from outside.
 */
package mobi.calrono.app.feedsV2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.ItemKeyedDataSource;

import okhttp3.MultipartBody;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.ChannelModel;

import org.json.JSONObject;

public final class ChannelDataSource extends ItemKeyedDataSource<String, ChannelModel> {
    private ChannelFilter filter;
    private MutableLiveData<String> networkState;
    private String seqId = "";

    public final void setSeqId(String strData) {
        this.seqId = strData;
    }

    @Override
    public void loadInitial(
            ItemKeyedDataSource.LoadInitialParams<String> params,
            ItemKeyedDataSource.LoadInitialCallback<ChannelModel> callback) {
        MutableLiveData<String> state = this.networkState;
        // Null-checked because setNetworkState may never have been called; postValue is used
        // because loads can run off the main thread.
        if (state != null) state.postValue("initialLoading");
        // The initial callback goes first and the page callback is null, so the reply handler
        // knows which one to complete.
        this.fetchChannels(true, callback, null);
    }

    @Override
    public void loadAfter(
            ItemKeyedDataSource.LoadParams<String> params,
            ItemKeyedDataSource.LoadCallback<ChannelModel> callback) {
        MutableLiveData<String> state = this.networkState;
        if (state != null) state.postValue("loading");
        this.fetchChannels(false, null, callback);
    }

    @Override
    public String getKey(ChannelModel item) {
        String key = item.getSeq_id();
        // A null seq_id becomes an empty key, so every item lacking one shares that same key.
        if (key == null) {
            key = "";
        }

        return key;
    }

    public final MutableLiveData<String> getNetworkState() {
        return this.networkState;
    }

    public final void setNetworkState(MutableLiveData<String> networkState) {
        this.networkState = networkState;
    }

    public final void setFilter(ChannelFilter channelMethodObj) {
        this.filter = channelMethodObj;
    }

    private void fetchChannels(boolean isFirst, ItemKeyedDataSource.LoadInitialCallback<ChannelModel> initialCallback, ItemKeyedDataSource.LoadCallback<ChannelModel> pageCallback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("seq_id", this.seqId);
            // Each field reads the filter separately and passes null when no filter is set;
            // JSONObject.put with a null value removes the key, so such fields are left out of the
            // body.
            ChannelFilter phraseFilter = this.filter;
            jsonObject.put("phrase", phraseFilter != null ? phraseFilter.phrase : null);
            ChannelFilter typeFilter = this.filter;
            jsonObject.put("type", typeFilter != null ? typeFilter.getType() : null);
            ChannelFilter pinsFilter = this.filter;
            jsonObject.put("pins", pinsFilter != null ? pinsFilter.getPins() : null);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            // The whole query travels as one form field holding the JSON text, e.g.
            // {"seq_id":"42","phrase":"abc"} when only a phrase is set.
            builder.addFormDataPart("bulkData", jsonObject.toString());

            MultipartBody requestBody = builder.build();
            Application application = CalronoApplication.getInstance();
            // The response is handled asynchronously by ChannelPageCallback, which gets the
            // load kind and both callbacks, one of them null.
            ApiClientFactory.createFeedsApi(application.getApplicationContext()).getChannels(requestBody).enqueue(new ChannelPageCallback(this, isFirst, initialCallback, pageCallback));
        } catch (Throwable throwable) {
            // JSONObject.put declares JSONException; rethrowing it this way spares the method a
            // throws clause.
            throw sneakyThrow(throwable);
        }
    }

    // Loading items before the first one is not supported.
    @Override
    public void loadBefore(ItemKeyedDataSource.LoadParams<String> params, ItemKeyedDataSource.LoadCallback<ChannelModel> callback) {
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
