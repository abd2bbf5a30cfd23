/*
 * Handles the server reply to an event post. Only an HTTP 200 whose JSON has success true and a
 * waiting_list_count field changes anything: the count is copied into the model, and a
 * SaveEventTask then writes that model to the local database on the thread pool. Other status
 * codes or replies leave the model untouched and save nothing.
 */
package mobi.calrono.app.feedsV2;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;
import java.net.HttpURLConnection;

final class EventPostCallback implements ResponseCallback {
    final EventPostModel model;
    final Context context;

    EventPostCallback(EventPostModel model, Context context){
        this.model = model;
        this.context = context;
    }
    @Override
    public void onResponse(String response, int stateCode) {
        Log.v("", "");
        if (stateCode == HttpURLConnection.HTTP_OK){
            JSONObject jsonResponse = AppHelper.parseJsonObject(response);
            if (jsonResponse.optBoolean("success") && jsonResponse.has("waiting_list_count")) {
                model.setWaiting_list_count(jsonResponse.optInt("waiting_list_count"));
               new SaveEventTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }
}
