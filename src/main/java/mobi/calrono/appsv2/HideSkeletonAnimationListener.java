/*
 * Hides the activity's skeleton overlay once an animation finishes.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener that hides the skeleton overlay ({@code dialogView}) once
 * the animation ends.
 */
class HideSkeletonAnimationListener implements Animation.AnimationListener {

    private final ReportsFragment fragment;

    HideSkeletonAnimationListener(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // Acting only at the end keeps the overlay visible for the whole animation; the start and
        // repeat hooks do nothing.
        fragment.activity.dialogView.setVisibility(View.GONE);
    }
}
