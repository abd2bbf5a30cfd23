/*
 * Receives the feeds API reply for one page of groups requested by GroupsDataSource. Every reply
 * and every failure posts loaded to the data source's network state, when it has one. A body whose
 * success field is true has its result array parsed into GroupModel objects. A non-empty list
 * moves the data source's seqId to the last group's id. The list then goes to the initial or the
 * page callback, chosen by initialLoad, and is handed to SaveGroupsTask on the thread pool.
 * Failures and empty or unsuccessful replies never call a paging callback.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;
import java.util.Objects;

import mobi.calrono.app.feedsV2.models.GroupModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GroupsLoadCallback implements Callback<JsonElement> {
    final GroupsDataSource groupsDataSource;
    /**
     * Chooses which callback receives the result; GroupsDataSource passes a non-null value for
     * only one of the two.
     */
    final boolean initialLoad;
    final ItemKeyedDataSource.LoadInitialCallback initialCallback;
    final ItemKeyedDataSource.LoadCallback pageCallback;

    GroupsLoadCallback(GroupsDataSource groupsDataSource, boolean initialLoadParam, ItemKeyedDataSource.LoadInitialCallback initialCallbackParam, ItemKeyedDataSource.LoadCallback pageCallbackParam) {
        this.groupsDataSource = groupsDataSource;
        this.initialLoad = initialLoadParam;
        this.initialCallback = initialCallbackParam;
        this.pageCallback = pageCallbackParam;
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Log.v("", "");
        MutableLiveData<String> networkState = groupsDataSource.getNetworkState();
        if (networkState != null) {
            networkState.postValue("loaded");
        }
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        Log.v("", "");
        MutableLiveData<String> networkState = groupsDataSource.getNetworkState();
        if (networkState != null) {
            networkState.postValue("loaded");
        }

        if (response.body() != null && response.body().getAsJsonObject() != null && response.body().getAsJsonObject().get("success").getAsBoolean()) {
            Gson gson = new Gson();
            List<GroupModel> groups = (List<GroupModel>) gson.fromJson(response.body().getAsJsonObject().get("result"), new GroupListTypeToken().getType());

            if (groups != null && groups.size() > 0) {
                // Example: for groups with ids a, b, c the next request sends seq_id c.
                groupsDataSource.setSeqId(Objects.requireNonNull(groups.get(groups.size() - 1).getId()));

                if (initialLoad) {
                    if (initialCallback != null) {
                        initialCallback.onResult(groups);
                    }
                } else {
                    if (pageCallback != null) {
                        pageCallback.onResult(groups);
                    }
                }

                new SaveGroupsTask(groups).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }
}
