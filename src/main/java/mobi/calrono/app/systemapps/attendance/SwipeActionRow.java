/*
 * Base for the swipeable action rows: holds the row's context, account key, touch layout, slide
 * animator and an animating flag that ClearAnimatingListener resets when the slide ends.
 * Subclasses supply show and hide, while the helpers move views along X and broadcast actions for
 * an account.
 */
package mobi.calrono.app.systemapps.attendance;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

abstract class SwipeActionRow {
    Context context;
    String accountKey;
    LinearLayout touchLayout;
    ObjectAnimator slideAnimator;
    boolean animating = false;

    abstract void show();

    abstract void hide();

    void setTranslation(View target, float x) {
        target.setTranslationX(x);
    }

    float getTranslation(View target) {
        return target.getTranslationX();
    }

    /**
     * The returned animator moves translationX from startX to endX and is not started here.
     */
    ObjectAnimator createSlideAnimator(View target, float startX, float endX) {
        return ObjectAnimator.ofFloat(target, "translationX", startX, endX);
    }

    void sendActionBroadcast(Context context, String accountId, String action) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.putExtra("accountId", accountId);
        broadcastIntent.setAction(action);
        context.sendBroadcast(broadcastIntent);
    }

    // Consumes every touch on the row
    void setupTouchBlocker(final AttendanceMainActivity activity) {
        touchLayout.setOnTouchListener((v, event) -> {
            event.getAction();
            return true;
        });
    }

    /**
     * slideAnimator must already be created, or this throws NullPointerException.
     */
    void attachEndListener() {
        slideAnimator.addListener(new ClearAnimatingListener(this));
    }

    /**
     * The returned listener starts the attendance action for accountKey on the activity once the
     * animation it is attached to ends.
     */
    DelayedItemRunnable createEndListener(AttendanceMainActivity activity, String accountKey, ActionPanelController controller) {
        return new DeferredAnimationEndListener(this, activity, accountKey, controller);
    }
}
