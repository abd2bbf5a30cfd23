/*
 * Receives the server's reply for one page of check-in event users and hands the parsed list to
 * the paging callback that started the request. The owning data source supplies the network state,
 * which is marked "loaded" on both success and failure. The data source also receives the id of
 * the last item, so its next request continues from it. The initial flag picks which of the two
 * callbacks gets the result; a failure, a false success flag and an empty result all end in an
 * empty page.
 */
package mobi.calrono.app.feedsV2;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.List;

import mobi.calrono.app.feedsV2.models.CheckinEventUserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CheckinEventsCallback implements Callback<JsonElement> {
    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        Log.v("", "");
        MutableLiveData<String> networkState = this.owner.getNetworkState();
        if (networkState != null) {
            networkState.setValue("loaded");
        }
        deliverEmpty();
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        Log.v("", "");
        MutableLiveData<String> networkState = this.owner.getNetworkState();
        if (networkState != null) {
            networkState.setValue("loaded");
        }
        // A null body delivers nothing to either callback; a false success flag or an empty
        // result list delivers an empty page.
        if (response.body() != null) {
            Object body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(body, "response.body()!!");
            if (((JsonElement) body).getAsJsonObject() != null) {
                Object successBody = response.body();
                if (successBody == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkExpressionValueIsNotNull(successBody, "response.body()!!");
                // The body must be a JSON object with a boolean "success" field; only a true value
                // leads to parsing "result".
                JsonElement jsonElement = ((JsonElement) successBody).getAsJsonObject().get("success");
                Intrinsics.checkExpressionValueIsNotNull(jsonElement, "response.body()!!.asJson…ct.get(Constants.SUCCESS)");
                if (jsonElement.getAsBoolean()) {
                    Gson gson = new Gson();
                    Object resultBody = response.body();
                    if (resultBody == null) {
                        Intrinsics.throwNpe();
                    }
                    // Gson parses "result" with the type from CheckinEventUserTypeToken; a missing
                    // result gives null and so an empty page.
                    List list = (List) gson.fromJson(((JsonElement) resultBody).getAsJsonObject().get("result"), new CheckinEventUserTypeToken().getType());
                    if (list != null && list.size() > 0) {
                        CheckinEventsDataSource checkinEventsDataSource = this.owner;
                        // The last item's id becomes the data source's seqId, which its next
                        // request sends as seq_id; for example, a page ending with id "e7" makes
                        // the next request send seq_id "e7".
                        String lastId = ((CheckinEventUserModel) list.get(list.size() - 1)).get_id();
                        if (lastId == null) {
                            Intrinsics.throwNpe();
                        }
                        checkinEventsDataSource.setSeqId(lastId);
                        // Only one of the two callbacks is non-null for a given request, matching
                        // the initial flag that the data source passed in.
                        if (this.initial) {
                            ItemKeyedDataSource.LoadInitialCallback initialCallback = this.initialCallback;
                            if (initialCallback != null) {
                                initialCallback.onResult(list);
                            }
                        } else {
                            ItemKeyedDataSource.LoadCallback afterCallback = this.afterCallback;
                            if (afterCallback != null) {
                                afterCallback.onResult(list);
                            }
                        }
                    } else {
                        deliverEmpty();
                    }
                } else {
                    deliverEmpty();
                }
            }
        }
    }

    /**
     * Finishes the pending load with no items so the paging library is not left waiting; which
     * callback gets the empty list follows the same initial flag as a normal result.
     */
    private void deliverEmpty() {
        if (this.initial) {
            if (this.initialCallback != null) {
                this.initialCallback.onResult(Collections.emptyList());
            }
        } else if (this.afterCallback != null) {
            this.afterCallback.onResult(Collections.emptyList());
        }
    }

    /**
     * One instance serves one request; the data source creates a fresh one for each load.
     */
    CheckinEventsCallback(CheckinEventsDataSource checkinEventsDataSource, boolean initial, ItemKeyedDataSource.LoadInitialCallback loadInitialCallback, ItemKeyedDataSource.LoadCallback loadCallback) {
        this.owner = checkinEventsDataSource;
        this.initial = initial;
        this.initialCallback = loadInitialCallback;
        this.afterCallback = loadCallback;
    }

    final ItemKeyedDataSource.LoadCallback afterCallback;
    final boolean initial;
    final ItemKeyedDataSource.LoadInitialCallback initialCallback;
    final CheckinEventsDataSource owner;
}
