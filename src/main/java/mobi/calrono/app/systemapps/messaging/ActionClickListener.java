/*
 * Forwards a click on whatever view it is attached to straight to the image activity's
 * performAction method.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final MsgImageActivity activity;

    ActionClickListener(MsgImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.performAction();
    }
}
