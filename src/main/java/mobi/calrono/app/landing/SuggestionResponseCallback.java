/*
 * Retrofit callback for a suggestion request that only logs whether a reply or a failure arrived;
 * neither the response body nor the error is read.
 */
package mobi.calrono.app.landing;

import android.util.Log;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;

class SuggestionResponseCallback implements Callback<JsonElement> {
    final SuggestionActivity activity;

    SuggestionResponseCallback(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonElement> call, retrofit2.Response<JsonElement> response) {
        Log.i("tag", "onresponse: ");
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Log.i("tag", "onFailure: ");
    }
}
