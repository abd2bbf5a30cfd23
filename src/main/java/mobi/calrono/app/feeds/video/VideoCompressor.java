package mobi.calrono.app.feeds.video;

import com.vincent.videocompressor.VideoCompress;

/**
 * Low-level video compression
 */
public class VideoCompressor {

    /**
     * Compression with VideoCompression
     *
     * @param srcPath  video source path
     * @param destPath external destination folder
     * @param quality string which takes values "low", "med", "high"
     * @param listener callbacks
     */
    public static void compressVideo(String srcPath, String destPath, String quality, CompressionListener listener) {


        int start = srcPath.lastIndexOf("/");
        String videoName = srcPath.substring((start + 1));

        // "low" and "high" write to destPath as given. "med" appends the source file name plus
        // "_med.mp4", so destPath needs a trailing separator. Only "low" reaches the listener. Any
        // other quality does nothing and fires no callback.
        if (quality.equals("low")) {
            VideoCompress.compressVideoLow(srcPath, destPath, new ForwardingCompressListener(listener, destPath));
        }

        if (quality.equals("med")) {

            VideoCompress.compressVideoMedium(srcPath, destPath + videoName + "_med.mp4", new NoOpMediumCompressListener());

        }

        if (quality.equals("high")) {
            VideoCompress.compressVideoHigh(srcPath, destPath, new NoOpHighCompressListener());

        }
    }
}
