/*
 * Polls NewPost's media player every 100 ms and copies its position in milliseconds to the seek
 * bar and the formatted duration label while it plays.
 */
package mobi.calrono.app.feeds;

class AudioProgressRunnable implements Runnable {
    final NewPost post;

    AudioProgressRunnable(NewPost post) {
        this.post = post;
    }

    @Override
    public void run() {

        if (post.seekBar != null) {
            if (post.mediaPlayer != null && post.mediaPlayer.isPlaying()) {
                post.seekBar.setProgress(post.mediaPlayer.getCurrentPosition());
                post.durationText.setText(FeedUtils.formatDuration((long) post.mediaPlayer.getCurrentPosition()));
            }
        }
        // Reschedules itself on every run, so polling goes on while paused or with no player.
        post.mHandler.postDelayed(this, 100);
    }
}
