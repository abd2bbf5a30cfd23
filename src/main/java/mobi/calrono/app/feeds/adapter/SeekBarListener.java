/*
 * Applies a seek-bar drag when the finger lifts: the new progress becomes the item's saved page.
 * The shared player also jumps there if it holds this item.
 */
package mobi.calrono.app.feeds.adapter;

import android.widget.SeekBar;

import mobi.calrono.app.feeds.FeedUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AudioItemHolder holder;
    SeekBarListener(AudioItemHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only seek the player when this item is the one currently loaded
        if (holder.feedActivity.mediaPlayer != null && holder.feedActivity.playerController.getTitle().equals(holder.playback.getTitle())) {
            holder.playback.setPage(seekBar.getProgress());
            holder.feedActivity.mediaPlayer.seekTo(holder.playback.getPage());
            // Time text is refreshed only in this branch; other items show the new page on their
            // next bind.
            holder.spareText.setText(FeedUtils.formatDuration((long) holder.playback.getPage()));
        } else {
            // A positive page makes a later PlayButtonListener click resume or reload from this
            // position.
            holder.playback.setPage(seekBar.getProgress());
        }
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}
}
