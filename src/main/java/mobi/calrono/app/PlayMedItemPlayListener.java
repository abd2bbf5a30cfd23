/*
 * Sends a play-button click to the activity's togglePlayback.
 */
package mobi.calrono.app;

import android.view.View;

class PlayMedItemPlayListener implements View.OnClickListener {
    final PlayMedItemActivity activity;

    PlayMedItemPlayListener(PlayMedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePlayback();
    }
}
