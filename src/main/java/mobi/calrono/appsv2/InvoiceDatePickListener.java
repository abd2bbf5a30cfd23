/*
 * Applies the date chosen in the due-date picker. It closes the picker and sets the due calendar
 * from the picked date. The model's due date and the visible text both take the same formatted
 * string, so they stay in step.
 */
package mobi.calrono.appsv2;

import android.view.View;

import java.util.Date;

class InvoiceDatePickListener implements android.view.View.OnClickListener {
    final InvoiceDateClickListener host;

    InvoiceDatePickListener(InvoiceDateClickListener host) {
        this.host = host;
    }
    @Override
    public void onClick(View v) {
        host.activity.dueDatePicker.dismiss();
        Date pickedDate = host.activity.dueDatePicker.getSelectedDate();
        host.activity.dueCalendar.setTime(pickedDate);
        String newDueDate = host.activity.dateFormat.format(pickedDate);
        host.activity.model.setDueDate(newDueDate);
        host.activity.dueDateView.setText(newDueDate);
    }
}
