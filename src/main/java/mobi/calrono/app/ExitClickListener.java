/*
 * Click handler that plays the activity's zoom-in animation on the tapped view, then finishes the
 * activity 200 ms later through FinishActivityTask, so the animation is seen first.
 */
package mobi.calrono.app;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final NotificationListActivity activity;

    ExitClickListener(NotificationListActivity notificationListActivity) {
        this.activity = notificationListActivity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(this.activity.zoomInAnimation);
        v.postDelayed(new FinishActivityTask(this), 200);
    }
}
