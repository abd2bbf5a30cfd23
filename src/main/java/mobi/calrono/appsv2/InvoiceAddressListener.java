/*
 * Opens PickItemListActivity to pick from the invoice model's address list, passed as a JSON
 * string with action "address". The pick returns to InvoiceActivity under request code 5.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.PickItemListActivity;
import mobi.calrono.app.svasa.R;

class InvoiceAddressListener implements View.OnClickListener {
    final InvoiceActivity activity;

    InvoiceAddressListener(InvoiceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), PickItemListActivity.class);
        intent.putExtra("lbl", activity.getString(R.string.invoice_select_address));
        intent.putExtra("action", "address");
        intent.putExtra("source", activity.model.getAddresses().toString());
        activity.startActivityForResult(intent, 5);
    }
}
