/*
 * Receives the player errors and state changes that VideoPlayerManager forwards from ExoPlayer.
 */
package mobi.calrono.app.feeds.video;

public interface PlayerListener {

    void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException e);

    void onPlayerStateChanged(boolean b, int i);
}
