/*
 * Confirms the invoice date picker: closes it, sets the activity's calendar to the chosen date,
 * and writes its dateFormat string to both the model and the date text view.
 */
package mobi.calrono.appsv2;

import android.view.View;

import java.util.Date;

class DatePickerConfirmListener implements View.OnClickListener {
    final InvoiceClickListener owner;

    DatePickerConfirmListener(final InvoiceClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.invoiceDatePicker.dismiss();
        Date d = owner.activity.invoiceDatePicker.getSelectedDate();
        owner.activity.invoiceCalendar.setTime(d);
        String dateVal = owner.activity.dateFormat.format(d);
        owner.activity.model.setInvoiceDate(dateVal);
        owner.activity.invoiceDateView.setText(dateVal);
    }
}
