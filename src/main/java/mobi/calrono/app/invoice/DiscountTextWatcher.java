/*
 * Reapplies the invoice discount on every change to the discount field's text. It uses percent
 * mode when the percent radio is checked and fixed-amount mode otherwise; the before and after
 * hooks do nothing.
 */
package mobi.calrono.app.invoice;

import android.text.Editable;
import android.text.TextWatcher;

class DiscountTextWatcher implements TextWatcher {

    final InvoiceFragment fragment;

    DiscountTextWatcher(InvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.applyDiscount(fragment.discountRadio.isChecked());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
