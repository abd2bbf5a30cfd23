package mobi.calrono.app.feeds.video;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.widget.Toast;

import java.io.File;

/**
 * Computes a video's size and duration. readSizeKb and readDurationSec store their results in
 * sizeKb and durationSec as well as returning them.
 */
public class VideoFileInfo {

    private Context context;

    int sizeKb = 0;

    long durationSec = 0L;

    public VideoFileInfo(Context context) {
        this.context = context;
    }

    /**
     * Check whether the video uses more than 1500 Kb per second of playback
     *
     * @param path absolute video file path
     * @return true if the video exceeds 1500 Kb per second
     */
    public boolean isLargeFile(String path) {
        File f = new File(path);
        sizeKb = readSizeKb(path);
        durationSec = readDurationSec(path);

        // Guards the division: a missing file, an empty file or a clip shorter than one second
        // (its duration truncates to 0) is never reported large.
        if (f.exists() && (sizeKb > 0 && durationSec > 0)) {
            // Integer Kb per second, e.g. 30000 Kb over 12 s gives 2500, which exceeds 1500.
            if ((int) (sizeKb / durationSec) > 1500) {
                return true;
            }
        }

        return false;
    }

    /**
     * Read size kb
     *
     * @param path absolute video file path
     * @return size in Kb
     */
    public int readSizeKb(String path) {
        File f = new File(path);
        if (f.exists()) {
            // Whole kilobytes, rounded down: a 1023-byte file reads as 0. A missing file leaves
            // the previous sizeKb in place.
            sizeKb = Integer.parseInt(String.valueOf(f.length() / 1024));
        }

        return sizeKb;
    }

    /**
     * Read (playback) duration in seconds
     *
     * @param path absolute video file path
     * @return duration in seconds
     */
    public long readDurationSec(String path) {
        File f = new File(path);
        if (!f.exists()) {
            // A missing file shows a toast and returns 0 without updating durationSec.
            Toast.makeText(context, "File not available at path", Toast.LENGTH_SHORT).show();
            return 0;
        }

        //Use the library and get duration in miliseconds
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationMs = retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationSec = durationMs != null ? Long.valueOf(durationMs) : 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        //Convert ms to seconds
        durationSec = durationSec / 1000;

        return durationSec;
    }
}
