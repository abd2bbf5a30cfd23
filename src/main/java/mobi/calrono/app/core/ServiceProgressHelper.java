package mobi.calrono.app.core;

import java.util.Locale;

/**
 * Formats a media position for the player's timer.
 */
public class ServiceProgressHelper {

    /** A position in ms as zero-padded HH:MM:SS, e.g. 3725000 gives "01:02:05" (as the chronometer shows it). */
    public String formatTime(long positionMs) {
        long h = positionMs / 3600000;
        long m = (positionMs % 3600000) / 60000;
        long s = (positionMs % 60000) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }
}
