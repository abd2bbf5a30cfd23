/*
 * Forms the first stage of starting a trip. Each location fix is sent to reverse geocoding, and
 * the geocoding result comes back through the fragment's geocodeCallback. Attendance events are
 * ignored.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.location.Location;

import mobi.calrono.app.systemapps.attendance.AttendanceRecord;
import mobi.calrono.appsv2.TrackingCallback;
import mobi.calrono.appsv2.TrackingHelper;

class GeocodingLocationCallback implements TrackingCallback {
  final TripMeterFragment fragment;

  GeocodingLocationCallback(TripMeterFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onLocation(Location location) {
    TrackingHelper.reverseGeocode(fragment.activity, location, fragment.geocodeCallback);
  }

  @Override public void onAttendance(AttendanceRecord attendance) {
  }
}
