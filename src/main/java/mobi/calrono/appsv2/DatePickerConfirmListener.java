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
        owner.activity.datePicker.dismiss();
        Date d = owner.activity.datePicker.getSelectedDate();
        owner.activity.calendar.setTime(d);
        String dateVal = owner.activity.dateFormat.format(d);
        owner.activity.dueDateHolder.setValue(dateVal);
        owner.activity.dateView.setText(dateVal);
    }
}
