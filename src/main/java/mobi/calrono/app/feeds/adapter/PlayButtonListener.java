/*
 * Toggles playback of one audio row on the activity's shared player. A playing item pauses and
 * saves its position. A paused item with a saved position resumes in place if it owns the player,
 * or reloads through PlayAudioTask if not. An item with no position first pauses any other playing
 * item, then starts through PrepareAudioTask if its file is downloaded.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;

import java.io.File;

import mobi.calrono.app.svasa.R;

class PlayButtonListener implements View.OnClickListener {
    final AudioItemHolder holder;
    PlayButtonListener(AudioItemHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        if (holder.playback.isLoaded()) {
            holder.secondaryIcon.setImageResource(R.drawable.icon_play);
            holder.playback.setLoaded(false);
            holder.feedActivity.mediaPlayer.pause();
            // The saved page lets the next click resume here, e.g. 15300 ms.
            holder.playback.setPage(holder.feedActivity.mediaPlayer.getCurrentPosition());
            holder.cancelTimer();
        } else {
            if (holder.playback.getPage() > 0) {
                // Matching titles mean the shared player still holds this item's file, so seek and
                // start need no reload.
                if (holder.feedActivity.playerController.getTitle().equals(holder.playback.getTitle())) {
                    holder.feedActivity.mediaPlayer.seekTo(holder.playback.getPage());
                    holder.feedActivity.mediaPlayer.start();
                    holder.playback.setLoaded(true);
                    holder.secondaryIcon.setImageResource(R.drawable.icon_pause);
                    holder.resumePlayback();
                } else {
                    // Stops the old item's progress timer before a new player replaces it.
                    holder.cancelTimer();
                    holder.new PlayAudioTask().execute(1);
                }
            } else {
                // Pause whatever other item is currently playing
                if (holder.feedActivity.playerController != null && holder.feedActivity.playerController.isLoaded()) {
                    holder.feedActivity.playerController.setLoaded(false);
                    holder.feedActivity.mediaPlayer.pause();
                    holder.feedActivity.playerController.setPage(holder.feedActivity.mediaPlayer.getCurrentPosition());
                    holder.seekBar.setProgress(holder.feedActivity.playerController.getPage());
                    holder.cancelTimer();
                    holder.adapter.notifyDataSetChanged();
                }
                File file = new File(holder.getAudioPath());
                // A clip not yet downloaded does nothing on this click; the download button
                // fetches it first.
                if (file.exists()) {
                    holder.new PrepareAudioTask().execute("");
                }
            }
        }
    }
}
