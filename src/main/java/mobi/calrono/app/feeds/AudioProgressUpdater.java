/*
 * Keeps the audio seek bar and position label in step with playback. Each run copies the player's
 * current position to both views.
 */
package mobi.calrono.app.feeds;

class AudioProgressUpdater implements Runnable{
    final FeedItemDetail feedItemDetail;
    AudioProgressUpdater(FeedItemDetail feedItemDetail){
        this.feedItemDetail = feedItemDetail;
    }

    @Override
    public void run() {
        if (feedItemDetail.seekBar != null && feedItemDetail.audioPlayer != null && feedItemDetail.audioPlayer.isPlaying()) {
            feedItemDetail.seekBar.setProgress(feedItemDetail.audioPlayer.getCurrentPosition());

            feedItemDetail.durationText.setText(FeedUtils.formatDuration((long) feedItemDetail.audioPlayer.getCurrentPosition()));

        }
        // The task reposts itself every 100 ms even while paused or with no player, so updates
        // resume as soon as playback starts.
        feedItemDetail.mHandler.postDelayed(this, 100);
    }
}
