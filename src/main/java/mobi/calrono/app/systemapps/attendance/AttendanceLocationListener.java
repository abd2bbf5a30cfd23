package mobi.calrono.app.systemapps.attendance;

import android.location.Location;
import android.util.Log;
import android.view.View;

import mobi.calrono.appsv2.TrackingCallback;

/**
 * Receives the main screen's location fixes. The fetch time (seconds since the fetch was stamped
 * in currentTime) goes with the next action; in office-only mode the work offices around the fix
 * are matched first; the first fix stops the pulse animation of the cached position.
 */
class AttendanceLocationListener implements TrackingCallback {
    final AttendanceMainActivity activity;

    AttendanceLocationListener(AttendanceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttendance(AttendanceRecord record) {
        // A record without a location lists what is missing (Play Services, permissions).
        if (record.getLocation() == null && record.getJson() != null) {
            Log.d("calrono", "AttendanceLocationListener: location unavailable " + record.getJson());
        }
    }

    @Override
    public void onLocation(Location location) {
        if (activity.currentTime != null) {
            activity.locFetchTime = (int) ((System.currentTimeMillis() - activity.currentTime.getMillis()) / 1000);
        }
        if (activity.officeOnly && activity.workOfficeLocations != null) {
            activity.matchWorkOffices(location);
        }
        activity.onLocationUpdated(location, false);
        if (!activity.mapReady) {
            activity.mapReady = true;
            activity.pulseAnimationView.setVisibility(View.GONE);
        }
    }
}
