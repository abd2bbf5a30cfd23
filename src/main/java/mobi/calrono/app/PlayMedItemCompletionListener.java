/*
 * Resets the player activity when playback reaches the end of the media.
 */
package mobi.calrono.app;

import android.media.MediaPlayer;

class PlayMedItemCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayMedItemActivity activity;

    PlayMedItemCompletionListener(PlayMedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.resetPlayer();
    }
}
