/*
 * Applies the reply to a make-admin request. On success it marks the chosen member's JSON entry as
 * admin and redraws the list; any other outcome shows the same refresh toast.
 */
package mobi.calrono.app.feeds;

import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class MakeAdminCallback implements ResponseCallback {
    private final MemberPopupItemClickListener owner;

    MakeAdminCallback(MemberPopupItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String body, int status) {
        if (status == HttpURLConnection.HTTP_OK) {
            JSONObject resp = AppHelper.parseJsonObject(body);
            if (resp.optBoolean("success")) {
                // The row is found by the position captured when the menu opened, so the list is
                // assumed not to have shifted since then.
                AppHelper.putJsonValue(owner.activity.membersAdapter.items.optJSONObject(owner.position), "admin", Boolean.valueOf(true));
                owner.activity.membersAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(owner.activity.getApplicationContext(),
                        "Sorry ! The page could not be listed. Kindly refresh", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(owner.activity.getApplicationContext(), "Sorry ! The page could not be listed. Kindly refresh", Toast.LENGTH_LONG).show();
        }
    }
}
