/*
 * Runnable that makes the activity's circle2 visible and then starts TrackingHelper's
 * scale-and-fade animation on it; visibility is set first so the animation can be seen.
 */
package mobi.calrono.app.systemapps.attendance;

import android.view.View;

import mobi.calrono.appsv2.TrackingHelper;

class FadeInFirstRunnable implements Runnable {
    final AttendanceMainActivity activity;

    FadeInFirstRunnable(AttendanceMainActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        activity.circle2.setVisibility(View.VISIBLE);
        TrackingHelper.animateScaleFade(activity.circle2, 0, 0, 1, 1, 3000);
    }
}
