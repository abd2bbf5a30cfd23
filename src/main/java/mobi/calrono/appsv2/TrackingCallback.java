package mobi.calrono.appsv2;

import android.location.Location;

import mobi.calrono.app.systemapps.attendance.AttendanceRecord;

/**
 * Callback contract for tracking events: attendance records and location updates.
 */
public interface TrackingCallback {
    void onAttendance(AttendanceRecord record);
    void onLocation(Location location);
}
