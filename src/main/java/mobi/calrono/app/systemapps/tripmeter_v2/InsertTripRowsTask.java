/*
 * Writes the trip chunks for one date into the local database off the main thread. Afterwards it
 * reloads that date's trips on the main thread, so the list shows the new rows.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.os.AsyncTask;
import android.util.Log;

import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;

class InsertTripRowsTask extends AsyncTask<Object, Void, Void> {
  final TripMeterFragment fragment;

  JSONArray trips;

  String tripDate;

  InsertTripRowsTask(TripMeterFragment fragment) {
    this.fragment = fragment;
  }

  @Override protected void onPostExecute(Void result) {
    super.onPostExecute(result);
    fragment.loadTrips(tripDate);
  }

  @Override protected Void doInBackground(Object... values) {
    // Callers pass the JSON array first and the date string second, as saveTrips does. The date
    // string is also the one reloaded afterwards.
    trips = (JSONArray) values[0];
    tripDate = (String) values[1];
    DatabaseHelper db = DatabaseHelper.getInstance(fragment.activity.getApplicationContext());
    for (int i = 0; i < trips.length(); i++) {
      Log.v("tripmeter", "inserted row no. : "
          + db.insertTripMeterRecord(trips.optJSONObject(i), fragment.activity.getAccountId(), tripDate));
    }
    return null;
  }
}
