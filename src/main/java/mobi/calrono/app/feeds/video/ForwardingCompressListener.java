package mobi.calrono.app.feeds.video;

import com.vincent.videocompressor.i_2.a_2;

/**
 * Passes progress, error and success on to a CompressionListener. Success reports the output path
 * given at construction rather than a value from the callback.
 */
final class ForwardingCompressListener implements a_2 {
    final String outputPath;
    final CompressionListener listener;

    ForwardingCompressListener(CompressionListener listener, String outputPath) {
        this.listener = listener;
        this.outputPath = outputPath;
    }

    @Override
    public void a(float percent) {
        listener.onProgress(percent);
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {
        listener.onError();
    }

    @Override
    public void onSuccess() {
        listener.onSuccess(outputPath);
    }
}
