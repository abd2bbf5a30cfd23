/*
 * Handles the server reply to a tracking points upload. Only a 200 reply whose body is not the
 * text null is parsed. On success the JSON goes to the tracking helper with the session key and
 * tracking id; on failure a not-sending state is saved, stamped with the current time.
 */
package mobi.calrono.appsv2;

import android.content.Context;
import android.util.Log;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.core.AppHelper;

import org.joda.time.DateTime;
import org.json.JSONObject;

final class TrackingUploadCallback implements ResponseCallback {
    final String sessionKey;
    final Context context;
    final String trackingId;

    TrackingUploadCallback(String sessionKey, Context context, String trackingId) {
        this.sessionKey = sessionKey;
        this.context = context;
        this.trackingId = trackingId;
    }

    @Override
    public void onResponse(String response, int code) {
        Log.v("Thread testing",
                "Sending tracking points onPostExecute");

        if (code == 200 && !response.equals("null")) {
            JSONObject jsonResult = AppHelper.parseJsonObject(response);

            if (jsonResult.optBoolean("success")) {
                TrackingHelper.processSyncResponse(jsonResult, sessionKey, context,
                        trackingId);
            } else {
                TrackingHelper.saveSendingState(sessionKey, context, false, new DateTime().toString());
            }
        }
    }
}
