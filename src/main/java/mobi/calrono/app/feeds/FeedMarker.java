/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package mobi.calrono.app.feeds;

public interface FeedMarker {

}
