/*
 * Opens the item picker so the user can choose an email for the invoice. The picker gets the
 * select_email label, the action email and the model's current recipient emails as text. The pick
 * comes back to the invoice activity with request code 2.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.PickItemListActivity;
import mobi.calrono.app.svasa.R;

class EmailPickClickListener implements View.OnClickListener {
    final InvoiceActivity activity;

    EmailPickClickListener(InvoiceActivity invoiceActivity) {
        this.activity = invoiceActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getApplicationContext(), PickItemListActivity.class);
        intent.putExtra("lbl", this.activity.getString(R.string.select_email));
        intent.putExtra("action", "email");
        intent.putExtra("source", this.activity.model.getToEmails().toString());
        this.activity.startActivityForResult(intent, 2);
    }
}
