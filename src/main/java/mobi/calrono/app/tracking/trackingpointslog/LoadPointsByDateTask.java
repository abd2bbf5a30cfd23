/*
 * Loads one day's raw trip meter points for the activity's account on a background thread. The
 * resulting JSON array is handed to parsePoints on the main thread.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.os.AsyncTask;

import org.json.JSONArray;

import mobi.calrono.app.database.DatabaseHelper;

class LoadPointsByDateTask extends AsyncTask<String, Void, JSONArray> {
    final RawTrackingPointsActivity activity;

    LoadPointsByDateTask(RawTrackingPointsActivity rawTrackingPointsActivity) {
        this.activity = rawTrackingPointsActivity;
    }

    @Override
    protected JSONArray doInBackground(String... strArr) {
        // Only the first argument is read, as the day string for the query; executing the task
        // with no arguments throws ArrayIndexOutOfBoundsException.
        return DatabaseHelper.getInstance(this.activity.getApplicationContext()).getTripMeterRawData(strArr[0], this.activity.accountId);
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        super.onPostExecute(result);
        this.activity.parsePoints(result);
    }
}
