/*
 * Saves a trip-start record and the tracking details off the main thread. Then, back on the main
 * thread, it uploads pending tracking points, re-enables the start button, starts the tracking
 * service and records the start event. The JSON passed to execute is kept in tripObject because
 * onPostExecute has no parameter carrying it.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.appsv2.TrackingHelper;

import org.json.JSONObject;

class StartTripTask extends AsyncTask<JSONObject, Void, Void> {
    final TripMeterFragment fragment;
    JSONObject tripObject;

    StartTripTask(TripMeterFragment f) {
        fragment = f;
    }

    @Override
    protected Void doInBackground(JSONObject... params) {
        tripObject = params[0];
        String tempId = tripObject.optString("temp_id");
        TrackingHelper.storeRecord(tripObject, tempId, fragment.activity, fragment.activity.getAccountId());
        // The fragment's start date goes from the ISO pattern its toString produces to the
        // day-first pattern before it is saved under the trip_meter tag.
        TrackingHelper.saveTrackingDetails(fragment.activity.getAccountId(), fragment.activity, true,
                AppHelper.reformatDate(fragment.startDate.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "dd-MM-yyyy HH:mm:ss"), "trip_meter");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        TrackingHelper.sendTrackingPoints(fragment.activity, fragment.activity.getAccountId());
        fragment.enableStartButton();
        fragment.startTrackingService();
        fragment.recordTripEvent(tripObject, "start");
    }
}
