package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.w;

import b.q.l_2;

import c.f.f.Gson;
import c.f.f.JsonElement;

import app.collections.Intrinsics;
import app.collections.ObjectRef;

import java.util.ArrayList;

import m.Call;
import m.Callback;
import m.Response;

import mobi.calrono.app.feedapi.FeedParser;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.NewPostModel;

/**
 * Handles one feed page fetch. Network state becomes "loaded" on both failure and response. Parsed
 * posts go to the prepend or the append callback, then are saved in the background.
 */
public final class PostsFetchCallback implements Callback<JsonElement> {
    final FeedsDataSource viewModel;
    final boolean prependNewPost;
    final l_2.c_2 prependCallback;
    final l_2.a_2 appendCallback;

    PostsFetchCallback(FeedsDataSource viewModel, boolean prependNewPost, l_2.c_2 prependCallback, l_2.a_2 appendCallback) {
        this.viewModel = viewModel;
        this.prependNewPost = prependNewPost;
        this.prependCallback = prependCallback;
        this.appendCallback = appendCallback;
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Intrinsics.b(call, "call");
        Intrinsics.b(t, "t");
        w<String> networkState = this.viewModel.getNetworkState();
        if (networkState != null) {
            networkState.a("loaded");
        }
        Log.v("", "");
    }
    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        Intrinsics.b(call, "call");
        Intrinsics.b(response, "response");
        Log.v("", "");
        w<String> networkState = this.viewModel.getNetworkState();
        if (networkState != null) {
            networkState.a("loaded");
        }
        // Nothing is delivered unless the body exists, its p() value is present and "success"
        // passes the m() check. Otherwise neither callback runs.
        if (response.a() != null) {
            Object body = response.a();
            if (body == null) {
                Intrinsics.a();
            }

            Intrinsics.a(body, "response.body()!!");
            if (((JsonElement) body).p() != null) {
                body = response.a();
                if (body == null) {
                    Intrinsics.a();
                }

                Intrinsics.a(body, "response.body()!!");
                JsonElement success = ((JsonElement) body).p().a("success");
                Intrinsics.a(success, "response.body()!!.asJson\u2026ct.get(Constants.SUCCESS)");
                if (success.m()) {
                    ObjectRef feeds = new ObjectRef<>();
                    Gson gson = new Gson();
                    Object resultBody = response.a();
                    if (resultBody == null) {
                        Intrinsics.a();
                    }

                    feeds.element = (ArrayList) gson.a(((JsonElement) resultBody).p().a("result"), new FeedListTypeToken().getType());
                    // A null "result" list becomes empty, so the callbacks below always receive a
                    // list.
                    if (((ArrayList) feeds.element) == null) {
                        feeds.element = new ArrayList<>();
                    }

                    // The last item's id becomes the data source's paging key. An empty page
                    // leaves the previous key unchanged.
                    if (((ArrayList) feeds.element).size() > 0) {
                        FeedsDataSource dataSource = viewModel;
                        String lastSeqId = ((BaseFeedsModel) ((ArrayList) feeds.element).get(((ArrayList) feeds.element).size() - 1)).getId();
                        if (lastSeqId != null) {
                            dataSource.setLastSeqId(lastSeqId);
                        } else {
                            Intrinsics.a();
                        }
                    }

                    // When prepending, a NewPostModel with source "poll" is inserted at index 0
                    // first. The delivered and saved list is then one item longer than the server
                    // result.
                    if (prependNewPost) {
                        NewPostModel feedModel = FeedParser.buildNewPostModel(null);
                        feedModel.setSource("poll");
                        ((ArrayList) feeds.element).add(0, feedModel);
                        l_2.a_2 callback = prependCallback;
                        if (callback != null) {
                            callback.a((ArrayList) feeds.element);
                        }
                    } else {
                        l_2.a_2 callback = appendCallback;
                        if (callback != null) {
                            callback.a((ArrayList) feeds.element);
                        }
                    }

                    (new SaveFeedsTask(feeds)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    w<String> feedsNetworkState = this.viewModel.getNetworkState();
                    if (feedsNetworkState != null) {
                        feedsNetworkState.a("loaded");
                    }

                }
            }
        }

    }
}
