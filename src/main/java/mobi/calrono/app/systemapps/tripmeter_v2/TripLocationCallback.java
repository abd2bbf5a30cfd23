/*
 * Location callback for stopping a trip. On a fix, it clears the isTracking flag, builds a
 * tracking.ended record tagged stationary and trip_meter with the current network type, and hands
 * it to StopTripTask for storage and upload. With no location, it only shows a short toast, so
 * nothing is saved and the flag is left unchanged.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.location.Location;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceRecord;
import mobi.calrono.appsv2.TrackingCallback;
import mobi.calrono.appsv2.TrackingHelper;

import org.json.JSONObject;

class TripLocationCallback implements TrackingCallback {
    final TripMeterFragment fragment;

    TripLocationCallback(TripMeterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocation(Location location) {
        if (location != null) {
            TrackingHelper.saveTrackingFlag(fragment.activity.getAccountId(), fragment.activity, "isTracking", false);
            JSONObject locationObject = TrackingHelper.buildTrackingData(location, "tracking.ended", NetworkUtils.getNetworkType(fragment.activity), "stationary", "trip_meter", null, false, fragment.activity.getApplicationContext());
            // The task receives this callback so its onPostExecute can reach the fragment.
            new StopTripTask(this).execute(locationObject);
        } else {
            Toast.makeText(fragment.activity, R.string.location_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttendance(AttendanceRecord attendance) {

    }
}
