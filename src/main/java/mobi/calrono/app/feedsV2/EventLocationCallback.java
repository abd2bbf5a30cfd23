package mobi.calrono.app.feedsV2;

import android.location.Location;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceRecord;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.appsv2.TrackingCallback;

/**
 * Callback to receive the location GPS coordinates after attempting to request it; it validates
 * whether the user is within a 1KM radius from the location of the event; if the users is within,
 * it performs the check-in operation
 */
class EventLocationCallback implements TrackingCallback {
    /**
     * Event whose stored location the user must be near to check in.
     */
    final EventDetailsActivity activity;

    EventLocationCallback(EventDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(Location location) {
        // A missing or mock-provider location does nothing but hide progress, with no message to
        // the user.
        if (location!=null && !location.isFromMockProvider()) {
            float distance = AppUtils.distanceMeters(location.getLatitude(), location.getLongitude(),
                    activity.event.getValue().getLocation().getLatitude(), activity.event.getValue().getLocation().getLongitude());
            // Strict limit of 1000 metres; a user exactly 1000 m away is rejected.
            if (distance < 1000) {
                //Location is within range, check in
                activity.checkIn(location.getLatitude(), location.getLongitude(), "checkin");
            } else {
                // User is not within the required location range
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.distance_error), Toast.LENGTH_LONG).show();
            }
        }
        // Runs on every outcome, so progress never stays shown after a location arrives.
        activity.dismissProgressDialog();
    }

    @Override
    public void onAttendance(AttendanceRecord tracking) {
    }
}
