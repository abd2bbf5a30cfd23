/*
 * On each frame of the logout slide animation, asks the stop slider to recompute the cross-fade of
 * the activity's two layers from the button's position.
 */
package mobi.calrono.app.systemapps.attendance;

import android.animation.ValueAnimator;

class LogoutSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final StopButtonSlider slider;

    LogoutSlideUpdateListener(StopButtonSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.slider.updateFadeState();
    }
}
