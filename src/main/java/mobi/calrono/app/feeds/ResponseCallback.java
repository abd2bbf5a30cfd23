/*
 * Receives a reply's body text and HTTP status, or 0 after a failure.
 */
package mobi.calrono.app.feeds;

public interface ResponseCallback {

    void onResponse(String response, int status_code);
}
