/*
 * Pulses imageView1 of VerifiedFragment between full and half size, 800 ms each way, with a linear
 * interpolator replacing the eased one createScaleAnimation sets.
 */
package mobi.calrono.app.login;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

class Image1AnimationRunnable implements Runnable {
    final VerifiedFragment fragment;

    Image1AnimationRunnable(VerifiedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Animation zoom =
                fragment.createScaleAnimation(1, 0.5f, 10, 800, 250);
        zoom.setInterpolator(new LinearInterpolator());
        fragment.imageView1.startAnimation(zoom);
    }
}
