/*
 * Updates the view on every animation frame, copying the animator's current value into both the X
 * and Y scale so the view grows or shrinks evenly.
 */
package mobi.calrono.app.core;

import android.animation.ValueAnimator;
import android.view.View;

class ScaleAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final ItemChangeAnimator changeAnimator;
    final View view;

    ScaleAnimationListener(ItemChangeAnimator changeAnimator, View animV) {
        this.changeAnimator = changeAnimator;
        this.view = animV;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, as from ValueAnimator.ofFloat; any other value
        // type fails this cast.
        float value = (Float) animation.getAnimatedValue();
        view.setScaleX(value);
        view.setScaleY(value);
    }
}
