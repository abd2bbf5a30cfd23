package mobi.calrono.app.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Shows the platform date and time pickers, starting at a given calendar and bounded by the
 * optional minimum and maximum dates, and hands the picked moment to a DateSelectionListener.
 * The given calendar itself is not changed.
 */
public class DateTimePickerHelper {

    private Long minDate;
    private Long maxDate;

    /** Earliest pickable date, in ms. */
    public void setMinDate(long millis) {
        minDate = millis;
    }

    /** Latest pickable date, in ms. */
    public void setMaxDate(long millis) {
        maxDate = millis;
    }

    /** Picks a day; the time of day is the calendar's. */
    public void showDatePicker(Context context, Calendar calendar, final DateSelectionListener listener) {
        final Calendar picked = (Calendar) calendar.clone();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            picked.set(year, month, dayOfMonth);
            listener.onDateSelected(picked.getTime());
        }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        applyBounds(dialog);
        dialog.show();
    }

    /** Picks a day, then a time of day on it. */
    public void showDatePickerFromContext(final Context context, Calendar calendar, final DateSelectionListener listener) {
        final Calendar picked = (Calendar) calendar.clone();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            picked.set(year, month, dayOfMonth);
            showTimePicker(context, picked, listener);
        }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        applyBounds(dialog);
        dialog.show();
    }

    /** Picks a time of day; the day is the calendar's. Seconds are set to 0. */
    public void showTimePicker(Context context, Calendar calendar, final DateSelectionListener listener) {
        final Calendar picked = (Calendar) calendar.clone();
        TimePickerDialog dialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
            picked.set(Calendar.MINUTE, minute);
            picked.set(Calendar.SECOND, 0);
            picked.set(Calendar.MILLISECOND, 0);
            listener.onDateSelected(picked.getTime());
        }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
        dialog.show();
    }

    private void applyBounds(DatePickerDialog dialog) {
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
    }
}
