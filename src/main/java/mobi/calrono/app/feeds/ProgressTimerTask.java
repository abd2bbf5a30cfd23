/*
 * Drives the audio progress display from a Timer. Each run happens on the timer's thread and posts
 * a ProgressUpdater to a Handler, which updates the seek bar and time label on the Handler's
 * thread.
 */
package mobi.calrono.app.feeds;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.TimerTask;

public class ProgressTimerTask extends TimerTask {
	Handler handler;
	SeekBar seekBar;
	MediaPlayer player;
	FeedItemInfo tracker;
	TextView timeText;

	public ProgressTimerTask(SeekBar seekBar, MediaPlayer player,
			FeedItemInfo tracker, final TextView timeText) {

		this.seekBar = seekBar;
		this.tracker = tracker;
		this.player = player;
		this.timeText = timeText;
		// The Handler binds to the looper of the thread that builds the task. The task must
		// therefore be built on the UI thread for the updates to touch views.
		handler = new Handler();
	}

	@Override
	public void run() {
		handler.post(new ProgressUpdater(this));
	}
}
