/*
 * Callbacks from the video player for one VideoViewHolder. When playback ends, it drops the saved
 * position under the holder's video id, which bindFeedItem sets to the post id. It also removes
 * the player view, so the next play starts without a resume seek. On a playback error it shows a
 * toast whose text depends on whether a network is available.
 */
package mobi.calrono.app.newfeeds;

import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.video.PlayerListener;
import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.svasa.R;

class VideoPlayerListener implements PlayerListener
{

    final VideoViewHolder videoViewHolder;

    VideoPlayerListener(VideoViewHolder videoViewHolder) {this.videoViewHolder = videoViewHolder;}

    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
    {
        String key = videoViewHolder.videoObj.getId();
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // 4 is the player's "ended" state
        if (playbackState == 4)
        {
            manager.removePosition(key);
            manager.removePlayerView();
        }
    }

    @Override public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException e)
    {
        if (NetworkUtils.isNetworkAvailable(videoViewHolder.context))
        {
            Toast.makeText(videoViewHolder.context, videoViewHolder.context.getString(R.string.error_playing_video), Toast.LENGTH_SHORT).show();
        }else
        {
            Toast.makeText(videoViewHolder.context, "Internet not avaliable", Toast.LENGTH_SHORT).show();
        }
    }
}
