/*
 * A callback with a single method, called when a feed action is done; it passes no result.
 */
package mobi.calrono.app.feedsV2;

public interface FeedActionCallback {
    void onDone();
}
