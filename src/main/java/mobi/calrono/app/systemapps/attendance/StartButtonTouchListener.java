/*
 * Turns touches on the start button into a drag. Events are refused while an animation runs;
 * otherwise each event refreshes the layer fade. A press is accepted only on the start text area
 * at the right edge. Moves drag the button until it comes close to the end, and a release or
 * cancel animates it back.
 */
package mobi.calrono.app.systemapps.attendance;

import android.view.MotionEvent;
import android.view.View;

class StartButtonTouchListener implements View.OnTouchListener
{
    final SlideButtonController host;
    float downX;

    StartButtonTouchListener(SlideButtonController host)
    {
        this.host = host;
        downX = 0.0f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {

        if (host.animating)
            return false;

        host.updateAlpha();
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getRawX();
                // only a touch on the start button area begins a drag
                if (downX <= host.activity.displayMetrics.widthPixels - host.startText.getWidth())
                    return false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the translation has come down to the tail width or less, the swipe counts
                // as complete, and slideToEnd sets animating so later events are refused.
                if (host.getTranslation(view) <= host.tail.getWidth())
                    host.slideToEnd(view);
                else
                    SlideButtonController.dragFromTouch(host, view, motionEvent, downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Falls through to default, which returns true.
                host.slideBack(view);
            default:
                return true;
        }
    }
}
