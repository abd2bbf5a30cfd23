/*
 * Retrofit callback for one page of feeds, holding the data source and the paging callback that
 * belongs to the load. A reply is handed to FeedsLoadTask on the thread pool, which parses, stores
 * and delivers the items; a failure only marks loading as finished.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import com.google.gson.JsonElement;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ChannelsResponseCallback implements Callback<JsonElement> {
    /**
     * True for the first page, where initialCallback receives the items; false for later pages,
     * which use callback.
     */
    final boolean initial;
    final ProfileFeedsDataSource feedsDataSource;
    final ItemKeyedDataSource.LoadInitialCallback initialCallback;
    final ItemKeyedDataSource.LoadCallback callback;

    ChannelsResponseCallback(ProfileFeedsDataSource feedsDataSource, boolean initial, ItemKeyedDataSource
            .LoadInitialCallback initialCallback, ItemKeyedDataSource.LoadCallback callback) {
        this.feedsDataSource = feedsDataSource;
        this.initial = initial;
        this.initialCallback = initialCallback;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        // These checks throw if a null argument is passed.
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        Log.v("", "");
        // A failed request ends the load as an answer does in FeedsLoadTask, so the spinner and
        // bottom progress clear.
        MutableLiveData<String> loadState = feedsDataSource.getLoadingState();
        if (loadState != null) {
            loadState.postValue("loaded");
        }
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement>
            response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        Log.v("", "");

        // Empty holder that FeedsLoadTask fills with the parsed list in the background and reads
        // again on the main thread.
        Ref.ObjectRef ref = new Ref.ObjectRef();
        ref.element = null;

        // Parsing and database inserts run on the shared thread pool so the thread delivering this
        // reply is not blocked.
        new FeedsLoadTask(this, response, ref).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }
}
