/*
 * Keeps the invoice model's advanceAmount in step with the advance field and recomputes the totals
 * after each edit; only afterTextChanged does any work.
 */
package mobi.calrono.appsv2;

import android.text.Editable;
import android.text.TextWatcher;

class InvoiceTaxWatcher implements TextWatcher {
    final InvoiceActivity activity;
    InvoiceTaxWatcher(InvoiceActivity a) { activity = a; }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text is trimmed first, so "  " counts as blank and becomes 0, and " 50 " parses as 50.0.
        if (activity.advanceEdit.getText().toString().trim().length() == 0) {
            activity.model.advanceAmount = 0;
        } else {
            try {
                activity.model.advanceAmount = Double.parseDouble(activity.advanceEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                // Text that cannot be parsed, such as "-", also falls back to 0.
                activity.model.advanceAmount = 0;
            }
        }
        activity.refreshTotals();
    }
}
