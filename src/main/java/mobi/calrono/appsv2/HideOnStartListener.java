/*
 * Sets the profile title view to GONE as soon as its fade-out animation starts. Only the start
 * callback acts; the end and repeat callbacks are empty.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.view.animation.Animation;

class HideOnStartListener implements Animation.AnimationListener {

    final AppBarOffsetListener owner;

    HideOnStartListener(AppBarOffsetListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.activity.titleView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
