/*
 * Click handler that wipes the free-draw canvas and, in a conversation screen, disables sending
 * and clears hasDrawing.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.View;

class ClearCanvasListener implements View.OnClickListener {
    final FreeDrawFragment fragment;
    ClearCanvasListener(FreeDrawFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.clearCanvas();
        // conversation is only assigned when hasTitleBar is set, so it must not be touched
        // otherwise.
        if (fragment.hasTitleBar) {
            fragment.conversation.disableSend();
            fragment.conversation.hasDrawing = false;
        }
    }
}
