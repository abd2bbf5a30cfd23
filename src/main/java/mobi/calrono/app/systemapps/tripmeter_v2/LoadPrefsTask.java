/*
 * Restores the saved tracking state in the background: whether a trip-meter session is active, and
 * the stored trip date. Then, on the main thread, it loads and refreshes the trips for the
 * fragment's startDate.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.appsv2.TrackingHelper;

import org.joda.time.DateTime;

class LoadPrefsTask extends AsyncTask<Void, Void, Void> {
  final TripMeterFragment fragment;

  LoadPrefsTask(TripMeterFragment fragment) {
    this.fragment = fragment;
  }

  @Override protected Void doInBackground(Void... voids) {
    SharedPreferences preferences = TrackingHelper.getTrackingPrefs(fragment.activity.getAccountId(),
        fragment.activity.getApplicationContext());
    // isLoaded is true only when trackingType is trip_meter (the default) and isTracking is set.
    // While it is true, showChunks never shows the start button.
    fragment.activity.isLoaded = preferences.getString("trackingType", "trip_meter").equals("trip_meter")
        && preferences.getBoolean("isTracking", false);
    String isoDate = AppHelper.reformatDate(preferences.getString("trip_date", ""), "dd-MM-yyyy HH:mm:ss",
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    fragment.activity.selectedDate = new DateTime(isoDate);
    return null;
  }

  @Override protected void onPostExecute(Void result) {
    super.onPostExecute(result);
    fragment.loadTrips(
        AppHelper.reformatDate(fragment.startDate.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "dd-MM-yyyy HH:mm:ss"));
    fragment.refreshTrips();
  }
}
