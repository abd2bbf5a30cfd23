/*
 * Calls the host's updateAlpha on every frame of the slideToEnd animation, so the layer crossfade
 * follows the button.
 */
package mobi.calrono.app.systemapps.attendance;

import android.animation.ValueAnimator;

class ReturnAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final SlideButtonController host;

    ReturnAnimationUpdateListener(SlideButtonController host)
    {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        host.updateAlpha();
    }
}
