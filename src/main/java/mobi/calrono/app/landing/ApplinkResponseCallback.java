/*
 * Handles the response to an app-link fetch. On HTTP 200 with "success" true, it treats "result"
 * as a notification. If the notification's type is in AppConstants.moduleList, it builds
 * notification content from its "message" and opens that content's intent after finishing the link
 * activity. A non-200 status shows the generic error toast, and a false "success" shows the
 * server's "error" text.
 */
package mobi.calrono.app.landing;

import android.content.Intent;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.gcm.handlers.NotificationContent;
import mobi.calrono.app.gcm.handlers.NotificationFactory;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class ApplinkResponseCallback implements ResponseCallback {
    final ApplinkActivity activity;

    ApplinkResponseCallback(ApplinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject object = AppHelper.parseJsonObject(response);
            if (object.optBoolean("success")) {
                JSONObject notification = object.optJSONObject("result");
                String type = notification.optString("type");
                // Only types listed in AppConstants.moduleList are acted on. For any other type,
                // no branch in this method runs.
                if (AppConstants.moduleList.contains(type)) {
                    JSONObject message = notification.optJSONObject("message");
                    // The notification's "_id" is copied into the message as "notification_id"
                    // before the message is handed to the factory.
                    AppHelper.putJsonValue(message, "notification_id", notification.optString("_id"));
                    NotificationContent content = NotificationFactory.createNotification(activity.getApplicationContext(), message, type);
                    if (content != null) {
                        Intent intent = content.getIntent();
                        // The link activity is finished whether or not the content yields an
                        // intent. The target is started only when an intent exists.
                        activity.finish();
                        if (intent != null) {
                            activity.startActivity(intent);
                        }

                    } else {
                        activity.showErrorAndFinish(activity.getString(R.string.errorToast));

                    }
                }
            } else {
                // Here the toast text is the server's own "error" string, not the generic one.
                activity.showErrorAndFinish(object.optString("error"));
            }

        } else {
            activity.showErrorAndFinish(activity.getString(R.string.errorToast));
        }
    }
}
