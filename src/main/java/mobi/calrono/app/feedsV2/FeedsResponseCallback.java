/*
 * Handles the Retrofit reply to one feed page request made by OnlineFeedsDataSource. When the body
 * is a JSON object with success true, the response goes to FeedPageLoadTask on the thread-pool
 * executor, and this callback carries the initial and after callbacks for that task. Both a
 * failure and a handled response post "loaded" to the owner's load state, which stops the progress
 * indicators.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import com.google.gson.JsonElement;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FeedsResponseCallback implements Callback<JsonElement> {
    final OnlineFeedsDataSource owner;

    /**
     * Tells which callback applies: fetchFeeds passes only initialCallback for an initial load and
     * only afterCallback otherwise.
     */
    final boolean isInitial;

    final ItemKeyedDataSource.LoadInitialCallback initialCallback;

    final ItemKeyedDataSource.LoadCallback afterCallback;

    FeedsResponseCallback(OnlineFeedsDataSource owner, boolean isInitial, ItemKeyedDataSource.LoadInitialCallback initialCallback, ItemKeyedDataSource.LoadCallback afterCallback) {
        this.owner = owner;
        this.isInitial = isInitial;
        this.initialCallback = initialCallback;
        this.afterCallback = afterCallback;
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        Log.v("", "");
        MutableLiveData<String> afterLoadState = this.owner.getAfterLoadState();
        if (afterLoadState != null) {
            // postValue may be called from any thread; observers receive the value on the main
            // thread.
            afterLoadState.postValue("loaded");
        }
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        Log.v("", "");
        // Retrofit returns a null body for non-2xx responses, so error replies skip parsing and
        // only post "loaded".
        if (response.body() != null) {
            JsonElement body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (body.getAsJsonObject() != null) {
                JsonElement successBody = response.body();
                Intrinsics.checkNotNullExpressionValue(successBody, "response.body()!!");
                // A body without a "success" member is treated like success being false.
                JsonElement jsonElement = successBody.getAsJsonObject().get("success");
                if (jsonElement != null && jsonElement.getAsBoolean()) {
                    // The task runs asynchronously, so the "loaded" below is posted without
                    // waiting for the page to be parsed or delivered.
                    new FeedPageLoadTask(this, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  new Void[0]);
                }
            }
        }
        MutableLiveData<String> afterLoadState = this.owner.getAfterLoadState();
        if (afterLoadState != null) {
            afterLoadState.postValue("loaded");
        }
    }
}
