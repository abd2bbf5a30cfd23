/*
 * On HTTP 200 with a true success flag, parses the result object of the JSON body into an
 * EventPostModel with Gson. It then hands that model to EventPostSaveTask on the thread pool,
 * which stores it and closes the screen. Any other reply shows a network problem toast. The
 * progress indicator is hidden in both cases, before the background save has finished.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import java.net.HttpURLConnection;

/**
 * Callback handler for the server response after saving an event in {@link NewEventActivity}
 */
class EventSaveCallback implements ResponseCallback {
    final NewEventActivity activity;

    EventSaveCallback(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int responseCode) {

        if (responseCode == HttpURLConnection.HTTP_OK && AppHelper.parseJsonObject(response).optBoolean("success")) {
            Gson gson = new Gson();
            EventPostModel post = gson.fromJson(String.valueOf(AppHelper.parseJsonObject(response).optJSONObject("result")), new EventPostTypeToken(this).getType());
            //Proceed to save it in the DB
            new EventPostSaveTask(this, post).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(activity, activity.getString(R.string.network_conn_problems), Toast.LENGTH_LONG).show();
        }

        activity.hideProgress();
    }
}
