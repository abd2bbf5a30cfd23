/*
 * Handles a click on the date picker's title while the "to" date is being chosen. It writes the
 * picked date into the to field in the activity's date format, shows both date fields and hides
 * the picker.
 */
package mobi.calrono.app;

import android.view.View;

import mobi.calrono.app.adapters.DateTimePickerDialog;

class CalendarToListener implements View.OnClickListener {
    final DateRangePickerListener owner;
    final DateTimePickerDialog picker;

    CalendarToListener(DateRangePickerListener owner, DateTimePickerDialog picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        DateRangeActivity activity = owner.activity;
        // This handler never changes the "from" field's text, so the from field can be shown while
        // it is still empty.
        activity.toDateText.setText(picker.formatSelectedDate(activity.dateFormat));
        owner.activity.fromDateText.setVisibility(View.VISIBLE);
        owner.activity.toDateText.setVisibility(View.VISIBLE);
        picker.hide();
    }
}
