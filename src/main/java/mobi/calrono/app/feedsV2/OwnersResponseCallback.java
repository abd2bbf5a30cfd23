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

/**
 * Retrofit callback for one page of owners. It parses "result" into Owner objects and hands them
 * to the initial or the after callback.
 */
public final class OwnersResponseCallback implements Callback<JsonElement> {

    final OwnersDataSource owner;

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
        // "loaded" is posted before parsing. It therefore also fires for unsuccessful or empty
        // responses.
        MutableLiveData<String> afterLoadState2 = this.owner.getAfterLoadState();
        if (afterLoadState2 != null) {
            afterLoadState2.postValue("loaded");
        }
        if (response.body() != null) {
            JsonElement body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (((JsonElement) body).getAsJsonObject() != null) {
                JsonElement body2 = response.body();
                Intrinsics.checkNotNullExpressionValue(body2, "response.body()!!");
                // A body without a "success" member is treated like success being false.
                JsonElement jsonElement = body2.getAsJsonObject().get("success");
                if (jsonElement != null && jsonElement.getAsBoolean()) {
                    Gson gson = new Gson();
                    JsonElement body3 = (JsonElement) response.body();
                    if (body3 == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    List<Owner> ownrList = (List) gson.fromJson(((JsonElement) body3).getAsJsonObject().get("result"), new OwnerListTypeToken().getType());
                    // For a missing or empty list, nothing reaches either paging callback and
                    // seqId keeps its previous value.
                    if (ownrList != null && ownrList.size() > 0) {
                        // The last owner's _id becomes the cursor. A page ending with owner "x"
                        // makes the next request send seq_id "x".
                        this.owner.setSeqId(ownrList.get(ownrList.size() - 1).get_id());
                        // An initial load never falls back to afterCallback, even when
                        // initialCallback is null.
                        if (this.isInitial) {
                            ItemKeyedDataSource.LoadInitialCallback initialCallback2 = this.initialCallback;
                            if (initialCallback2 != null) {
                                initialCallback2.onResult(ownrList);
                                return;
                            }
                            return;
                        }
                        ItemKeyedDataSource.LoadCallback pageCallback2 = this.afterCallback;
                        if (pageCallback2 != null) {
                            pageCallback2.onResult(ownrList);
                        }
                    }
                }
            }
        }
    }
}
