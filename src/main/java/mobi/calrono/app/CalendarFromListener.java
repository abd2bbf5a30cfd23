/*
 * Handles a click on the date picker's title while the "from" date is being chosen. It writes the
 * picked date into the from field, copies it into the to field if that field is still empty, shows
 * both fields and hides the picker.
 */
package mobi.calrono.app;

import android.view.View;

import mobi.calrono.app.adapters.DateTimePickerDialog;

class CalendarFromListener implements View.OnClickListener {
    final DateRangePickerListener owner;
    final DateTimePickerDialog picker;

    CalendarFromListener(DateRangePickerListener owner, DateTimePickerDialog picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        DateRangeActivity activity = owner.activity;
        activity.fromDateText.setText(picker.formatSelectedDate(activity.dateFormat));
        owner.activity.fromDateText.setVisibility(View.VISIBLE);
        owner.activity.toDateText.setVisibility(View.VISIBLE);
        // An empty "to" field gets the same date, so a range picked from its start begins as a
        // single day.
        if (owner.activity.toDateText.getText().toString().equals("")) {
            activity = owner.activity;
            activity.toDateText.setText(picker.formatSelectedDate(activity.dateFormat));
        }
        picker.hide();
    }
}
