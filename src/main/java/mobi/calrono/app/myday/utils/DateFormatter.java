/*
 * Turns a day and month into a short display label. relativeDayLabel places the date in the
 * current year and names it Today, Yesterday or Tomorrow against the device clock; otherwise it
 * falls back to the day number plus monthAbbreviation.
 */
package mobi.calrono.app.myday.utils;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateFormatter {
    public static String monthAbbreviation(int month) {
        String[] monthAbbreviations = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
        // month is zero-based here, from 0 for Jan to 11 for Dec; any other value throws
        // ArrayIndexOutOfBoundsException.
        return monthAbbreviations[month];
    }

    public static String relativeDayLabel(int dayOfMonth, int month) {
        Calendar rightNow = Calendar.getInstance();
        int currentYear = rightNow.get(Calendar.YEAR);

        // month arrives one-based and is shifted down for GregorianCalendar, so (5, 3) builds 5
        // March of the current year at midnight.
        GregorianCalendar calendar = new GregorianCalendar(currentYear, month - 1, dayOfMonth);
        Date createdDate = calendar.getTime();

        if (DateUtils.isToday(createdDate.getTime())) {
            return "Today";
        }

        // Adding a day lands on today only when the date is yesterday; the next check subtracts a
        // day to detect tomorrow.
        if (DateUtils.isToday(createdDate.getTime() + 24 * DateUtils.HOUR_IN_MILLIS)) {
            return "Yesterday";
        }

        if (DateUtils.isToday(createdDate.getTime() - 24 * DateUtils.HOUR_IN_MILLIS)) {
            return "Tomorrow";
        }

        // month is shifted to zero-based again, so (5, 3) outside that three-day window gives "5
        // Mar".
        return String.valueOf(dayOfMonth).concat(" ").concat(monthAbbreviation(month - 1));
    }
}
