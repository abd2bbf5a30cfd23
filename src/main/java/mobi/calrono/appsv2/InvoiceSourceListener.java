/*
 * Opens the same address picker with the same label and action, but fills it from the model's
 * billing details. Request code 1 is what tells this pick apart from the one in
 * InvoiceAddressListener.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.PickItemListActivity;
import mobi.calrono.app.svasa.R;

class InvoiceSourceListener implements View.OnClickListener {
    final InvoiceActivity activity;

    InvoiceSourceListener(InvoiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), PickItemListActivity.class);
        intent.putExtra("lbl", activity.getString(R.string.invoice_select_address));
        intent.putExtra("action", "address");
        intent.putExtra("source", activity.model.getBillingDetails().toString());
        activity.startActivityForResult(intent, 1);
    }
}
