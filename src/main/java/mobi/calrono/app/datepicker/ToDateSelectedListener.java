/*
 * Takes the picker's selected date as the range end and writes it into the to field, formatted
 * with the owning DateRangePicker's dateFormat. Then it dismisses the picker. It reaches both
 * through owner.owner.
 */
package mobi.calrono.app.datepicker;

import android.view.View;

import mobi.calrono.app.adapters.DateTimePickerDialog;

class ToDateSelectedListener implements View.OnClickListener {
    final ToDateClickListener owner;
    final DateTimePickerDialog picker;

    ToDateSelectedListener(ToDateClickListener toDateClickListener, DateTimePickerDialog picker) {
        this.owner = toDateClickListener;
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        owner.owner.endDate = picker.getSelectedDate();
        owner.view.setText(owner.owner.dateFormat.format(picker.getSelectedDate()));
        picker.dismiss();
    }
}
