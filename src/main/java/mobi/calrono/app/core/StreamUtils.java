package mobi.calrono.app.core;

import java.io.InputStream;

import mobi.calrono.app.util.ServerDateUtils;

/**
 * Reading response bodies (the same as AppHelper.readStreamToString: lines joined without line
 * breaks, the stream left open, "" or the part read so far on a read error).
 */
public class StreamUtils {

    public static String readStreamToString(InputStream stream) {
        return AppHelper.readStreamToString(stream);
    }

    public static String readStream(InputStream stream) {
        return AppHelper.readStreamToString(stream);
    }

    /** A server time (UTC) in fromPattern, shown in the device's time zone in toPattern; "" when it does not parse. */
    public static String convertDateFormat(String fromPattern, String toPattern, String date) {
        return ServerDateUtils.convertDateFormat(date, fromPattern, toPattern);
    }
}
