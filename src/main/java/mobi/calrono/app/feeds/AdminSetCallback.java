/*
 * Handles the reply to an admin request started from FollowMenuItemClickListener. On a 200 status
 * with "success" true, it sets "admin" to true on the adapter entry at the listener's position and
 * calls notifyDataSetChanged so the row redraws. A false flag or any other status shows the
 * errorToast string for a long duration.
 */
package mobi.calrono.app.feeds;

import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class AdminSetCallback implements ResponseCallback {

    final FollowMenuItemClickListener holder;

    AdminSetCallback(FollowMenuItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(String responseText, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonResponse = AppHelper.parseJsonObject(responseText);
            if (jsonResponse.optBoolean("success")) {
                AppHelper.putJsonValue(holder.adapter.items.optJSONObject(holder.position), "admin", true);
                holder.adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(holder.adapter.activity, R.string.errorToast, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(holder.adapter.activity, R.string.errorToast, Toast.LENGTH_LONG).show();
        }
    }
}
