package mobi.calrono.app.feeds;

class AudioProgressUpdater implements Runnable{
    final FeedItemDetail feedItemDetail;
    AudioProgressUpdater(FeedItemDetail feedItemDetail){
        this.feedItemDetail = feedItemDetail;
    }

    @Override
    public void run() {
        if (feedItemDetail.seekBar != null && feedItemDetail.mediaPlayer2 != null && feedItemDetail.mediaPlayer2.isPlaying()) {
            feedItemDetail.seekBar.setProgress(feedItemDetail.mediaPlayer2.getCurrentPosition());

            feedItemDetail.durationText.setText(FeedUtils.formatDuration((long) feedItemDetail.mediaPlayer2.getCurrentPosition()));

        }
        // Reschedules every 100 ms even while paused. The loop continues until this runnable is
        // removed from mHandler.
        feedItemDetail.mHandler.postDelayed(this, 100);
    }
}
