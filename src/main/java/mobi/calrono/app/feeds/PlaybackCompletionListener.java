/*
 * When playback ends, stops the player and resets it to the idle state, so it needs a new data
 * source before it can play again.
 */
package mobi.calrono.app.feeds;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final AudioActivity.PlayTask owner;

	PlaybackCompletionListener(final AudioActivity.PlayTask owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
		mp.reset();
	}
}
