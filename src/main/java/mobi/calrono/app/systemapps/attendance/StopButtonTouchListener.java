/*
 * Turns touches on the stop button into the logout swipe. A press is accepted only within the
 * button text's width from the screen's left edge, since raw X is a screen coordinate. Moves drag
 * the button until its translation reaches minus the tail width, which calls slideToEnd. Release
 * or cancel slides it back. Touches are ignored while the slider animates, and every other event
 * first refreshes the layer cross-fade.
 */
package mobi.calrono.app.systemapps.attendance;

import android.view.MotionEvent;
import android.view.View;

class StopButtonTouchListener implements View.OnTouchListener {
    float startX;
    final StopButtonSlider slider;

    StopButtonTouchListener(StopButtonSlider slider) {
        this.slider = slider;
        this.startX = 0f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.slider.animating) return false;
        int action = event.getAction();

        this.slider.updateFadeState();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.startX = event.getRawX();
                if (this.startX < this.slider.stopButtonText.getWidth()) {
                    this.slider.activity.updateButtons(AttendanceHelper.ButtonType.STOP_BTN);
                    return true;
                } else {
                    return false;
                }

            case MotionEvent.ACTION_MOVE:
                if (this.slider.getTranslation(v) >= -this.slider.tailView.getWidth()) {
                    this.slider.slideToEnd(v);
                    return true;
                } else {
                    this.slider.dragBy(v, event, this.startX);
                    return true;
                }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.slider.slideBack(v);
                return true;

        }
        return true;
    }
}
