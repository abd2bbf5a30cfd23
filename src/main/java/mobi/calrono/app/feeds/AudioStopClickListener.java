/*
 * Discards a recorded audio attachment on a new post. It hides the audio panel, re-enables the
 * other attachment controls, releases any player and shows the bottom bar again. The post resets
 * its audio player last.
 */
package mobi.calrono.app.feeds;

import android.media.MediaPlayer;
import android.view.View;

class AudioStopClickListener implements View.OnClickListener {
	final NewPost post;

	AudioStopClickListener(final NewPost post) {
		this.post = post;
	}

	@Override
	public void onClick(View v) {
		post.audioLayout.setVisibility(View.GONE);
		post.folderLayout.setEnabled(true);
		post.cameraLayout.setEnabled(true);
		post.attachFilesButton.setEnabled(true);
		post.audioPath = null;
		MediaPlayer player = post.mediaPlayer;
		if (player != null) {
			// Stop comes before release, and release frees the player for good, so the reference
			// is set to null below and must not be used again.
			player.stop();
			player.release();
		}
		post.recording = false;
		post.recordingTime.setText("00:00");
		post.mediaPlayer = null;
		post.bottomLayout.setVisibility(View.VISIBLE);
		post.resetAudioPlayer();
	}
}
