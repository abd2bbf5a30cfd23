/*
 * Handles the server reply to a check-in made from EventDetailsActivity. On HTTP 200 with a true
 * success flag in the JSON body, it sets the event's user check-in status to checkin in memory. It
 * then writes the event to the local database through EventDetailsCheckinTask on the thread pool.
 * The progress dialog is dismissed whatever the outcome, if one exists.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;
import android.util.Log;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.core.AppHelper;
import java.net.HttpURLConnection;

class EventDetailsCheckinCallback implements ResponseCallback {
    final EventDetailsActivity activity;

    EventDetailsCheckinCallback(EventDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int responseCode) {
        if (responseCode == HttpURLConnection.HTTP_OK && AppHelper.parseJsonObject(response).optBoolean("success")) {

            Log.v("", "");

            if (AppHelper.parseJsonObject(response).optBoolean("success")) {
                //User has successfully checked-in
                activity.event.getValue().setUser_checkin_status("checkin");
            }

            new EventDetailsCheckinTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
