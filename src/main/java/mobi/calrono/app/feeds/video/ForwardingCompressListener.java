/*
 * Adapts the compression library's callback to CompressionListener. Progress and failure pass
 * straight through and start is dropped. Success reports the output path given at construction,
 * because the library's onSuccess carries no path.
 */
package mobi.calrono.app.feeds.video;

import com.vincent.videocompressor.VideoCompress;

final class ForwardingCompressListener implements VideoCompress.CompressListener {
    final String outputPath;
    final CompressionListener listener;

    ForwardingCompressListener(CompressionListener listener, String outputPath) {
        this.listener = listener;
        this.outputPath = outputPath;
    }

    @Override
    public void onProgress(float percent) {
        listener.onProgress(percent);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFail() {
        listener.onError();
    }

    @Override
    public void onSuccess() {
        listener.onSuccess(outputPath);
    }
}
