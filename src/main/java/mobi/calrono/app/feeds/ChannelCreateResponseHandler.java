/*
 * Handles the server reply to a channel-create request for NewChannelActivity: success closes the
 * screen with the parsed JSON as its result, and other outcomes show a toast.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class ChannelCreateResponseHandler implements ResponseCallback {
    final NewChannelActivity activity;

    ChannelCreateResponseHandler(NewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        // Any non-200 status skips all handling below and only dismisses the progress indicator.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            if (jsonObject.optBoolean("success")) {
                Intent intent = new Intent();
                intent.putExtra("data", jsonObject.toString());
                activity.setResult(NewChannelActivity.RESULT_OK, intent);
                activity.finish();
            } else {
                // A failure with a "reason" shows that text and closes the screen; without one, a
                // generic error toast is shown and the screen stays open.
                if (jsonObject.has("reason")) {
                    Toast.makeText(activity.getApplicationContext(), jsonObject.optString("reason"), Toast.LENGTH_LONG).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.errorToast), Toast.LENGTH_LONG).show();
                }
            }
        }
        activity.dismissProgress();
    }
}
