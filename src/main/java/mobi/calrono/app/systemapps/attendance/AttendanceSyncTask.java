package mobi.calrono.app.systemapps.attendance;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the day's attendance state for the main screen: the attendance settings, the actions of
 * the current session (closing a session left past its workday cutoff, and resuming a trailing
 * pause, as the screen has no pause page of its own), then shows the stop page for an open session
 * or the start page otherwise. With no local session while the account has
 * history on the server, the last session is fetched first (showSyncDialog).
 */
class AttendanceSyncTask extends AsyncTask<Void, Void, JSONArray> {
    final AttendanceMainActivity activity;

    AttendanceSyncTask(AttendanceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONArray doInBackground(Void... voids) {
        activity.loadAttendanceSettings();
        JSONArray actions = activity.database.getLoginSessionActions(activity.getAccountId());
        AttendanceMainActivity.syncAttendance(activity.getApplicationContext(), actions, activity.getAccountId(), activity.getUserId());
        activity.resumeIfPaused(actions);
        return actions;
    }

    @Override
    protected void onPostExecute(JSONArray actions) {
        super.onPostExecute(actions);
        if (activity.isFinishing()) {
            return;
        }
        activity.pendingActions = actions != null ? actions : new JSONArray();
        if (activity.pendingActions.length() == 0 && activity.hasAttendanceHistory()) {
            activity.showSyncDialog();
            return;
        }
        JSONObject last = activity.pendingActions.optJSONObject(activity.pendingActions.length() - 1);
        String lastAction = last != null ? last.optString("action") : "";
        if (lastAction.equals("login") || lastAction.equals("resume")) {
            activity.geofenceEnabled = true;
            activity.geofenceKey = AppHelper.reformatDate(activity.pendingActions.optJSONObject(0).optString("action_time"), "dd-MM-yyyy HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss");
            activity.stopPageController.openStopPage(false);
        } else {
            activity.stopPageController.hideStopPage();
            activity.startPageController.showStartPage();
        }
        activity.startPageController.refreshState();
        activity.stopPageController.updateStopPanel();
    }
}
