/*
 * Loads the users of a check-in event page by page from the feeds API. Each load posts a form
 * whose bulkData field is JSON holding the current seq_id and the check-in _id. A
 * CheckinEventsCallback later delivers the parsed items and moves seqId to the last item's id.
 * Only forward loading exists, and the network state is whatever object its creator sets.
 */
package mobi.calrono.app.feedsV2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.ItemKeyedDataSource;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.CheckinEventUserModel;

import okhttp3.MultipartBody;

public final class CheckinEventsDataSource extends ItemKeyedDataSource<String, CheckinEventUserModel> {

    /**
     * The id argument is only null-checked; all three strings start empty, and the check-in sent
     * to the server is the one last passed to setCheckinId.
     */
    public CheckinEventsDataSource(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.seqId = "";
        this.lastId = "";
        this.checkinId = "";
    }

    public final void setSeqId(String seqId) {
        Intrinsics.checkParameterIsNotNull(seqId, "<set-?>");
        this.seqId = seqId;
    }

    public final MutableLiveData<String> getNetworkState() {
        return this.networkState;
    }

    public final void setNetworkState(MutableLiveData<String> networkState) {
        this.networkState = networkState;
    }

    public final void setCheckinId(String checkinId) {
        Intrinsics.checkParameterIsNotNull(checkinId, "<set-?>");
        this.checkinId = checkinId;
    }

    @Override
    public void loadInitial(LoadInitialParams<String> loadInitialParams, LoadInitialCallback<CheckinEventUserModel> loadInitialCallback) {
        Intrinsics.checkParameterIsNotNull(loadInitialParams, "params");
        Intrinsics.checkParameterIsNotNull(loadInitialCallback, "callback");
        // Uses postValue because loads can run off the main thread; only the initial load reports
        // "loading" here.
        MutableLiveData state = this.networkState;
        if (state != null) {
            state.postValue("loading");
        }
        loadData(true, loadInitialCallback, null);
    }

    @Override
    public void loadAfter(LoadParams<String> loadParams, LoadCallback<CheckinEventUserModel> loadCallback) {
        Intrinsics.checkParameterIsNotNull(loadParams, "params");
        Intrinsics.checkParameterIsNotNull(loadCallback, "callback");
        // The key in loadParams is ignored; the position comes from seqId, which the previous
        // callback set.
        loadData(false, null, loadCallback);
    }

    /**
     * Supplies no earlier items, so the list only grows at its end.
     */
    @Override
    public void loadBefore(LoadParams<String> loadParams, LoadCallback<CheckinEventUserModel> loadCallback) {
        Intrinsics.checkParameterIsNotNull(loadParams, "params");
        Intrinsics.checkParameterIsNotNull(loadCallback, "callback");
    }

    @Override
    public String getKey(CheckinEventUserModel checkinEventUserModel) {
        Intrinsics.checkParameterIsNotNull(checkinEventUserModel, "item");
        String id = checkinEventUserModel.get_id();
        // A model without an id gets the empty string as its key.
        return id != null ? id : "";
    }

    /**
     * Sends one request and returns at once; enqueue runs it asynchronously, and the callback
     * completes the load later. The size hints in the params are not sent, so the server decides
     * how many items each page has.
     */
    private final void loadData(boolean initial, LoadInitialCallback<CheckinEventUserModel> loadInitialCallback, LoadCallback<CheckinEventUserModel> loadCallback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("seq_id", seqId);
        jsonObject.addProperty("_id", this.checkinId);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("bulkData", jsonObject.toString());
        MultipartBody build = builder.build();
        Application calronoApp = CalronoApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calronoApp, "CalronoApplication.getInstance()");
        ApiClientFactory.createFeedsApi(calronoApp.getApplicationContext()).getTeamStatus(build).enqueue(new CheckinEventsCallback(this, initial, loadInitialCallback, loadCallback));
    }

    private MutableLiveData<String> networkState;
    private String seqId;
    private String lastId;
    private String checkinId;
}
