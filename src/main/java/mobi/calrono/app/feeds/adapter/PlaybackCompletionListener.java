/*
 * When the shared player finishes a clip, marks the current playerController as stopped at
 * position 0. It also cancels the timer, resets the seek bar and icon of the row that started
 * playback, and rebinds the list.
 */
package mobi.calrono.app.feeds.adapter;

import android.media.MediaPlayer;

import mobi.calrono.app.svasa.R;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioItemHolder.PrepareAudioTask owner;
    PlaybackCompletionListener(AudioItemHolder.PrepareAudioTask owner) {
        this.owner = owner;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.holder.feedActivity.playerController.setLoaded(false);
        owner.holder.cancelTimer();
        owner.holder.feedActivity.playerController.setPage(0);
        owner.holder.seekBar.setProgress(0);
        owner.holder.secondaryIcon.setImageResource(R.drawable.icon_play);
        owner.holder.adapter.notifyDataSetChanged();
    }
}
