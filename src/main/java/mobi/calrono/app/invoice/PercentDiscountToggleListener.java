/*
 * Switches the discount to percent mode when its radio becomes checked. The current input is
 * capped at 100, the discount is reapplied as a percentage, the radio is highlighted and a 0–100
 * range filter is put on the field. Unchecking only restores the text colour.
 */
package mobi.calrono.app.invoice;

import android.graphics.Color;
import android.text.InputFilter;
import android.widget.CompoundButton;

import mobi.calrono.app.util.DoubleRangeInputFilter;

class PercentDiscountToggleListener implements CompoundButton.OnCheckedChangeListener {

    final InvoiceFragment fragment;

    PercentDiscountToggleListener(InvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            String sampleAmount = fragment.discountInput.getText().toString().trim();
            if (sampleAmount.equals(""))
                sampleAmount = "0";

            // Installing the filter below does not recheck text already in the field, so a value
            // such as 150 entered in amount mode is cut to 100 here. An empty field counts as 0.
            if (Double.parseDouble(sampleAmount) > 100)
                fragment.discountInput.setText("100");

            fragment.applyDiscount(true);

            fragment.discountRadio.setTextColor(Color.parseColor("#ffffff"));
            //add percent % filter

            fragment.discountInput.setFilters(new InputFilter[]{new DoubleRangeInputFilter(0, 100)});

        } else {
            fragment.discountRadio.setTextColor(Color.parseColor("#323232"));
        }

    }
}
