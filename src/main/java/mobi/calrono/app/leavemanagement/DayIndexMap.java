package mobi.calrono.app.leavemanagement;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Lowercase weekday names ("sunday" ... "saturday", as workdays and their special cases name
 * them) to their Calendar.DAY_OF_WEEK values.
 */
class DayIndexMap extends HashMap<String, Integer> {
    DayIndexMap() {
        put("sunday", Calendar.SUNDAY);
        put("monday", Calendar.MONDAY);
        put("tuesday", Calendar.TUESDAY);
        put("wednesday", Calendar.WEDNESDAY);
        put("thursday", Calendar.THURSDAY);
        put("friday", Calendar.FRIDAY);
        put("saturday", Calendar.SATURDAY);
    }
}
