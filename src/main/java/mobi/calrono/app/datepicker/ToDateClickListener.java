/*
 * When the to field is tapped, opens a new DateTimePickerDialog given the current Calendar. It
 * then attaches a ToDateSelectedListener that carries this listener's owner and field through to
 * the selection.
 */
package mobi.calrono.app.datepicker;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import mobi.calrono.app.adapters.DateTimePickerDialog;

class ToDateClickListener implements View.OnClickListener {
    final DateRangePicker owner;
    final TextView view;

    ToDateClickListener(DateRangePicker dateRangePicker, TextView view) {
        this.owner = dateRangePicker;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        DateTimePickerDialog datePicker = new DateTimePickerDialog(owner.activity, Calendar.getInstance(), false);
        datePicker.showDialog();
        datePicker.setTitleClickListener(new ToDateSelectedListener(this, datePicker));
    }
}
