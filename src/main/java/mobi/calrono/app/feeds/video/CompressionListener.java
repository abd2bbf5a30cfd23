package mobi.calrono.app.feeds.video;

/**
 * Compression listener
 */
public interface CompressionListener {
    /**
     * Notifies compression progress (percentage)
     *
     * @param percent progress value
     */
    void onProgress(float percent);

    /**
     * Notifies compression success with a new compressed video file path.
     *
     * @param newPath compressed video path
     */
    void onSuccess(String newPath);

    /**
     * Notifies compression failure
     */
    void onError();
}
