/*
 * Mirrors the media player's buffering percentage onto the seek bar of the activity that owns the
 * given play task, logging each update.
 */
package mobi.calrono.app.feeds;

import android.media.MediaPlayer;
import android.util.Log;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener
{
	final AudioActivity.PlayTask owner;
	BufferingListener(AudioActivity.PlayTask playTask)
	{
		owner = playTask;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) 
	{
		Log.v("player", "buffer " + percent );
		owner.activity.seekBar.setProgress(percent);
	}
}
