/*
 * Forwards every click on the attached view to the invoice fragment, which then opens its customer
 * picker.
 */
package mobi.calrono.app.invoice;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final InvoiceFragment fragment;

    ActionClickListener(InvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCustomerPicker();
    }

}
