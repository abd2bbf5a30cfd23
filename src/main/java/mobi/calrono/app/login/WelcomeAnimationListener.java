/*
 * Waits three seconds after the welcome fade-in ends, then runs the login redirect on the looper
 * of the thread that receives the end callback. The start and repeat callbacks do nothing.
 */
package mobi.calrono.app.login;

import android.os.Handler;
import android.view.animation.Animation;

class WelcomeAnimationListener  implements Animation.AnimationListener {
    final WelcomeFragment fragment;
    WelcomeAnimationListener(WelcomeFragment welcomeFragment) {
        fragment = welcomeFragment;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().postDelayed(new LoginRedirectTask(this), 3000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
