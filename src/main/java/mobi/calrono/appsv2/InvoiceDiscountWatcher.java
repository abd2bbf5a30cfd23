package mobi.calrono.appsv2;

import android.text.Editable;
import android.text.TextWatcher;

class InvoiceDiscountWatcher implements TextWatcher {
    final InvoiceActivity activity;
    InvoiceDiscountWatcher(InvoiceActivity a) { activity = a; }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Blank text means zero discount. Non-numeric or partial text also counts as
        // zero discount. Tax components are re-rendered before the totals refresh.
        if (activity.discountEdit.getText().toString().trim().length() == 0) {
            activity.model.itemDiscount = 0;
        } else {
            try {
                activity.model.itemDiscount = Double.parseDouble(activity.discountEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                activity.model.itemDiscount = 0;
            }
        }
        activity.renderTaxComponents();
        activity.refreshTotals();
    }
}
