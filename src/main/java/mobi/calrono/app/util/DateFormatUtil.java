package mobi.calrono.app.util;

/**
 * Date conversion; the same as ServerDateUtils.convertDateFormat (a UTC time shown in the device's time zone).
 */
public class DateFormatUtil {

    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        return ServerDateUtils.convertDateFormat(date, fromPattern, toPattern);
    }
}
