/*
 * Begins the verified screen's motion. It starts the staggered image pulses, then spins
 * iconSection around its center without end.
 */
package mobi.calrono.app.login;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class LoaderRotateRunnable implements Runnable {
    final VerifiedFragment fragment;

    LoaderRotateRunnable(VerifiedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startImageAnimations();
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // One full turn takes 14 seconds, which with the linear interpolator is a steady 360/14,
        // about 25.7 degrees per second.
        rotate.setDuration(14000);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        fragment.iconSection.startAnimation(rotate);
    }
}
