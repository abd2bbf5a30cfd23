/*
 * Reads the trips in the fragment's current date range from the local database off the main
 * thread, then hands them to the fragment on the main thread as local data.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.os.AsyncTask;

import mobi.calrono.app.database.DatabaseHelper;

import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;

class LoadTripsTask extends AsyncTask<Void, Void, JSONArray> {
    final TripListFragment fragment;

    LoadTripsTask(TripListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected JSONArray doInBackground(Void... voids) {
        DatabaseHelper db = DatabaseHelper.getInstance(fragment.getContext());
        // Both bounds are read from the fragment's fields when the task runs and printed as
        // day-month-year plus a 24-hour time, the form the database query is given.
        String fromStr = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss").print(fragment.startDate);
        String toStr = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss").print(fragment.endDate);
        return db.getTripMeterData(fromStr, toStr, fragment.activity.getAccountId());
    }

    @Override
    protected void onPostExecute(JSONArray jsonArray) {
        super.onPostExecute(jsonArray);
        // false marks the array as local, so processTrips neither reverses it nor stores it again.
        fragment.processTrips(jsonArray, false);
    }
}
