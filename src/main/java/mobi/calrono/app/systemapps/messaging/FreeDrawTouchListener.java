/*
 * Turns touches on the drawing view into marks on the fragment's bitmap: a move draws a line from
 * the previous point, a lift draws a dot, and in a conversation both enable sending and set
 * hasDrawing.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.MotionEvent;
import android.view.View;

class FreeDrawTouchListener implements View.OnTouchListener {
    final FreeDrawFragment fragment;
    FreeDrawTouchListener(FreeDrawFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // A down event only records the point, so the first move draws from where the finger
            // landed.
            case MotionEvent.ACTION_DOWN:
                fragment.touchX = motionEvent.getX();
                fragment.touchY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (fragment.hasTitleBar) {
                    fragment.conversation.enableSend();
                    fragment.conversation.hasDrawing=true;
                }
                fragment.touchX = motionEvent.getX();
                fragment.touchY = motionEvent.getY();
                // Example: a down at (10,10) followed by a move to (14,12) draws a segment from
                // (10,10) to (14,12).
                fragment.canvas.drawLine(fragment.lastX, fragment.lastY, fragment.touchX, fragment.touchY, fragment.paint);
                fragment.drawView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (fragment.hasTitleBar) {
                    fragment.conversation.enableSend();
                    fragment.conversation.hasDrawing=true;
                }
                fragment.touchX = motionEvent.getX();
                fragment.touchY = motionEvent.getY();
                // A dot at the lift point means a tap with no movement still leaves a mark.
                fragment.canvas.drawPoint(fragment.touchX,fragment.touchY, fragment.paint);
                fragment.drawView.invalidate();
                break;
            default:
                break;
        }
        // Runs after every action, including unhandled ones, so the next segment starts at this
        // event's point.
        fragment.lastX = fragment.touchX;
        fragment.lastY = fragment.touchY;
        // Returning true consumes the down event, so the move and up events of the same gesture
        // keep arriving.
        return true;
    }
}
