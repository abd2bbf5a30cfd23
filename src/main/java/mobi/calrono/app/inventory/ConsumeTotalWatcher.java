package mobi.calrono.app.inventory;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Recomputes the consume page's totals whenever the watched field changes.
 */
class ConsumeTotalWatcher implements TextWatcher {
    final ProductConsumeFragment owner;

    ConsumeTotalWatcher(ProductConsumeFragment owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        owner.updateTotals();
    }

    public void afterTextChanged(Editable editable) {
    }
}
