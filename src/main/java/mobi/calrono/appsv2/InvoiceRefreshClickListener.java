/*
 * On each click, hands off to the invoice activity's handleBack routine and does nothing else.
 */
package mobi.calrono.appsv2;

import android.view.View;

class InvoiceRefreshClickListener implements View.OnClickListener {
    final InvoiceActivity activity;

    InvoiceRefreshClickListener(InvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
