/*
 * Handles the reply to one feed page request and hands its items to the paging library. Whatever
 * the outcome, it first posts "loaded" to the owner's status. For a successful reply it then
 * stores next_offset in the owner and passes the result list to the initial or page callback,
 * chosen by initialLoad. Each instance serves a single request and holds the callbacks captured
 * when that request was made.
 */
package app.feed;

import android.util.Log;

import androidx.paging.ItemKeyedDataSource;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FeedPageCallback implements Callback<JsonElement> {
    /**
     * Data source whose status and offset this reply updates.
     */
    final FeedDataSource owner;
    final boolean initialLoad;
    final ItemKeyedDataSource.LoadInitialCallback initialCallback;
    final ItemKeyedDataSource.LoadCallback pageCallback;

    FeedPageCallback(
            FeedDataSource owner, boolean initialLoad, ItemKeyedDataSource.LoadInitialCallback initialCallback, ItemKeyedDataSource.LoadCallback pageCallback) {
        this.owner = owner;
        this.initialLoad = initialLoad;
        this.initialCallback = initialCallback;
        this.pageCallback = pageCallback;
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        // A failed call ends loading as an unsuccessful reply does: the offset stays and neither
        // callback runs.
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        Log.v("", "");
        androidx.lifecycle.MutableLiveData<String> status = owner.getStatus();
        if (status != null) {
            status.postValue("loaded");
        }
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        Log.v("", "");
        // Status turns to "loaded" before the body is checked, so it changes even for replies that
        // carry no items.
        androidx.lifecycle.MutableLiveData<String> status = owner.getStatus();
        if (status != null) {
            status.postValue("loaded");
        }
        // A null body, as Retrofit gives for a non-2xx status, leaves the offset and both
        // callbacks untouched.
        if (response.body() != null) {
            JsonElement body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(body, "response.body()!!");
            // The body must be a JSON object, because Gson's getAsJsonObject throws for any other
            // kind of element.
            if (body.getAsJsonObject() != null) {
                JsonElement successBody = response.body();
                if (successBody == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(successBody, "response.body()!!");
                JsonElement success = successBody.getAsJsonObject().get("success");
                // The reply must carry success; a missing key makes get return null, and this
                // check then throws.
                Intrinsics.checkExpressionValueIsNotNull(success, "response.body()!!.asJson…ct.get(Constants.SUCCESS)");
                if (success.getAsBoolean()) {
                    JsonElement offsetBody = response.body();
                    if (offsetBody == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    JsonElement nextOffset = offsetBody.getAsJsonObject().get("next_offset");
                    Intrinsics.checkExpressionValueIsNotNull(nextOffset, "response.body()!!.getAsJ…Object().get(NEXT_OFFSET)");
                    // The offset moves before the list is parsed, so a successful reply with an
                    // empty result still advances it. Example: next_offset 50 makes the following
                    // loadAfter request send offset 50.
                    owner.setOffset(nextOffset.getAsInt());

                    Gson gson = new Gson();
                    JsonElement resultBody = response.body();
                    if (resultBody == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // result is read as a list of strings through StringListType; a missing result
                    // gives null.
                    List list = gson.fromJson(resultBody.getAsJsonObject().get("result"), (new StringListType()).getType());
                    // A null or empty list calls neither paging callback.
                    if (list != null && list.size() > 0) {
                        // initialLoad decides where the list goes, not which callback happens to
                        // be non-null.
                        if (initialLoad) {
                            if (initialCallback != null) {
                                initialCallback.onResult(list);
                            }
                        } else {
                            if (pageCallback != null) {
                                pageCallback.onResult(list);
                            }
                        }
                    }
                }
            }
        }
    }
}
