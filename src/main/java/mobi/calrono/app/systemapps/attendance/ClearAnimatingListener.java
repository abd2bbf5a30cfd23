/*
 * Clears the owning row's animating flag once its slide animation ends;
 * SwipeActionRow.attachEndListener attaches it.
 */
package mobi.calrono.app.systemapps.attendance;

import android.animation.Animator;

class ClearAnimatingListener extends DelayedItemRunnable {
    final SwipeActionRow owner;

    ClearAnimatingListener(SwipeActionRow owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.animating = false;
    }
}
