/*
 * Parses the reply to one owners page request. It posts "loaded" first; then, if the body is a
 * JSON object with success true, Gson decodes its "result" member into a list of Owner. A
 * non-empty list moves the owner's cursor to the last item's id and goes to the initial or the
 * after callback, as isInitial selects. An empty, missing or unsuccessful result calls neither
 * callback.
 */
package mobi.calrono.app.feedsV2;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import mobi.calrono.app.feedsV2.models.Owner;

public final class OwnersResponseCallback implements Callback<JsonElement> {

    final OwnersDataSource owner;

    /**
     * Selects the callback: an initial load passes only initialCallback and a later page passes
     * only afterCallback.
     */
    final boolean isInitial;

    final ItemKeyedDataSource.LoadInitialCallback initialCallback;

    final ItemKeyedDataSource.LoadCallback afterCallback;

    OwnersResponseCallback(OwnersDataSource owner, boolean isInitial, ItemKeyedDataSource.LoadInitialCallback initialCallback, ItemKeyedDataSource.LoadCallback afterCallback) {
        this.owner = owner;
        this.isInitial = isInitial;
        this.initialCallback =initialCallback;
        this.afterCallback = afterCallback;
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        Log.v("", "");
        MutableLiveData<String> afterLoadState = this.owner.getAfterLoadState();
        if (afterLoadState != null) {
            afterLoadState.postValue("loaded");
        }
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        Log.v("", "");
        // Posted before the list reaches paging, so LoadStateObserver checks the adapter count as
        // it stood before this page.
        MutableLiveData<String> afterLoadState = this.owner.getAfterLoadState();
        if (afterLoadState != null) {
            afterLoadState.postValue("loaded");
        }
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
                    Gson gson = new Gson();
                    JsonElement resultBody = response.body();
                    if (resultBody == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // OwnerListTypeToken supplies the generic List of Owner type, and Gson returns
                    // null when "result" is absent.
                    List<Owner> ownrList = (List) gson.fromJson(resultBody.getAsJsonObject().get("result"), new OwnerListTypeToken().getType());
                    if (ownrList != null && ownrList.size() > 0) {
                        // For example, owners with ids a, b and c set seqId to c, so the next
                        // loadAfter sends seq_id c.
                        this.owner.setSeqId(ownrList.get(ownrList.size() - 1).get_id());
                        if (this.isInitial) {
                            ItemKeyedDataSource.LoadInitialCallback initialCallback = this.initialCallback;
                            if (initialCallback != null) {
                                initialCallback.onResult(ownrList);
                                return;
                            }
                            return;
                        }
                        ItemKeyedDataSource.LoadCallback afterCallback = this.afterCallback;
                        if (afterCallback != null) {
                            afterCallback.onResult(ownrList);
                        }
                    }
                }
            }
        }
    }
}
