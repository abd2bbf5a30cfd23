/*
 * Calls the host's updateAlpha on every frame of the slideBack animation, so the layers fade back
 * as the button returns.
 */
package mobi.calrono.app.systemapps.attendance;

import android.animation.ValueAnimator;

class SlideAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final SlideButtonController host;
    SlideAnimationUpdateListener(SlideButtonController host)
    {
        this.host = host;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        host.updateAlpha();
    }
}
