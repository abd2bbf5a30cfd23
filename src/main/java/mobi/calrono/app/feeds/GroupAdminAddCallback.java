/*
 * Handles the reply to a make-admin request from GroupMemberMenuListener. On a 200 status with
 * success true, it sets admin to true on the member JSON at the listener's position and refreshes
 * the members list. Any other reply shows an error toast and leaves the row unchanged.
 */
package mobi.calrono.app.feeds;

import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class GroupAdminAddCallback implements ResponseCallback {
    final GroupMemberMenuListener listener;

    GroupAdminAddCallback(GroupMemberMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            if (jsonObject.optBoolean("success")) {
                // The row is found by the position saved when the menu was opened.
                JSONObject itemJson = listener.activity.membersAdapter.items.optJSONObject(listener.position);
                AppHelper.putJsonValue(itemJson, "admin", true);
                listener.activity.membersAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(listener.activity.getApplicationContext(),
                        listener.activity.getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(listener.activity.getApplicationContext(),
                    listener.activity.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }
}
