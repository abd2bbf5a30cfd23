/*
 * When the animation it listens to ends, it asks the inbox fragment to fade its content in,
 * passing the fragment's animationDuration plus 150 as the duration argument.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {
    final UserLeaveInboxFragment fragment;

    FadeInAnimationListener(UserLeaveInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(300);
        fragment.fadeContent(true, fragment.animationDuration + 150);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
