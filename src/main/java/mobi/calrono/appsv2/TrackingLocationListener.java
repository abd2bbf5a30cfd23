package mobi.calrono.appsv2;

import android.location.Location;

import mobi.calrono.app.systemapps.attendance.AttendanceRecord;

/**
 * Forwards location updates to the tracking service's handleLocationChanged method and ignores
 * attendance events.
 */
class TrackingLocationListener implements TrackingCallback {

    final TrackingService service;

    TrackingLocationListener(TrackingService service) {
        this.service = service;
    }

    @Override
    public void onAttendance(AttendanceRecord record) {

    }

    @Override
    public void onLocation(Location location) {
        service.handleLocationChanged(location);
    }
}
