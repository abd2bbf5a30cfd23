/*
 * Handles the server reply to a request that makes a channel member an admin, sent from
 * MemberMenuItemClickListener. Only a 200 status whose JSON has "success" true marks the entry at
 * the listener's position as admin and redraws the list. Every other outcome shows the same long
 * toast.
 */
package mobi.calrono.app.feeds;

import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class AdminAddCallback implements ResponseCallback {

    final MemberMenuItemClickListener holder;

    AdminAddCallback(MemberMenuItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(String responseText, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonResponse = AppHelper.parseJsonObject(responseText);
            if (jsonResponse.optBoolean("success")) {
                // The position is read from the listener when the reply arrives.
                AppHelper.putJsonValue(holder.holder.items.optJSONObject(holder.position), "admin", true);
                holder.holder.notifyDataSetChanged();
            } else {
                Toast.makeText(holder.holder.activity, "Sorry ! The page could not be listed. Kindly refresh", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(holder.holder.activity, "Sorry ! The page could not be listed. Kindly refresh", Toast.LENGTH_LONG).show();
        }
    }
}
