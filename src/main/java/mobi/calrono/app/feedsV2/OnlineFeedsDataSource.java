/*
 * Item-keyed paging source that loads feed models forward from the feeds API. Each load sends the
 * seqId cursor as seq_id inside a multipart "bulkData" form field and leaves the reply to
 * FeedsResponseCallback. Loading states are posted to afterLoadState, which the initial load uses
 * as well. loadBefore does not call its callback, so nothing is ever loaded ahead of the first
 * page.
 */
package mobi.calrono.app.feedsV2;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.MultipartBody;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

import retrofit2.Call;

public final class OnlineFeedsDataSource extends ItemKeyedDataSource<String, BaseFeedsModel> {

    /**
     * Paging cursor sent with every request; it changes only through setSeqId.
     */
    private String seqId = "";

    /**
     * Only stored and returned here; the loads in this class report to afterLoadState instead.
     */
    private MutableLiveData<String> initialLoadState;

    /**
     * May be null, in which case load states are not reported; every post checks for null first.
     */
    private MutableLiveData<String> afterLoadState;

    public final void setInitialLoadState(MutableLiveData<String> initialOnlineDataLoaded) {
        Intrinsics.checkNotNullParameter(initialOnlineDataLoaded, "initialOnlineDataLoaded");
        this.initialLoadState = initialOnlineDataLoaded;
    }

    public final MutableLiveData<String> getInitialLoadState() {
        return this.initialLoadState;
    }

    public final MutableLiveData<String> getAfterLoadState() {
        return this.afterLoadState;
    }

    public final void setSeqId(String seqId) {
        Intrinsics.checkNotNullParameter(seqId, "<set-?>");
        this.seqId = seqId;
    }

    public final void setAfterLoadState(MutableLiveData<String> afterLoadState) {
        this.afterLoadState = afterLoadState;
    }

    @Override
    public void loadInitial(ItemKeyedDataSource.LoadInitialParams<String> loadInitialParams, ItemKeyedDataSource.LoadInitialCallback<BaseFeedsModel> initialCallback) {
        Intrinsics.checkNotNullParameter(loadInitialParams, "params");
        Intrinsics.checkNotNullParameter(initialCallback, "callback");
        MutableLiveData<String> state = this.afterLoadState;
        if (state != null) {
            // Uses the same LiveData as later pages, so LoadStateObserver can tell the first load,
            // shown as the swipe spinner, from later ones by the string alone.
            state.postValue("initialLoading");
        }
        fetchFeeds(true, initialCallback, null);
    }

    @Override
    public void loadAfter(ItemKeyedDataSource.LoadParams<String> loadParams, ItemKeyedDataSource.LoadCallback<BaseFeedsModel> pageCallback) {
        Intrinsics.checkNotNullParameter(loadParams, "params");
        Intrinsics.checkNotNullParameter(pageCallback, "callback");
        MutableLiveData<String> state = this.afterLoadState;
        if (state != null) {
            state.postValue("loading");
        }
        fetchFeeds(false, null, pageCallback);
        Log.v("aaa", "loadAfter");
    }

    @Override
    public void loadBefore(ItemKeyedDataSource.LoadParams<String> loadParams, ItemKeyedDataSource.LoadCallback<BaseFeedsModel> pageCallback) {
        Intrinsics.checkNotNullParameter(loadParams, "params");
        Intrinsics.checkNotNullParameter(pageCallback, "callback");
    }

    /**
     * A null seq_id becomes an empty key, so paging never receives a null key.
     */
    @Override
    public String getKey(BaseFeedsModel baseFeedsModel) {
        Intrinsics.checkNotNullParameter(baseFeedsModel, "item");
        String seq_id = baseFeedsModel.getSeq_id();
        return seq_id == null ? "" : seq_id;
    }

    /**
     * initial marks an initial load. Initial loads pass only initialCallback and after loads pass
     * only pageCallback.
     */
    private final void fetchFeeds(boolean initial, ItemKeyedDataSource.LoadInitialCallback<BaseFeedsModel> initialCallback, ItemKeyedDataSource.LoadCallback<BaseFeedsModel> pageCallback) {
        // For example, with seqId "p42" the form field bulkData holds {"seq_id":"p42"}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("seq_id", this.seqId);
        MultipartBody.Builder type = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        type.addFormDataPart("bulkData", jsonObject.toString());
        Call<JsonElement> feeds = ApiClientFactory
                .createFeedsApi(CalronoApplication.getInstance().getApplicationContext())
                .getFeeds(type.build());
        // enqueue returns at once; the result arrives later through FeedsResponseCallback.
        feeds.enqueue(new FeedsResponseCallback(this, initial, initialCallback, pageCallback));
    }
}
