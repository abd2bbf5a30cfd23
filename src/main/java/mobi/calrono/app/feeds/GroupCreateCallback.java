/*
 * Handles the server's reply to a group-creation request from NewGroupActivity. A 200 response
 * whose JSON has success true closes the screen with result code 1 and returns the JSON as the
 * "data" extra. Any other outcome shows an error toast.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class GroupCreateCallback implements ResponseCallback {
    final NewGroupActivity activity;

    GroupCreateCallback(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            if (jsonObject.optBoolean("success")) {
                Intent intent = new Intent();
                intent.putExtra("data", jsonObject.toString());
                activity.setResult(1, intent);
                activity.finish();
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.errorToast), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.errorToast), Toast.LENGTH_LONG).show();
        }
        // This runs on every path, so the progress dialog is hidden whether creation succeeded or
        // failed.
        activity.hideProgressDialog();
    }
}
