/*
 * Click handler that shows the invoice due-date picker. On each click it attaches a listener that
 * applies the picked date.
 */
package mobi.calrono.appsv2;

import android.view.View;

class InvoiceDateClickListener implements View.OnClickListener {
    final InvoiceActivity activity;

    InvoiceDateClickListener(InvoiceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.dueDatePicker.show();
        activity.dueDatePicker.setOnDateSetListener(new InvoiceDatePickListener(this));
    }
}
