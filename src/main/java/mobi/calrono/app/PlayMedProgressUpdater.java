/*
 * Copies the media player's position and duration into the seek bar while playback runs.
 */
package mobi.calrono.app;

class PlayMedProgressUpdater implements Runnable {
    final PlayMedItemActivity activity;

    PlayMedProgressUpdater(PlayMedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer.isPlaying()) {
            int currentPosition = activity.mediaPlayer.getCurrentPosition();
            int total = activity.mediaPlayer.getDuration();

            // The maximum is reset on every run, so the bar follows the duration the player
            // reports, in milliseconds, the same unit as the position.
            activity.seekBar.setMax(total);
            activity.seekBar.setProgress(currentPosition);
            // The runnable posts itself again with no delay for as long as the player is playing.
            // Once playback stops, no new post is made and the loop ends.
            activity.handler.postDelayed(this, 0);
        }
    }
}
