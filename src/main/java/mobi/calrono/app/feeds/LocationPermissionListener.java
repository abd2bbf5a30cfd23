/*
 * Opens the map picker for a new event only when checkPermission, given fine-location permission
 * and 102, returns true; otherwise this click opens nothing.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.view.View;

class LocationPermissionListener implements View.OnClickListener {

    final NewEventActivity activity;

    LocationPermissionListener(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.permissionHelper.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, 102)) {
            activity.openMapPicker();
        }
    }
}
