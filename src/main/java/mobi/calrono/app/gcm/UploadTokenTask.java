/*
 * Runs a five-argument leave status update on the local database off the main thread, then
 * reschedules attendance alarms.
 */
package mobi.calrono.app.gcm;

import android.os.AsyncTask;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;

public class UploadTokenTask extends AsyncTask<String, Void, Void> {
    @Override
    protected Void doInBackground(String... strings) {
        DatabaseHelper db = DatabaseHelper.getInstance(CalronoApplication.getInstance());
        // Callers must pass at least five strings; fewer throws ArrayIndexOutOfBoundsException on
        // the background thread.
        db.updateLeaveStatus(strings[0], strings[1], strings[2], strings[3], strings[4]);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread after doInBackground returns, so the alarms are rescheduled only
        // once the update is done.
        AttendanceHelper.scheduleAttendanceAlarms(CalronoApplication.getInstance(), false);
    }
}
