package mobi.calrono.app.systemapps.attendance;

import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply to the main screen's last-session request: the session's actions ("result") are stored as
 * synced, the account's history flag is updated, the sync dialog closes and the day is loaded
 * again. A failure closes the dialog and says so.
 */
class AttendanceResponseHandler implements ResponseCallback {
    final AttendanceMainActivity activity;

    AttendanceResponseHandler(AttendanceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (activity.syncDialog != null && activity.syncDialog.isShowing()) {
            activity.syncDialog.dismiss();
        }
        JSONObject parsed = statusCode == 200 ? AppHelper.parseJsonObject(response) : null;
        if (parsed == null || !parsed.optBoolean("success")) {
            Toast.makeText(activity.getApplicationContext(), R.string.attnd_action_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONArray actions = parsed.optJSONArray("result");
        if (actions != null) {
            for (int i = 0; i < actions.length(); i++) {
                activity.database.saveAttendanceAction(actions.optJSONObject(i), activity.getAccountId(), true);
            }
        }
        activity.updateAccountHistoryFlag(activity.getAccountId(), actions != null && actions.length() > 0);
        activity.loadDayAttendance();
    }
}
