/*
 * Runs on every frame while the stop button slides back to rest, recomputing the cross-fade of the
 * first and second layers from its position.
 */
package mobi.calrono.app.systemapps.attendance;

import android.animation.ValueAnimator;

class StopSlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final StopButtonSlider slider;

    StopSlideUpdateListener(StopButtonSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.slider.updateFadeState();
    }
}
