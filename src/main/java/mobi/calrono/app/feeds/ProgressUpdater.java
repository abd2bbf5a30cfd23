/*
 * Copies the player's current position into the tracker and shows it on the seek bar and as
 * formatted time. Nothing changes while the player is paused or stopped.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;

class ProgressUpdater implements Runnable {
	final ProgressTimerTask task;

	ProgressUpdater(final ProgressTimerTask task) {
		this.task = task;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		if (task.player.isPlaying()) {
			task.tracker.setPage(task.player.getCurrentPosition());
			// The tracker's page holds the stored position, so the bar and the label show the same
			// value.
			task.seekBar.setProgress(task.tracker.getPage());
			task.timeText.setText(FeedUtils.formatDuration(task.tracker
					.getPage()));
		}
	}
}
