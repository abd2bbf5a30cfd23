/*
 * Runnable that makes the activity's circle3 visible and then starts TrackingHelper's
 * scale-and-fade animation on it; visibility is set first so the animation can be seen.
 */
package mobi.calrono.app.systemapps.attendance;

import android.view.View;

import mobi.calrono.appsv2.TrackingHelper;

class FadeInSecondRunnable implements Runnable {
    final AttendanceMainActivity activity;

    FadeInSecondRunnable(AttendanceMainActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        activity.circle3.setVisibility(View.VISIBLE);
        TrackingHelper.animateScaleFade(activity.circle3, 0, 0, 1, 1, 3000);
    }
}
