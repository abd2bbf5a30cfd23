/*
 * Pages the user's wall feed from the feeds API, keyed by each item's seq_id. The first page loads
 * through LoadFeedsTask. Later pages come from a multipart getWall request whose response goes to
 * FeedsCallback. The cursor sent is the lastSeqId field, which setLastSeqId updates.
 */
package mobi.calrono.app.feedsV2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.ItemKeyedDataSource;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

public final class WallFeedsDataSource extends ItemKeyedDataSource<String, BaseFeedsModel> {

    /**
     * The field starts empty, so the first getWall request sends an empty seq_id.
     */
    private String lastSeqId = "";

    private MutableLiveData<String> loadingState;

    public final MutableLiveData<String> getLoadingState() {
        return loadingState;
    }

    
    public final void setLastSeqId(String seqId) {
        this.lastSeqId = seqId;
    }

    
    public final void setLoadingState(MutableLiveData<String> state) {
        this.loadingState = state;
    }

    @Override
    public void loadInitial(ItemKeyedDataSource.LoadInitialParams<String> params, ItemKeyedDataSource.LoadInitialCallback<BaseFeedsModel> callback) {
        fetchInitial(callback);
    }

    /**
     * This method is left empty, so the list only grows forward and never loads items before the
     * first page.
     */
    @Override
    public void loadBefore(ItemKeyedDataSource.LoadParams<String> params, ItemKeyedDataSource.LoadCallback<BaseFeedsModel> callback) {
    }

    @Override
    public void loadAfter(ItemKeyedDataSource.LoadParams<String> params, ItemKeyedDataSource.LoadCallback<BaseFeedsModel> callback) {
        // The loading state is optional. Without it, pages still load, but no "loading" status is
        // posted.
        MutableLiveData<String> state = this.loadingState;
        if (state != null) {
            state.postValue("loading");
        }

        // params.key is not used, and the request carries whatever setLastSeqId last stored.
        this.fetchPage(false, null, callback);
    }

    @Override
    public String getKey(BaseFeedsModel item) {
        String seqId = item.getSeq_id();
        // A null seq_id maps to "", so Paging always gets a non-null key.
        return seqId != null ? seqId : "";
    }

    private final void fetchPage(boolean initial, ItemKeyedDataSource.LoadInitialCallback<BaseFeedsModel> callback, ItemKeyedDataSource.LoadCallback<BaseFeedsModel> afterCallback) {
        JsonObject json = new JsonObject();
        json.addProperty("seq_id", this.lastSeqId);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The cursor travels as a one-field JSON object, for example {"seq_id":"abc"}, in the form
        // part "bulkData".
        builder.addFormDataPart("bulkData", json.toString());
        MultipartBody body = builder.build();
        Application application = CalronoApplication.getInstance();
        ApiClientFactory.createFeedsApi(application.getApplicationContext())
                    .getWall(body)
                    .enqueue(new FeedsCallback(this, initial, afterCallback));
    }

    private final void fetchInitial(ItemKeyedDataSource.LoadInitialCallback<BaseFeedsModel> callback) {
        (new LoadFeedsTask(this, callback)).execute(new Void[0]);
    }
}
