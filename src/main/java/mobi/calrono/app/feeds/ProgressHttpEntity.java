/*
 * Wraps an HTTP entity so that writing its body reports upload progress as a percentage. The
 * wrapped entity writes into a counting stream, which calls the listener after each bulk write.
 */
package mobi.calrono.app.feeds;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressHttpEntity extends HttpEntityWrapper {
    private ProgressListener listener;

    public ProgressHttpEntity(HttpEntity wrapped, ProgressListener listener) {
        super(wrapped);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // A stream that is already counting is reused as is, so the same bytes are never counted
        // twice.
        if (!(out instanceof ProgressOutputStream)) {
            out = new ProgressOutputStream(out, this.listener, getContentLength());
        }

        wrappedEntity.writeTo(out);
    }

    public interface ProgressListener {
        void onProgress(float percentage);
    }

    public static class ProgressOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        private long bytesWritten;
        private long totalBytes;

        public ProgressOutputStream(OutputStream out, ProgressListener listener, long total) {
            super(out);
            this.listener = listener;
            this.bytesWritten = 0;
            this.totalBytes = total;
        }

        /**
         * Returns the percentage of the upload progression.
         */
        private float getPercent() {
            // For example, 2048 of 8192 bytes gives 2048 / 8192 * 100 = 25.0; the cast to float
            // keeps the division from truncating.
            return (float) bytesWritten / totalBytes * 100.0F;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            // The byte count and the callback come only after the underlying write returns, so a
            // failed write is not counted.
            out.write(buffer, offset, length);
            this.bytesWritten += length;
            listener.onProgress(getPercent());
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            out.write(buffer);
            this.bytesWritten += buffer.length;
            listener.onProgress(getPercent());
        }
    }
}
