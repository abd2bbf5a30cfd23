/*
 * Stores the stop record that TripLocationCallback builds, in the background, and returns the same
 * JSON. On the main thread it then uploads pending tracking points, broadcasts the
 * stop-tracking-service action, re-enables the start button and records the stop event. It reaches
 * the fragment through the callback that launched it.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.Intent;
import android.os.AsyncTask;

import mobi.calrono.appsv2.TrackingHelper;

import org.json.JSONObject;

class StopTripTask extends AsyncTask<JSONObject, Void, JSONObject> {
    final TripLocationCallback callback;

    StopTripTask(TripLocationCallback callback) {
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        JSONObject tripObject = params[0];
        String tempId = params[0].optString("temp_id");
        TrackingHelper.storeRecord(tripObject, tempId, callback.fragment.activity, callback.fragment.activity.getAccountId());
        // Returns the input unchanged so onPostExecute can pass it to recordTripEvent.
        return params[0];
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        TrackingHelper.sendTrackingPoints(callback.fragment.activity, callback.fragment.activity.getAccountId());
        callback.fragment.activity.sendBroadcast(new Intent().setAction("mobi.calrono.stop_tracking_service"));
        callback.fragment.enableStartButton();
        callback.fragment.recordTripEvent(result, "stop");
    }
}
