package mobi.calrono.app.systemapps.attendance.history;

import android.os.AsyncTask;

import java.util.Calendar;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;

import org.json.JSONArray;

/**
 * Groups a month's actions into day summaries off the main thread and shows them in the at-work
 * tab. In the user's own view, the actions stored on the device after the month's last one (taken
 * offline, not yet on the server) continue its days.
 */
class BreakUpLoadTask extends AsyncTask<JSONArray, Void, JSONArray> {
    final AttendanceHistoryBaseActivity activity;

    BreakUpLoadTask(AttendanceHistoryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONArray doInBackground(JSONArray... workingDays) {
        if (workingDays[0] == null || workingDays[0].length() == 0) {
            return new JSONArray();
        }
        JSONArray days = activity.groupSessionsByDay(workingDays[0]);
        if (activity.viewType == AttendanceHelper.ViewType.USER_VIEW) {
            int lastSequence = workingDays[0].optJSONObject(workingDays[0].length() - 1).optInt("action_sequence");
            JSONArray later = DatabaseHelper.getInstance(activity.getApplicationContext()).getActionsAfterSequence(lastSequence, activity.getAccountId());
            if (later.length() > 0) {
                days = activity.mergeWithPreviousDay(days, later);
            }
        }
        return days;
    }

    @Override
    protected void onPostExecute(JSONArray days) {
        super.onPostExecute(days);
        activity.workingDaysFragment.showAtWorkList(days, activity.isSameMonth(activity.currentCalendar, Calendar.getInstance()), false);
    }
}
