/*
 * Callback contract that passes back a success flag and a message string.
 */
package mobi.calrono.app.feeds.adapter;

public interface ResultCallback {
    void onResult(boolean success, String message);
}
