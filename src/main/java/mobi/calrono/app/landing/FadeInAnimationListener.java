/*
 * Chains the second step of the login screen's entry animation. When the logo animation ends, the
 * login section is revealed and faded in.
 */
package mobi.calrono.app.landing;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {
    final LoginFragment fragment;

    FadeInAnimationListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The section must be visible before the fade starts, or the alpha animation would have
        // nothing on screen to draw.
        fragment.loginSection.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f,1f);
        // The login form finishes appearing about 1600 ms after the logo animation begins: 800 ms
        // for the logo and 800 ms for this fade.
        fadeIn.setDuration(800);
        fragment.loginSection.startAnimation(fadeIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
