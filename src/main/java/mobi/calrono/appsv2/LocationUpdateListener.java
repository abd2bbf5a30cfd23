/*
 * Tracking callback that decides whether a new location fix is reported. The first fix, made
 * before a last location and time exist, goes through sendDelayedLocation. A later fix is sent
 * only once the distance from the last location exceeds 800, or more than 300000 ms (five minutes)
 * have passed.
 */
package mobi.calrono.appsv2;

import android.location.Location;

import mobi.calrono.app.systemapps.attendance.AttendanceRecord;

import org.joda.time.DateTime;

class LocationUpdateListener implements TrackingCallback {

    final TrackingService service;

    LocationUpdateListener(TrackingService trackingService) {
        this.service = trackingService;
    }

    @Override
    public void onLocation(Location location) {
        // Both values must be set for the distance and time test to run; if either is null the fix
        // goes down the delayed path.
        if (this.service.lastLocation != null && this.service.prevTime != null) {
            // Skip when the device has neither moved far enough nor waited long enough
            if (!(this.service.distanceFromLastLocation(location) > 800.0F)
                    && this.service.getTimeDifference(this.service.prevTime, new DateTime()) <= 300000L) {
                // Example: a fix 500 away after 360000 ms is sent, while a fix 500 away after
                // 120000 ms returns here.
                return;
            }
            this.service.sendLocationMessage(location, "Service start");
        } else {
            this.service.sendDelayedLocation(location, "Service start", new DateTime());
        }
    }

    /**
     * Attendance records are ignored by this listener.
     */
    @Override
    public void onAttendance(AttendanceRecord attendanceRecord) {
    }

}
