/*
 * Takes the date chosen in a date picker and shows it in the activity's date view as
 * day-month-year. It stores the date in the shared calendar and reloads points for that day.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

import mobi.calrono.app.core.AppHelper;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateClickListener parent;

    DateSetListener(DateClickListener dateClickListener) {
        this.parent = dateClickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // month is zero-based, so it is shifted by one for display only. Numbers are not
        // zero-padded: dayOfMonth 5 with month 2 shows as 5-3- followed by the year.
        // TimeSetListener later builds its time texts from this view.
        this.parent.activity.dateView.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
        // The calendar must be updated before it is formatted for the query.
        this.parent.activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.parent.activity.calendar.set(Calendar.MONTH, month);
        this.parent.activity.calendar.set(Calendar.YEAR, year);
        // The query key is the updated calendar formatted as yyyy-MM-dd, the same format
        // LoadPointsTask uses.
        this.parent.activity.loadPointsByDate(AppHelper.formatCalendar(this.parent.activity.calendar, "yyyy-MM-dd"));
    }
}
