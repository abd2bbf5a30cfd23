/*
 * Handles a location fix by passing it to the service as a location.enabled event, with the state
 * stationary and zero speed and distance. Attendance records are ignored.
 */
package mobi.calrono.appsv2;

import android.location.Location;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceRecord;

class LocationEnabledListener implements TrackingCallback {
    final TrackingService service;

    LocationEnabledListener(TrackingService service) {
        this.service = service;
    }

    @Override
    public void onLocation(Location location) {
        service.prepareDataToSave(location, "location.enabled", "stationary", AppHelper.buildJsonObject(new Object[]{"speed", 0, "distance", 0}), false);
    }

    @Override
    public void onAttendance(AttendanceRecord attendanceRecord) {

    }
}
