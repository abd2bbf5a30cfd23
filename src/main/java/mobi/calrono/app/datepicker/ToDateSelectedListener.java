package mobi.calrono.app.datepicker;

import android.view.View;

import mobi.calrono.app.adapters.DatePickerDialog2;

class ToDateSelectedListener implements View.OnClickListener {
    final ToDateClickListener owner;
    final DatePickerDialog2 picker;

    ToDateSelectedListener(ToDateClickListener toDateClickListener, DatePickerDialog2 picker) {
        this.owner = toDateClickListener;
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        // Stores the picked date as the range end and shows it in the tapped To field.
        owner.owner.endDate = picker.getSelectedDate();
        owner.view.setText(owner.owner.dateFormat.format(picker.getSelectedDate()));
        picker.dismiss();
    }
}
