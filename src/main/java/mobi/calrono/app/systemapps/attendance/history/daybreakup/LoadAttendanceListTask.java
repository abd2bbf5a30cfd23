/*
 * Builds the at-work list for the screen's month from stored sessions, used when no monthly
 * history is stored. Sessions are merged off the main thread and grouped by day on the main
 * thread, and the other two pages get empty lists.
 */
package mobi.calrono.app.systemapps.attendance.history.daybreakup;

import android.os.AsyncTask;

import java.util.Calendar;

import mobi.calrono.app.core.NetworkUtils;

import org.json.JSONArray;

class LoadAttendanceListTask extends AsyncTask<Void, Void, JSONArray> {
    final DayBreakup screen;

    LoadAttendanceListTask(DayBreakup screen) {
        this.screen = screen;
    }

    @Override
    protected JSONArray doInBackground(Void... voids) {
        return screen.mergeSessions(screen.getAccountId(),
                screen.currentCalendar.get(Calendar.MONTH) + 1, screen.currentCalendar.get(Calendar.YEAR));
    }

    @Override
    protected void onPostExecute(JSONArray sessions) {
        super.onPostExecute(sessions);
        JSONArray list = new JSONArray();

        // With no sessions an empty list is shown; the last argument marks the data as offline
        // when there is no network.
        if (sessions != null && sessions.length() > 0) {
            list = screen.groupSessionsByDay(sessions);
        }

        screen.workingDaysFragment.showAtWorkList
                (list, screen.isSameMonth(screen.currentCalendar, Calendar.getInstance()),
                        !NetworkUtils.isNetworkConnected(screen.getApplicationContext()));
        screen.notWorkingDaysFragment.showList(new JSONArray());
        screen.onLeaveFragment.showList(new JSONArray());
    }
}
