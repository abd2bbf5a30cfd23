/*
 * Receives the events API reply for EventPostDataSource and finishes one paging load. Either
 * outcome posts "loaded" to the source's network state. A body whose success flag is true has its
 * result array parsed with Gson; a non-empty list then sets the source's seqId to the last item's
 * id, is handed to the callback that matches isInitial, and is saved locally by EventPageSaveTask.
 * An empty list or a false flag completes no callback.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.util.Log;

import androidx.paging.ItemKeyedDataSource;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import mobi.calrono.app.feedsV2.models.EventPostModel;

public final class EventsLoadCallback implements Callback<JsonElement> {
    final EventPostDataSource dataSource;
    final boolean isInitial;
    final ItemKeyedDataSource.LoadInitialCallback initialCallback;
    final ItemKeyedDataSource.LoadCallback appendCallback;

    EventsLoadCallback(EventPostDataSource dataSource, boolean isInitial, ItemKeyedDataSource.LoadInitialCallback initialCallback, ItemKeyedDataSource.LoadCallback appendCallback) {
        this.dataSource = dataSource;
        this.isInitial = isInitial;
        this.initialCallback = initialCallback;
        this.appendCallback = appendCallback;
    }

    /**
     * A failed call ends loading the same way an unsuccessful reply does.
     */
    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Log.v("", "");
        androidx.lifecycle.MutableLiveData<String> networkState = dataSource.getNetworkState();
        if (networkState != null) {
            networkState.postValue("loaded");
        }
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        Log.v("", "");
        androidx.lifecycle.MutableLiveData<String> networkState = dataSource.getNetworkState();
        if (networkState != null) {
            networkState.postValue("loaded");
        }


        if (response.body() != null) {
            if (response.body().getAsJsonObject() != null) {
                JsonElement success = response.body().getAsJsonObject().get("success");
                // Only a true success flag leads to parsing; otherwise the load is left without a
                // result.
                if (success.getAsBoolean()) {
                    Gson gson = new Gson();

                    List itemlist = (List) gson.fromJson(response.body().getAsJsonObject().get("result"), (new EventPostListTypeToken()).getType());

                    if (itemlist != null && itemlist.size() > 0) {
                        // The last item's id becomes the source's seqId for the next load, e.g. a
                        // page whose last item has id "57" sets seqId to "57".
                        String lastId = ((EventPostModel) itemlist.get(itemlist.size() - 1)).getId();

                        dataSource.setSeqId(lastId);
                        ItemKeyedDataSource.LoadCallback loadCallback;
                        // isInitial alone picks the callback; the other one is ignored even when
                        // set.
                        if (isInitial) {
                            loadCallback = initialCallback;
                            if (loadCallback != null) {
                                loadCallback.onResult(itemlist);
                            }
                        } else {
                            loadCallback = appendCallback;
                            if (loadCallback != null) {
                                loadCallback.onResult(itemlist);
                            }
                        }
                        (new EventPageSaveTask(itemlist)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        }

    }
}
