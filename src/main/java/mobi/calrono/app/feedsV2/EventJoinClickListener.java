package mobi.calrono.app.feedsV2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.b_2;
import androidx.core.content.a_2;

/**
 * Runs the check-in location flow only when online, marked "going" and inside the check-in window.
 */
class EventJoinClickListener implements View.OnClickListener {
    final EventDetailsActivity activity;
    EventJoinClickListener(EventDetailsActivity activity) { this.activity = activity; }

    @Override public void onClick(View view) {
        if (activity.checkNetwork()) {
            if (activity.event.a().getStatus() != null && activity.event.a().getStatus().equals("going")) {
                if (activity.isCheckinTime(activity.event.a().getStart_date(), activity.event.a().getEnd_date())) {
                    // Either a fine or a coarse location grant is enough to go on. Only when both
                    // are missing is fine location requested, with request code 201.
                    if (a_2.a(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            a_2.a(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        b_2.a(activity,
                                new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                                201);
                    } else {
                        activity.checkLocation();
                    }
                }
            }
        }
    }
}
