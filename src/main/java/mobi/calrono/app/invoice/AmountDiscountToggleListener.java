/*
 * Handles the amount-discount radio being toggled. When it becomes checked, the fragment reapplies
 * the discount in non-percent mode, highlights the radio's text and removes all input filters from
 * the discount field, so values above 100 can be typed. Unchecking only restores the radio's text
 * colour.
 */
package mobi.calrono.app.invoice;

import android.graphics.Color;
import android.text.InputFilter;
import android.widget.CompoundButton;

class AmountDiscountToggleListener implements CompoundButton.OnCheckedChangeListener {

    final InvoiceFragment fragment;

    AmountDiscountToggleListener(InvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            fragment.applyDiscount(false);
            fragment.amountRadio.setTextColor(Color.parseColor("#ffffff"));
            fragment.discountInput.setFilters(new InputFilter[]{});
        } else {
            fragment.amountRadio.setTextColor(Color.parseColor("#323232"));
        }
    }
}
