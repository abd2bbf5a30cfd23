package mobi.calrono.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates between the server and the screen. The server keeps times in UTC, as
 * "dd-MM-yyyy HH:mm:ss" or "dd-MM-yyyy HH:mm:ss.SSS"; the screen shows them in the device's time
 * zone. Patterns use Locale.US. Conversions that fail give "" (texts) or null (dates).
 */
public class ServerDateUtils {

    /** The server's date-time pattern. */
    public static final String SERVER_PATTERN = "dd-MM-yyyy HH:mm:ss";
    private static final String SERVER_PATTERN_MS = "dd-MM-yyyy HH:mm:ss.SSS";

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static SimpleDateFormat local(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /** Parses a UTC time in the given pattern; null when it does not parse. */
    public static Date parseUtcDate(String date, String pattern) {
        if (date == null || date.trim().isEmpty()) {
            return null;
        }
        try {
            return utc(pattern).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Parses a server time, with or without milliseconds; null when it does not parse. */
    public static Date parseServerDate(String date) {
        if (date != null && date.trim().length() > SERVER_PATTERN.length()) {
            Date parsed = parseUtcDate(date, SERVER_PATTERN_MS);
            if (parsed != null) {
                return parsed;
            }
        }
        return parseUtcDate(date, SERVER_PATTERN);
    }

    /** Milliseconds of a UTC time in the given pattern, or 0 when it does not parse. */
    public static long parseToMillis(String date, String pattern) {
        Date parsed = parseUtcDate(date, pattern);
        return parsed == null ? 0L : parsed.getTime();
    }

    /** A UTC time in fromPattern, shown in the device's time zone in toPattern. */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        Date parsed = parseUtcDate(date, fromPattern);
        return parsed == null ? "" : local(toPattern).format(parsed);
    }

    public static String convertFormat(String date, String fromPattern, String toPattern) {
        return convertDateFormat(date, fromPattern, toPattern);
    }

    public static String formatDate(String date, String fromPattern, String toPattern) {
        return convertDateFormat(date, fromPattern, toPattern);
    }

    /** A server time, shown in the device's time zone in toPattern. */
    public static String reformatDateString(String date, String toPattern) {
        Date parsed = parseServerDate(date);
        return parsed == null ? "" : local(toPattern).format(parsed);
    }

    public static String formatServerDate(String date, String toPattern) {
        return reformatDateString(date, toPattern);
    }

    /** The time in UTC in the server's pattern. */
    public static String formatDefaultUtc(Date date) {
        return utc(SERVER_PATTERN).format(date);
    }

    /** The time in UTC in the given pattern. */
    public static String formatUtc(Date date, String pattern) {
        return utc(pattern).format(date);
    }

    public static String formatUtcPattern(Date date, String pattern) {
        return formatUtc(date, pattern);
    }

    public static String format(Date date, String pattern) {
        return formatUtc(date, pattern);
    }
}
