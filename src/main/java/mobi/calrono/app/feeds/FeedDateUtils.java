package mobi.calrono.app.feeds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Feed times: server times (UTC, "dd-MM-yyyy HH:mm:ss" with or without ".SSS") turned into the
 * device's time zone as "dd-MM-yyyy HH:mm:ss", which the feed screens parse. A time that does not
 * parse gives "".
 */
public class FeedDateUtils {

    private static final String LOCAL_PATTERN = "dd-MM-yyyy HH:mm:ss";

    public static String normalizeDate(String date) {
        return mobi.calrono.app.util.ServerDateUtils.reformatDateString(date, LOCAL_PATTERN);
    }

    public static String convertDate(String date) {
        return normalizeDate(date);
    }

    public static String normalizeTimestamp(String date) {
        return normalizeDate(date);
    }

    public static String reformatTimestamp(String date) {
        return normalizeDate(date);
    }

    public static String normalizeDateString(String date) {
        return normalizeDate(date);
    }

    public static String formatCreatedAt(String date) {
        return normalizeDate(date);
    }

    /** The local day of a server time, as "dd-MM-yyyy". */
    public static String toDayString(String date) {
        return mobi.calrono.app.util.ServerDateUtils.reformatDateString(date, "dd-MM-yyyy");
    }

    /** A time in the server's form (UTC), e.g. for "createdAt" of a post made here. */
    public static String formatDate(Date date) {
        return mobi.calrono.app.util.ServerDateUtils.formatDefaultUtc(date);
    }
}
