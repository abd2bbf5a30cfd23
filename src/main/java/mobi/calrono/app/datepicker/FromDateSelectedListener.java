/*
 * Takes the picker's selected date as the range start and writes it into the from field, formatted
 * with the owning DateRangePicker's dateFormat. Then it dismisses the picker. It reaches both
 * through owner.owner.
 */
package mobi.calrono.app.datepicker;

import android.view.View;

import mobi.calrono.app.adapters.DateTimePickerDialog;

class FromDateSelectedListener implements View.OnClickListener {
    final FromDateClickListener owner;
    final DateTimePickerDialog picker;

    FromDateSelectedListener(FromDateClickListener owner, DateTimePickerDialog picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        owner.owner.startDate = picker.getSelectedDate();
        owner.view.setText(owner.owner.dateFormat.format(picker.getSelectedDate()));
        picker.dismiss();
    }
}
