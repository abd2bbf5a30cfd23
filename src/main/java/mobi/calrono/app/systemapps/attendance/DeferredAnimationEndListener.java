/*
 * Animation listener that starts the attendance action for its key and panel on the activity only
 * when the slide animation has finished.
 */
package mobi.calrono.app.systemapps.attendance;

import android.animation.Animator;

class DeferredAnimationEndListener extends DelayedItemRunnable {
    final SwipeActionRow owner;
    final AttendanceMainActivity activity;
    final String key;
    final ActionPanelController panel;

    DeferredAnimationEndListener(SwipeActionRow owner, AttendanceMainActivity activity, String key, ActionPanelController panel) {
        this.owner = owner;
        this.activity = activity;
        this.key = key;
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Runs on the animation's end callback, so the action starts after the row stops moving.
        activity.startAttendanceAction(key, panel);
    }
}
