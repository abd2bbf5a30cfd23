/*
 * Click handler that shows the invoice activity's tax dialog; it keeps no state beyond the
 * activity.
 */
package mobi.calrono.appsv2;

import android.view.View;

class InvoiceBackClickListener implements android.view.View.OnClickListener {
    final InvoiceActivity activity;

    InvoiceBackClickListener(InvoiceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.showTaxDialog();
    }
}
