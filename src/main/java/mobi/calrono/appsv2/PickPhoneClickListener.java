/*
 * Click handler that opens PickItemListActivity in "phone" mode, with a localized label and the
 * customer's phones as a string source. The pick comes back to InvoiceActivity under request code
 * 3.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.PickItemListActivity;
import mobi.calrono.app.svasa.R;

class PickPhoneClickListener implements View.OnClickListener {

    final InvoiceActivity activity;

    PickPhoneClickListener(InvoiceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent i = new Intent(activity.getApplicationContext(), PickItemListActivity.class);
        i.putExtra("lbl", activity.getString(R.string.invoice_select_number));
        i.putExtra("action", "phone");
        i.putExtra("source", activity.model.getCustomerPhones().toString());
        activity.startActivityForResult(i, 3);
    }

}
