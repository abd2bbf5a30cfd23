package mobi.calrono.app.feeds;

/**
 * Empty marker interface that declares no methods.
 */
public interface FeedMarker2 {
}
