/*
 * Closes the player activity through its exit control and runs the slide transition helper right
 * after finish().
 */
package mobi.calrono.app;

import android.view.View;

import mobi.calrono.app.util.ActivityTransitions;

class PlayMedItemExitListener implements View.OnClickListener {
    final PlayMedItemActivity activity;

    PlayMedItemExitListener(PlayMedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        ActivityTransitions.popToRight(activity);
    }
}
