/*
 * Opens the shared pick-list screen in address mode so a billing address can be chosen. It passes
 * the text form of the fragment's billingDetails as the source, and the result comes back to the
 * fragment with request code 5.
 */
package mobi.calrono.app.invoice;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.PickItemListActivity;
import mobi.calrono.app.svasa.R;

class BillingAddressClickListener implements View.OnClickListener {

    final InvoiceFragment fragment;

    BillingAddressClickListener(InvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent(fragment.getContext(), PickItemListActivity.class);
        mIntent.putExtra("lbl", fragment.getString(R.string.invoice_select_address));
        mIntent.putExtra("action", "address");
        mIntent.putExtra("source", fragment.billingDetails.toString());
        fragment.startActivityForResult(mIntent, 5);
    }
}
