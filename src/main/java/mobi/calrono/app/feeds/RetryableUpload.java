/*
 * Contract for an upload that can start another attempt of itself through retry().
 */
package mobi.calrono.app.feeds;

public interface RetryableUpload {
    void retry();
}
