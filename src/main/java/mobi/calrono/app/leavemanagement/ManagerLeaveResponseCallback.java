/*
 * Handles the server reply for a ManagerLeaveAction screen. On HTTP 200 with success true, the
 * result object is converted by toLeaveJson and bound to the screen. A failure that carries a
 * reason shows that reason, cancels and finishes, while one without a reason only shows the
 * generic error toast. Any other status reveals the server error layout, and then the loader is
 * hidden.
 */
package mobi.calrono.app.leavemanagement;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class ManagerLeaveResponseCallback implements ResponseCallback {
    final ManagerLeaveAction activity;

    ManagerLeaveResponseCallback(ManagerLeaveAction activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonResponse = AppHelper.parseJsonObject(response);
            if (jsonResponse.optBoolean("success")) {
                activity.bindLeaveData(activity.toLeaveJson(jsonResponse.optJSONObject("result")));
            } else {
                // Only a failure carrying a reason closes the screen; the reason text is shown
                // exactly as the server sent it.
                if (jsonResponse.has("reason")) {
                    Toast.makeText(activity.getApplicationContext(), jsonResponse.optString("reason"), Toast.LENGTH_LONG).show();
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // A status other than 200 leaves the screen open and shows the error layout.
            activity.serverErrorLayout.setVisibility(View.VISIBLE);
        }
        activity.loader.setVisibility(View.GONE);
    }
}
