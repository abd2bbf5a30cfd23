/*
 * Receives a file download's percentage progress and its final success or failure.
 */
package mobi.calrono.appsv2;

public interface DownloadListener {
    void updateProgress(int progress);

    void onDownloadResult(boolean success);
}
