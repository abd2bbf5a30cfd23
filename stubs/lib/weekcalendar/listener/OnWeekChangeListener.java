// Stand-in for the WeekCalendar library's OnWeekChangeListener (the library is not served): told the
// first day of the week the WeekCalendar stand-in moved to, and whether it moved forward.
package weekcalendar.listener;

import org.joda.time.DateTime;

public interface OnWeekChangeListener {
    void onWeekChange(DateTime firstDayOfTheWeek, boolean forward);
}
