/*
 * Handles the server's reply to leaving a group after the user confirmed in a dialog. On success
 * the activity returns result 1 with exit=true and the group id, deletes the group from the local
 * database, and finishes. On failure a toast shows either the server's reason or a generic
 * message.
 */
package mobi.calrono.app.feeds;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class ExitGroupConfirmCallback implements ResponseCallback {
    final ExitGroupConfirmListener owner;
    final AlertDialog dialog;

    ExitGroupConfirmCallback(ExitGroupConfirmListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject result = AppHelper.parseJsonObject(response);
            if (result.optBoolean("success") == true) {
                Intent returnData = new Intent();
                // The caller reads the exit flag and group_id from this Intent to drop the group
                // from its own list.
                returnData.putExtra("exit", true);
                returnData.putExtra("group_id", owner.listener.activity.groupId);
                owner.listener.activity.setResult(1, returnData);
                owner.listener.activity.groupDatabase.deleteGroup(owner.listener.activity.groupData);
                dialog.dismiss();
                owner.listener.activity.finish();
            } else {
                // Only a failure that carries a reason sets result 0; the other failure paths
                // leave the result unchanged.
                if (result.has("reason") == true) {
                    Toast.makeText(owner.listener.activity.getApplicationContext(), result.optString("reason"),
                            Toast.LENGTH_LONG).show();
                    owner.listener.activity.setResult(0);
                } else {
                    Toast.makeText(owner.listener.activity.getApplicationContext(),
                            owner.listener.activity.getString(R.string.exit_group_failed_msg),
                            Toast.LENGTH_LONG).show();
                }

            }
        } else {
            Toast.makeText(owner.listener.activity.getApplicationContext(),
                    owner.listener.activity.getString(R.string.exit_group_failed_msg),
                    Toast.LENGTH_LONG).show();
        }
        // This runs on every path, including after the dismiss on success.
        dialog.hide();
    }
}
