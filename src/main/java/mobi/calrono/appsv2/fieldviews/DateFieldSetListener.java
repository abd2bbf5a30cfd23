/*
 * Date picker callback that passes the chosen date, along with the calendar given at construction,
 * to the date/time field's showTime.
 */
package mobi.calrono.appsv2.fieldviews;

import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.util.DateSelectionListener;

class DateFieldSetListener implements DateSelectionListener {

    final DateTimeField editor;

    final Calendar calendar;

    DateFieldSetListener(DateTimeField dateTimeField, Calendar calendar) {
        editor = dateTimeField;
        this.calendar = calendar;
    }

    @Override
    public void onDateSelected(Date date) {
        editor.showTime(calendar, date);
    }
}
