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

/**
 * Handles one page request: it marks the status loaded, stores next_offset and passes the "result"
 * strings to the callback that matches initialLoad.
 */
public final class FeedPageCallback implements Callback<JsonElement> {
    final FeedDataSource owner;
    /**
     * Selects the callback: initialCallback on the first load and pageCallback otherwise, with the
     * other one null.
     */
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
        // A failed call leaves the status and offset unchanged and calls neither callback.
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        Log.v("", "");
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        Log.v("", "");
        // Set on every response before the body is checked, so "loaded" also follows a missing
        // body or a false "success".
        androidx.lifecycle.MutableLiveData<String> status = owner.getStatus();
        if (status != null) {
            status.postValue("loaded");
        }
        if (response.body() != null) {
            JsonElement obj = response.body();
            // The body is read again here, and a null on any re-read throws.
            if (obj == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(obj, "response.body()!!");
            if (obj.getAsJsonObject() != null) {
                JsonElement obj1 = response.body();
                if (obj1 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(obj1, "response.body()!!");
                JsonElement m = obj1.getAsJsonObject().get("success");
                Intrinsics.checkExpressionValueIsNotNull(m, "response.body()!!.asJson…ct.get(Constants.SUCCESS)");
                // Offset and items are used only when "success" holds.
                if (m.getAsBoolean()) {
                    JsonElement obj3 = response.body();
                    if (obj3 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    JsonElement nextOffset = obj3.getAsJsonObject().get("next_offset");
                    Intrinsics.checkExpressionValueIsNotNull(nextOffset, "response.body()!!.getAsJ…Object().get(NEXT_OFFSET)");
                    // Stored before the list is read, so the next request uses it even when
                    // "result" is empty.
                    owner.setOffset(nextOffset.getAsInt());

                    Gson gson = new Gson();
                    JsonElement obj2 = response.body();
                    if (obj2 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    List list = (List) gson.fromJson(obj2.getAsJsonObject().get("result"), (new StringListType()).getType());
                    // A null or empty list calls neither callback.
                    if (list != null && list.size() > 0) {
                        if (initialLoad) {
                            ItemKeyedDataSource.LoadCallback callback = initialCallback;
                            if (callback != null) {
                                callback.onResult(list);
                            }
                        } else {
                            ItemKeyedDataSource.LoadCallback callback = pageCallback;
                            if (callback != null) {
                                callback.onResult(list);
                            }
                        }
                    }
                }
            }
        }
    }
}
