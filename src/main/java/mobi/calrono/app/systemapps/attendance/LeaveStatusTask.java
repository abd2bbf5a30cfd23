/*
 * Loads today's leave record for the current account on a background thread, then fills and shows
 * the activity's leave banner on the main thread.
 */
package mobi.calrono.app.systemapps.attendance;

import android.os.AsyncTask;
import android.view.View;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class LeaveStatusTask extends AsyncTask<Void, Void, JSONObject> {
    final AttendanceMainActivity activity;

    LeaveStatusTask(AttendanceMainActivity owner) {
        activity = owner;
    }

    @Override
    protected JSONObject doInBackground(Void... ignored) {
        return DatabaseHelper
                .getInstance(activity.getApplicationContext())
                .getLeaveStatusForToday(activity.getAccountId());
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // A null record leaves the banner untouched.
        if (result == null) return;

        // Turns the session code into readable text that is shown upper-cased: "first" becomes
        // FIRST HALF, while an unknown code is shown as it is, upper-cased.
        String period = result.optString("session");
        if ("full".equals(period)) {
            period = "full day";
        } else if ("first".equals(period)) {
            period = "first half";
        } else if ("second".equals(period)) {
            period = "second half";
        }

        String leaveState = result.optString("status");
        if ("pending".equals(leaveState)) {
            activity.leaveAlertView.setText(
                    activity.getString(R.string.applied_leave_session_text, period.toUpperCase()));
        } else if ("approved".equals(leaveState) || "approved-canceled".equals(leaveState)) {
            activity.leaveAlertView.setText(
                    activity.getString(R.string.on_leave_session_text, period.toUpperCase()));
        }

        // Any non-null record makes the banner visible, even when the status matches neither
        // branch and the text stays as before.
        activity.leaveAlertView.setVisibility(View.VISIBLE);
    }
}
