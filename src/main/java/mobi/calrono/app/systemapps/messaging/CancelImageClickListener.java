/*
 * Closes the image activity with a canceled result when clicked, so the caller gets back no image
 * or caption.
 */
package mobi.calrono.app.systemapps.messaging;

import android.app.Activity;
import android.view.View;

class CancelImageClickListener implements View.OnClickListener {
    final MsgImageActivity activity;

    CancelImageClickListener(MsgImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
