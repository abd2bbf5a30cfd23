package mobi.calrono.appsv2.fieldviews;

import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.util.DateSelectionListener;

/**
 * The date of a date-and-time field was picked; the time picker follows.
 */
class DateTimeSelectedListener implements DateSelectionListener {
    final DateTimeField editor;
    final Calendar calendar;

    DateTimeSelectedListener(DateTimeField editor, Calendar calendar) {
        this.editor = editor;
        this.calendar = calendar;
    }

    @Override
    public void onDateSelected(Date date) {
        editor.showTime(calendar, date);
    }
}
