/*
 * Loads a refreshed invite list. It hides the progress bar first and then, on a 200 status with
 * success true, makes the result array the adapter's items and redraws the list. Any other reply
 * leaves the list as it was and shows no message.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class InviteSelectionRefreshCallback implements ResponseCallback {
    final InviteSelectionActivity activity;

    InviteSelectionRefreshCallback(InviteSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        activity.progressBar.setVisibility(View.GONE);
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            boolean success = jsonObject.optBoolean("success");
            if (success) {
                JSONArray searchList = jsonObject.optJSONArray("result");
                activity.adapter.items = searchList;
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
