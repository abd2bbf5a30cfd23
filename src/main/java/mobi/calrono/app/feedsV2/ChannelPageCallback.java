/*
 * Retrofit callback for one page of channels. On any reply or failure it posts "loaded" to the
 * owner's network state. On a reply whose JSON object has success set to true, it parses the
 * result array into ChannelModel items, records the last item's id as the owner's seqId, hands the
 * list to the matching paging callback, and saves the channels on a background executor.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import androidx.paging.ItemKeyedDataSource;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import mobi.calrono.app.feedsV2.models.ChannelModel;

public final class ChannelPageCallback implements Callback<JsonElement> {
    final ChannelDataSource owner;
    /**
     * True for the first page; it picks initialCallback over pageCallback in onResponse.
     */
    final boolean initial;
    final ItemKeyedDataSource.LoadInitialCallback initialCallback;
    final ItemKeyedDataSource.LoadCallback pageCallback;

    ChannelPageCallback(ChannelDataSource owner, boolean initial, ItemKeyedDataSource.LoadInitialCallback initialCallback, ItemKeyedDataSource.LoadCallback pageCallback) {
        this.owner = owner;
        this.initial = initial;
        this.initialCallback = initialCallback;
        this.pageCallback = pageCallback;
    }

    /**
     * A failed call ends loading the same way an unsuccessful reply does.
     */
    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        androidx.lifecycle.MutableLiveData<String> networkState = owner.getNetworkState();
        if (networkState != null) {
            networkState.postValue("loaded");
        }
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        // "loaded" is posted before the body is looked at, so the loading state ends even when the
        // body is missing, unsuccessful or empty.
        androidx.lifecycle.MutableLiveData<String> networkState = owner.getNetworkState();
        if (networkState != null) {
            networkState.postValue("loaded");
        }
        if (response.body() != null) {
            JsonElement body = response.body();
            if (body == null) {
                throw new NullPointerException();
            }
            if (body.getAsJsonObject() != null) {
                JsonElement successBody = response.body();
                if (successBody == null) {
                    throw new NullPointerException();
                }
                // Only a true success flag leads to parsing; any other reply ends here with
                // nothing delivered.
                JsonElement success = successBody.getAsJsonObject().get("success");
                if (success.getAsBoolean()) {
                    Gson gson = new Gson();
                    JsonElement resultBody = response.body();
                    if (resultBody == null) {
                        throw new NullPointerException();
                    }
                    // The raw List cast leaves the element type unchecked; later code casts each
                    // element to ChannelModel.
                    List list = (List) gson.fromJson(resultBody.getAsJsonObject().get("result"), new ChannelListTypeToken().getType());
                    // A null or empty result leaves seqId unchanged and calls neither paging
                    // callback for this request.
                    if (list != null) {
                        // as long as it is not empty, proceed to store data
                        if (list.size() > 0) {
                            // The last item's id becomes the key for the next page; a page with
                            // ids a, b, c sets seqId to c.
                            String seqId = ((ChannelModel) list.get(list.size() - 1)).getId();
                            if (seqId == null) {
                                throw new NullPointerException();
                            }

                            owner.setSeqId(seqId);

                            // Exactly one callback is used: the initial callback for the first
                            // page, the page callback for later pages. A null callback skips
                            // delivery but the save still runs.
                            if (initial) {
                                if (initialCallback != null) {
                                    initialCallback.onResult(list);
                                }
                            }
                            else {
                                if (pageCallback != null) {
                                    pageCallback.onResult(list);
                                }
                            }

                            // Runs on AsyncTask's shared thread pool rather than the default
                            // serial executor, so this save can run alongside other tasks.
                            new SaveChannelsTask(list).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                    }
                }
            }
        }
    }
}
