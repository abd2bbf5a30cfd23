/*
 * Updates the view on every animation frame, setting its X and Y scale to the same animated value
 * so the view resizes evenly about its pivot.
 */
package mobi.calrono.app.core;

import android.animation.ValueAnimator;
import android.view.View;

class SettleScaleAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final ItemChangeAnimator changeAnimator;
    final View view;

    SettleScaleAnimationListener(ItemChangeAnimator changeAnimator, View animatedView) {
        this.changeAnimator = changeAnimator;
        this.view = animatedView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float animator; an int or object animator would throw
        // ClassCastException here.
        float value = (Float) animation.getAnimatedValue();
        view.setScaleX(value);
        view.setScaleY(value);
    }
}
