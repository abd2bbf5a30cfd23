/*
 * Handles the server reply for one page of wall feeds. It parses the result array, records the
 * last item's sequence id on the data source, hands the items to the paging callback and saves
 * them in the background. A failed call and a reply whose success flag is true both post "loaded"
 * to the source's loading state, when there is one.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.util.Log;

import androidx.paging.ItemKeyedDataSource;

import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import mobi.calrono.app.feedapi.FeedParser;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

public final class FeedsCallback implements Callback<JsonElement> {
    final ItemKeyedDataSource.LoadCallback callback;
    final boolean initial;
    final WallFeedsDataSource owner;
    FeedsCallback(WallFeedsDataSource owner, boolean initial, ItemKeyedDataSource.LoadCallback callback) {

        this.owner = owner;
        this.initial = initial;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        // A failed request is logged and ends the load, so the spinner and bottom progress clear.
        Log.v("","");
        androidx.lifecycle.MutableLiveData<String> loadingState = this.owner.getLoadingState();
        if(loadingState!=null){
            loadingState.postValue("loaded");
        }
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        Log.v("","");

        // Nothing happens unless the body is a JSON object whose success flag is true; any other
        // reply leaves the loading state as it was.
        if(response.body()!=null){
            if(response.body().getAsJsonObject()!=null){
                JsonElement success = response.body().getAsJsonObject().get("success");
                if(success.getAsBoolean()){
                    List feeds = FeedParser.parseFeedsSimple(response.body().getAsJsonObject().getAsJsonArray("result"), this.initial);
                    // An empty page skips the key update, the callback and the save, but the
                    // loaded state is still posted.
                    if(feeds.size()>0){

                        // The last item's sequence id is recorded before the callback runs; for
                        // three items ending with seq id "57", the owner's last seq id becomes
                        // "57".
                        this.owner.setLastSeqId( ((BaseFeedsModel)feeds.get(feeds.size() - 1)).getSeq_id());

                        if( this.callback!=null){
                            this.callback.onResult(feeds);
                        }

                        (new SaveWallFeedsTask(feeds)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    }

                    androidx.lifecycle.MutableLiveData<String> loadingState = this.owner.getLoadingState();
                    if(loadingState!=null){
                        loadingState.postValue("loaded");
                    }

                }
            }
        }
    }
}
