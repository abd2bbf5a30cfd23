/*
 * Reads the stored trip record for one day in the background. Its trips go to the fragment for
 * display; when nothing is stored, the empty state is shown instead.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.os.AsyncTask;

import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadDayTripsTask extends AsyncTask<String, Void, JSONArray> {
  final TripMeterFragment fragment;

  LoadDayTripsTask(TripMeterFragment fragment) {
    this.fragment = fragment;
  }

  @Override protected JSONArray doInBackground(String... strings) {
    String date = strings[0];
    // A null date skips the database read. The task then returns null, which leads to the empty
    // branch in onPostExecute.
    if (date != null) {
      DatabaseHelper db = DatabaseHelper.getInstance(fragment.activity.getApplicationContext());
      return db.getTripMeterData(date, "", fragment.activity.getAccountId());
    }
    return null;
  }

  @Override protected void onPostExecute(JSONArray jsonArray) {
    super.onPostExecute(jsonArray);
    if (jsonArray != null && jsonArray.length() > 0) {
      // Only the trips array of the first record is used.
      JSONArray trips = jsonArray.optJSONObject(0).optJSONArray("trips");
      fragment.displayTrips(trips);
    } else {
      // An empty chunks object sends showChunks into either its empty-screen branch or its
      // start-button branch.
      fragment.showChunks(new JSONObject());
    }
  }
}
