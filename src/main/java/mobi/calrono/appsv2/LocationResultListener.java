/*
 * Receives location results for the contact list; only onAttendance acts on them.
 */
package mobi.calrono.appsv2;

import android.location.Location;
import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceRecord;

class LocationResultListener implements TrackingCallback {
    final CustomerContactListFragment fragment;

    LocationResultListener(CustomerContactListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAttendance(AttendanceRecord location) {
        // Skipped once the fragment is detached, because its views and activity are no longer
        // usable.
        if (fragment.isAdded()) {
            fragment.locationSection.setVisibility(View.GONE);

            // A missing or empty JSON payload means a usable fix: its location is stored, and a
            // fresh search with an empty query runs. A non-empty payload only shows an error when
            // play_services is false.
            if (location.getJson() == null
                    || location.getJson().length() <= 0) {
                fragment.location = location.getLocation();
                fragment.search("", false, false);
            } else {
                if (!location.getJson().optBoolean("play_services", true)) {
                    AppHelper.showPlayServicesError(fragment.activity);
                }
            }
        }
    }

    @Override
    public void onLocation(Location location) {

    }
}
