/*
 * Pulses imageView3 of VerifiedFragment between full and half size, 800 ms each way, with a linear
 * interpolator replacing the eased one createScaleAnimation sets.
 */
package mobi.calrono.app.login;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

class Image3AnimationRunnable implements Runnable {
    final VerifiedFragment fragment;

    Image3AnimationRunnable(VerifiedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Animation zoom =
                fragment.createScaleAnimation(1, 0.5f, 10, 800, 500);
        zoom.setInterpolator(new LinearInterpolator());
        fragment.imageView3.startAnimation(zoom);
    }
}
