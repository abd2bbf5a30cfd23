/*
 * Starts a check-in when the join control is tapped. This happens only if automatic time is
 * enabled, the user's status is "going", and the current time falls inside the event's check-in
 * window.
 */
package mobi.calrono.app.feedsV2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class EventJoinClickListener implements View.OnClickListener {
    final EventDetailsActivity activity;
    EventJoinClickListener(EventDetailsActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) {
        if (activity.checkAutoTimeEnabled()) {
            if (activity.event.getValue().getStatus() != null && activity.event.getValue().getStatus().equals("going")) {
                if (activity.isWithinCheckinWindow(activity.event.getValue().getStart_date(), activity.event.getValue().getEnd_date())) {
                    // Location is fetched when either fine or coarse permission is granted. Only
                    // when both are missing is fine location requested, and the permission result
                    // comes back under request code 201.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                                201);
                    } else {
                        activity.fetchLocationForCheckin();
                    }
                }
            }
        }
    }
}
