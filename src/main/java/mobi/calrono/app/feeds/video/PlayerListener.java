package mobi.calrono.app.feeds.video;

/**
 * Receives error and state-change events relayed by VideoPlayerManager's player event listener.
 */
public interface PlayerListener {

    void onPlayerError(c.f.a.a.h_2 e);

    void onPlayerStateChanged(boolean b, int i);
}
