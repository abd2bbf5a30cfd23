// Stand-in for the WeekCalendar library's OnDateClickListener (the library is not served): told which
// day of the WeekCalendar stand-in was tapped.
package weekcalendar.listener;

import org.joda.time.DateTime;

public interface OnDateClickListener {
    void onDateClick(DateTime dateTime);
}
