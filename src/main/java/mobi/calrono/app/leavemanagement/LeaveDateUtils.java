/*
 * Turns leave dates stored as dd-MM-yyyy strings into display text. formatDate and
 * formatStoredDate reformat a single date, daysBetween counts a day span that includes both ends,
 * and formatLeaveRange uses both to describe a leave that may start or end on a half day. All
 * parsing goes through one shared static formatter, and failures are printed and turned into empty
 * strings or zero instead of being thrown.
 */
package mobi.calrono.app.leavemanagement;

import android.text.format.DateUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class LeaveDateUtils {
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    /**
     * Returns an empty string when the input does not parse as dd-MM-yyyy.
     */
    public static String formatDate(String date, String outPutFormat) {
        String formattedDate = "";

        try {
            SimpleDateFormat formatter = new SimpleDateFormat(outPutFormat, Locale.US);
            Date reportDate = dateFormat.parse(date);
            formattedDate = formatter.format(reportDate);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return formattedDate;
    }

    public static int daysBetween(String startDate, String endDate) {
        int days = 0;
        try {
            Date dt1 = dateFormat.parse(startDate);
            Date dt2 = dateFormat.parse(endDate);
            // Rounding instead of truncating keeps a 23- or 25-hour span, as across a clock
            // change, at one day: 23/24 is about 0.96 and rounds to 1.
            long daysBetween = Math.round((dt2.getTime() - dt1.getTime()) / (86400.0 * 1000));
            days = (int) daysBetween;
        } catch (Exception ignored) {
            ignored.printStackTrace();
            return 0;
        }
        // Both ends are counted, so the same date gives 1 and dates two days apart give 3; a parse
        // failure returns 0 instead.
        return days + 1;
    }

    /**
     * Both arguments are JSON strings holding a "date" in dd-MM-yyyy and a "half" of "1" or "2",
     * and each localized template is filled with a "dd MMM" date. Any JSON error is logged, and
     * whatever text was built so far, often empty, is returned.
     */
    public String formatLeaveRange(String fromEpoch, String toEpoch) {
        String fromDate = "";

        try {
            JSONObject startDateObj = new JSONObject(fromEpoch);
            JSONObject endDateObj = new JSONObject(toEpoch);

            // A difference of zero means a one-day leave; a parse failure makes daysBetween return
            // 0, giving -1 here, so that case falls to the range branch.
            if (daysBetween(startDateObj.getString("date"), endDateObj.getString("date")) - 1 == 0) {
                if (startDateObj.getString("half").equals("1") && endDateObj.getString("half").equals("1")) {
                    fromDate = String.format(CalronoApplication.getInstance().getString(R.string._day_1st_half), formatDate(startDateObj.getString("date"), "dd MMM"));
                }
                else if (startDateObj.getString("half").equals("2") && endDateObj.getString("half").equals("2")) {
                    fromDate = String.format(CalronoApplication.getInstance().getString(R.string._day_2nd_half), formatDate(startDateObj.getString("date"), "dd MMM"));
                }
                else {
                    fromDate = formatDate(startDateObj.getString("date"), "dd MMM");
                }
            } else {
                if (startDateObj.getString("half").equalsIgnoreCase("2")) {
                    fromDate = String.format(CalronoApplication.getInstance().getString(R.string._day_2nd_half_to_), formatDate(startDateObj.getString("date"), "dd MMM"));
                } else {
                    fromDate = String.format(CalronoApplication.getInstance().getString(R.string._to_), formatDate(startDateObj.getString("date"), "dd MMM"));
                }
                // optString lets a missing end half fall back to the plain end date, while a
                // missing start half throws and ends in the catch.
                if (endDateObj.optString("half").equalsIgnoreCase("1")) {
                    fromDate += String.format(CalronoApplication.getInstance().getString(R.string._day_1st_half), formatDate(endDateObj.getString("date"), "dd MMM"));
                } else {
                    fromDate += formatDate(endDateObj.getString("date"), "dd MMM");
                }
            }
        } catch (Exception e) {
            Log.e("calrono", "" + e.toString());
        }
        return fromDate;
    }

    /**
     * Round-trips through the same pattern to normalise a stored date, so a day written as "5"
     * comes back as "05"; input that cannot be parsed gives an empty string.
     */
    public static String formatStoredDate(String date) {
        String formattedDate = "";

        try {
            Date reportDate = dateFormat.parse(date);
            formattedDate = dateFormat.format(reportDate);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return formattedDate;
    }

    public static boolean isToday(DateTime dateTime) {
        // The span is formatted against the current time at one-day resolution, and true is
        // returned only when that text equals AppConstants.labelToday.
        CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(dateTime.getMillis(), new DateTime().getMillis(), 1000 * 60 * 60 * 24);
        if (relativeTime.equals(AppConstants.labelToday)) {
            return true;
        } else {
            return false;
        }
    }
}
