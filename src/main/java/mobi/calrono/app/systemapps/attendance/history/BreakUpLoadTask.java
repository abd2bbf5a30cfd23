package mobi.calrono.app.systemapps.attendance.history;

import android.os.AsyncTask;

import java.util.Calendar;

import org.json.JSONArray;

/**
 * Groups a month's actions into day summaries off the main thread and shows them in the at-work
 * tab.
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
        return activity.groupSessionsByDay(workingDays[0]);
    }

    @Override
    protected void onPostExecute(JSONArray days) {
        super.onPostExecute(days);
        activity.workingDaysFragment.showAtWorkList(days, activity.isSameMonth(activity.currentCalendar, Calendar.getInstance()), false);
    }
}
