/*
 * Seeks the new post's audio player to the bar's position once the user lifts their finger.
 * Movement during dragging is ignored, and nothing happens when there is no player.
 */
package mobi.calrono.app.feeds;

import android.media.MediaPlayer;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final NewPost post;

	SeekBarListener(final NewPost post) {
		this.post = post;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		MediaPlayer player = post.mediaPlayer;
		if (player != null) {
			// seekTo takes milliseconds, so the bar's progress must be kept in milliseconds too.
			player.seekTo(seekBar.getProgress());
		}

	}

}
