/*
 * Sets the details toolbar to GONE when its fade-out ends, so the view stays hidden instead of
 * returning at full opacity. Only the end callback acts.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.view.animation.Animation;

class HideOnEndListener implements Animation.AnimationListener {

    final AppBarOffsetListener owner;

    HideOnEndListener(AppBarOffsetListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity.detailsToolbarView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
