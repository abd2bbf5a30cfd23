/*
 * Reloads the account's geofences from the database on a background thread, then on the main
 * thread records the current time and asks the location tracker for a new fix.
 */
package mobi.calrono.app.systemapps.attendance;

import android.os.AsyncTask;

import org.joda.time.DateTime;

class RefreshAttendanceTask extends AsyncTask<Void, Void, Void> {
    final AttendanceMainActivity activity;

    RefreshAttendanceTask(AttendanceMainActivity parent) {
        this.activity = parent;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        activity.officeLocations = activity.database.getGeofences(activity.getAccountId());
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);

        activity.currentTime = new DateTime();
        activity.locationTracker.fetchLocation();
    }
}
