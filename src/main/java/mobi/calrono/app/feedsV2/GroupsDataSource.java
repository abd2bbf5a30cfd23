/*
 * Loads groups page by page from the feeds API for the paging library, keyed by sequence id. The
 * initial load and each later page post the same form request: a bulkData part holding JSON with
 * the stored seqId and a search phrase taken from groupMethod. The reply goes to
 * GroupsLoadCallback, which delivers the items and moves seqId forward. Backward paging does
 * nothing. Without networkState no loading state is posted, and without groupMethod the phrase is
 * null.
 */
package mobi.calrono.app.feedsV2;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedapi.ApiClientFactory;

import okhttp3.MultipartBody;

import retrofit2.Call;

public final class GroupsDataSource extends ItemKeyedDataSource<String, GroupModel> {
    private GroupRequest groupMethod;
    private MutableLiveData<String> networkState;
    /**
     * Empty until the first page arrives; GroupsLoadCallback then sets it to the last group's id,
     * and the next request sends that value.
     */
    private String seqId = "";

    public final MutableLiveData<String> getNetworkState() {
        return networkState;
    }

    public final void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    @Override
    public void loadInitial(LoadInitialParams<String> params, LoadInitialCallback<GroupModel> callback) {
        // The paging params, including any requested key and page size, are not used; seqId alone
        // decides what the request sends.
        fetchGroups(true, callback, null);
    }

    @Override
    public void loadBefore(LoadParams<String> params, LoadCallback<GroupModel> callback) {
        //no backward paging here
    }

    @Override
    public void loadAfter(LoadParams<String> params, LoadCallback<GroupModel> callback) {
        fetchGroups(false, null, callback);
    }

    @Override
    public String getKey(GroupModel item) {
        String itemSeqId = item.getSeq_id();
        // A null seq_id maps to the empty string, so the paging library always gets a non-null
        // key.
        return itemSeqId == null ? "" : itemSeqId;
    }

    public final void setNetworkState(MutableLiveData<String> networkState) {
        this.networkState = networkState;
    }

    public final void setGroupMethod(GroupRequest groupMethodObj) {
        this.groupMethod = groupMethodObj;
    }

    private final void fetchGroups(boolean initialLoad, LoadInitialCallback initialCallback, LoadCallback pageCallback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("seq_id", seqId);

        // With no groupMethod, addProperty with a null value stores a JSON null for phrase.
        jsonObject.addProperty("phrase", groupMethod != null ? groupMethod.name : null);

        MultipartBody.Builder bodyParams = new MultipartBody.Builder();
        bodyParams.setType(MultipartBody.FORM);
        bodyParams.addFormDataPart("bulkData", jsonObject.toString());

        MultipartBody body = bodyParams.build();

        Application application = CalronoApplication.getInstance();
        Call<JsonElement> call = ApiClientFactory.createFeedsApi(application.getApplicationContext()).getGroups(body);

        // Only the initial load posts loading, while every reply, including those for later pages,
        // posts loaded.
        if (initialLoad) {
            MutableLiveData<String> currentState = networkState;
            if (currentState != null) {
                currentState.postValue("loading");
            }
        }
        // enqueue sends the request asynchronously, and the paging callback is called later from
        // GroupsLoadCallback.
        call.enqueue(new GroupsLoadCallback(this, initialLoad, initialCallback, pageCallback));
    }
}
