/*
 * Closes the player activity through its finish control, in the same way as the exit listener:
 * finish() first, then the slide transition.
 */
package mobi.calrono.app;

import android.view.View;

import mobi.calrono.app.util.ActivityTransitions;

class PlayMedItemFinishListener implements View.OnClickListener {
    final PlayMedItemActivity activity;

    PlayMedItemFinishListener(PlayMedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        ActivityTransitions.popToRight(activity);
    }
}
