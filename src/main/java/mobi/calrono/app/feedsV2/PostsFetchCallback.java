/*
 * Receives the Retrofit response for one page of posts and passes it to the paging callbacks of a
 * FeedsDataSource. Both outcomes first post "loaded" to the source's network state. On a
 * successful body, Gson parses the "result" array into model objects and the last item's id is
 * stored on the source. The list then goes to the initial or the append callback, and a
 * SaveFeedsTask receives the same list on the thread pool. prependNewPost selects the initial
 * callback and also puts a NewPostModel with source "poll" first.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import androidx.paging.ItemKeyedDataSource;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import mobi.calrono.app.feedapi.FeedParser;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.NewPostModel;

public final class PostsFetchCallback implements Callback<JsonElement> {
    final FeedsDataSource dataSource;
    /**
     * True selects prependCallback and inserts the new-post item; false selects appendCallback.
     * Either callback may be null, and then the page is parsed and saved but not delivered.
     */
    final boolean prependNewPost;
    final ItemKeyedDataSource.LoadInitialCallback prependCallback;
    final ItemKeyedDataSource.LoadCallback appendCallback;

    PostsFetchCallback(FeedsDataSource dataSource, boolean prependNewPost, ItemKeyedDataSource.LoadInitialCallback prependCallback, ItemKeyedDataSource.LoadCallback appendCallback) {
        this.dataSource = dataSource;
        this.prependNewPost = prependNewPost;
        this.prependCallback = prependCallback;
        this.appendCallback = appendCallback;
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        MutableLiveData<String> networkState = this.dataSource.getNetworkState();
        if (networkState != null) {
            networkState.postValue("loaded");
        }
        Log.v("", "");
    }
    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        Log.v("", "");
        // Posted before parsing, so the loading state ends even if parsing below throws.
        MutableLiveData<String> networkState = this.dataSource.getNetworkState();
        if (networkState != null) {
            networkState.postValue("loaded");
        }
        // Nothing is delivered unless the body is a JSON object whose "success" is true. Otherwise
        // neither callback runs.
        if (response.body() != null) {
            Object body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkExpressionValueIsNotNull(body, "response.body()!!");
            // getAsJsonObject throws IllegalStateException when the body is an array or primitive,
            // so such a body ends in an exception rather than a silent skip.
            if (((JsonElement) body).getAsJsonObject() != null) {
                body = response.body();
                if (body == null) {
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkExpressionValueIsNotNull(body, "response.body()!!");
                JsonElement success = ((JsonElement) body).getAsJsonObject().get("success");
                // Throws if the "success" key is missing from the object.
                Intrinsics.checkExpressionValueIsNotNull(success, "response.body()!!.asJson\u2026ct.get(Constants.SUCCESS)");
                if (success.getAsBoolean()) {
                    ObjectRef feeds = new ObjectRef<>();
                    Gson gson = new Gson();
                    Object resultBody = response.body();
                    if (resultBody == null) {
                        Intrinsics.throwNpe();
                    }

                    // Gson maps the "result" array to the list type from PollPostListType; a
                    // missing or null result yields null, which is replaced by an empty list
                    // below.
                    feeds.element = (ArrayList) gson.fromJson(((JsonElement) resultBody).getAsJsonObject().get("result"), new PollPostListType().getType());
                    if (((ArrayList) feeds.element) == null) {
                        feeds.element = new ArrayList<>();
                    }

                    // Example: three posts with ids a, b and c store "c"; an empty page leaves the
                    // previous value in place. A last item with a null id throws.
                    if (((ArrayList) feeds.element).size() > 0) {
                        String lastSeqId = ((BaseFeedsModel) ((ArrayList) feeds.element).get(((ArrayList) feeds.element).size() - 1)).getId();
                        if (lastSeqId != null) {
                            dataSource.setLastSeqId(lastSeqId);
                        } else {
                            Intrinsics.throwNpe();
                        }
                    }

                    // The item is inserted at index 0 after the last id was taken, so it never
                    // becomes the stored id; with an empty result the page holds only this item.
                    if (prependNewPost) {
                        NewPostModel feedModel = FeedParser.buildNewPostModel(null);
                        feedModel.setSource("poll");
                        ((ArrayList) feeds.element).add(0, feedModel);
                        ItemKeyedDataSource.LoadCallback callback = prependCallback;
                        if (callback != null) {
                            callback.onResult((ArrayList) feeds.element);
                        }
                    } else {
                        ItemKeyedDataSource.LoadCallback callback = appendCallback;
                        if (callback != null) {
                            callback.onResult((ArrayList) feeds.element);
                        }
                    }

                    (new SaveFeedsTask(feeds)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    MutableLiveData<String> feedsNetworkState = this.dataSource.getNetworkState();
                    if (feedsNetworkState != null) {
                        feedsNetworkState.postValue("loaded");
                    }

                }
            }
        }

    }
}
