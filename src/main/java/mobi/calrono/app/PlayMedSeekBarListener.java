/*
 * Keeps the media player and the elapsed-time Chronometer in step with drags on the seek bar.
 */
package mobi.calrono.app;

import android.os.SystemClock;
import android.widget.SeekBar;

class PlayMedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayMedItemActivity activity;

    PlayMedSeekBarListener(PlayMedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only drags by the user seek the player, so progress set by the updater does not loop
        // back into seekTo.
        if (fromUser) {
            this.activity.mediaPlayer.seekTo(progress);
            seekBar.setProgress(progress);
            activity.timer.setText(this.activity.sessionHelper.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The chronometer is paused while the thumb is held, so ticks do not overwrite the time
        // shown during the drag.
        activity.timer.stop();

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.timerBase = seekBar.getProgress();
        // Setting the base to now minus the progress makes the chronometer read that much time.
        // For example, progress 30,000 shows 00:00:30 on the next tick. It restarts only if the
        // player is still playing.
        this.activity.timer.setBase(SystemClock.elapsedRealtime() - this.activity.timerBase);
        if (this.activity.mediaPlayer.isPlaying())
            this.activity.timer.start();
    }
}
