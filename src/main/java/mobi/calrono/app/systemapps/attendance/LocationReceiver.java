package mobi.calrono.app.systemapps.attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.calrono.app.core.AppHelper;

/**
 * Location providers changed while the main screen is shown: the location mode is checked again
 * and, with location on, a new fix is requested.
 */
class LocationReceiver extends BroadcastReceiver {
    final AttendanceMainActivity activity;

    LocationReceiver(AttendanceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.checkLocationMode();
        if (AppHelper.isLocationEnabled(activity)) {
            activity.locationTracker.fetchLocation();
        }
    }
}
