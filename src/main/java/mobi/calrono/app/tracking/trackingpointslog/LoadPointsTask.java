/*
 * Loads raw points in the background for the day held in the activity's shared calendar, then
 * passes them to parsePoints on the main thread. mode picks the query: 0 loads by the activity's
 * account, and any other value is passed as the id to getTripMeterRawDataById.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.os.AsyncTask;

import org.json.JSONArray;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;

class LoadPointsTask extends AsyncTask<Void, Void, JSONArray> {
    final RawTrackingPointsActivity activity;
    final int mode;

    LoadPointsTask(RawTrackingPointsActivity rawTrackingPointsActivity, int i) {
        this.activity = rawTrackingPointsActivity;
        this.mode = i;
    }

    @Override
    protected JSONArray doInBackground(Void... voidArr) {
        DatabaseHelper instance = DatabaseHelper.getInstance(this.activity.getApplicationContext());
        // The calendar is read when the background work runs, so a date that DateSetListener set
        // before then is the one queried.
        return this.mode == 0 ? DatabaseHelper.getInstance(this.activity.getApplicationContext()).getTripMeterRawData(AppHelper.formatCalendar(this.activity.calendar, "yyyy-MM-dd"), this.activity.accountId) : instance.getTripMeterRawDataById(this.mode, AppHelper.formatCalendar(this.activity.calendar, "yyyy-MM-dd"));
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        super.onPostExecute(result);
        this.activity.parsePoints(result);
    }
}
