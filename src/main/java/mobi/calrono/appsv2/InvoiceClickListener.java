/*
 * On a click, resets the invoice date picker and attaches a new `DatePickerConfirmListener` that
 * refers back to this listener.
 */
package mobi.calrono.appsv2;

import android.view.View;

class InvoiceClickListener implements View.OnClickListener {
	final InvoiceActivity activity;

	InvoiceClickListener(InvoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.invoiceDatePicker.reset();
		activity.invoiceDatePicker.setListener(new DatePickerConfirmListener(this));
	}
}
