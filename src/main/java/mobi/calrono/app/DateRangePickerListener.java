/*
 * Opens a date picker for one end of a date range. The clicked view's tag tells which end is
 * meant. The picker starts at the date already in that field, or at now if the field is empty. Its
 * title click is wired to the listener that writes the date back.
 */
package mobi.calrono.app;

import android.view.View;

import java.util.Calendar;

import mobi.calrono.app.adapters.DateTimePickerDialog;

class DateRangePickerListener implements View.OnClickListener {
    final DateRangeActivity activity;

    DateRangePickerListener(DateRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Calendar cal = Calendar.getInstance();
            // Only the tag "from" with a non-empty from field, or "to" with a non-empty to field,
            // seeds the calendar. Anything else keeps the current time from Calendar.getInstance.
            if (v.getTag().equals("from")
                    && !activity.fromDateText.getText().toString()
                    .equals("")) {
                cal.setTime(activity.dateFormat
                        .parse(activity.fromDateText.getText().toString()));
            } else if (v.getTag().equals("to")
                    && !activity.toDateText.getText().toString().equals("")) {
                cal.setTime(activity.dateFormat
                        .parse(activity.toDateText.getText().toString()));
            }

            // The third argument, false, is passed through to DateTimePickerDialog as it stands.
            DateTimePickerDialog picker = new DateTimePickerDialog(activity, cal, false);
            picker.showDialog();
            // Any tag other than "from" gets the "to" handler, and the handler is attached after
            // showDialog is called.
            if (v.getTag().equals("from")) {
                picker.setTitleClickListener(new CalendarFromListener(this, picker));
            } else {
                picker.setTitleClickListener(new CalendarToListener(this, picker));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
