/*
 * Passes a date chosen in a picker to DateTimeField.applyDate, together with the calendar that the
 * picker was opened with.
 */
package mobi.calrono.appsv2.fieldviews;

import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.util.DateSelectionListener;

class DateSelectedListener implements DateSelectionListener {
    final DateTimeField owner;
    final Calendar calendar;

    DateSelectedListener(DateTimeField view, Calendar base) {
        this.owner = view;
        this.calendar = base;
    }

    @Override
    public void onDateSelected(Date date) {
        owner.applyDate(calendar, date);
    }
}
