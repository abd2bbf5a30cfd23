/*
 * Loads the stored monthly history for the shown person and month off the main thread and applies
 * it to the pages, marking it offline when there is no network.
 */
package mobi.calrono.app.systemapps.attendance.history.daybreakup;

import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mobi.calrono.app.core.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadDayDataTask extends AsyncTask<Void, Void, JSONObject> {
    final DayBreakup screen;
    LoadDayDataTask(DayBreakup screen) {
        this.screen = screen;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        // The month is passed as currentCalendar's full timestamp formatted as dd-MM-yyyy HH:mm:ss
        // in US locale, so the digits stay ASCII whatever the device locale.
        return screen.sessionData.getAttendanceHistory(0,
                screen.attendanceData.optString("_id"), screen.getAccountId(),
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
                        Locale.US).format(screen.currentCalendar.getTime()));
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);

        // With nothing stored, the normal view falls back to the merged session list, while the
        // detailed view shows all three pages empty.
        if(jsonObject == null || jsonObject.length() <= 0) {
            if (!screen.detailedView) {
                screen.loadAttendanceList();
            } else {
                screen.workingDaysFragment.showAtWorkList(new JSONArray(),
                        screen.isSameMonth(screen.currentCalendar, Calendar.getInstance()),
                        !NetworkUtils.isNetworkConnected(screen.getApplicationContext()));
                screen.notWorkingDaysFragment.showList(new JSONArray());
                screen.onLeaveFragment.showList(new JSONArray());
            }
        } else {
            screen.applyWorkingDays(jsonObject,
                    !NetworkUtils.isNetworkConnected(screen.getApplicationContext()));
        }
    }
}
