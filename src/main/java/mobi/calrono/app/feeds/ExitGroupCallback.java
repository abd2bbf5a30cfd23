/*
 * Shows a success toast with the group name when the server confirms an exit-group request;
 * non-200 statuses and unsuccessful replies give no feedback.
 */
package mobi.calrono.app.feeds;

import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class ExitGroupCallback implements ResponseCallback {
    private final GroupMemberMenuListener owner;

    ExitGroupCallback(GroupMemberMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String body, int status) {
        if (status == HttpURLConnection.HTTP_OK) {
            JSONObject resp = AppHelper.parseJsonObject(body);
            // optBoolean treats a missing "success" key as false.
            if (resp.optBoolean("success")) {
                Toast.makeText(owner.activity.getApplicationContext(), owner.activity.getString(R.string.exit_from_group) + " "
                        + owner.activity.groupData.getName()+owner.activity.getString(R.string.was_successful), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
