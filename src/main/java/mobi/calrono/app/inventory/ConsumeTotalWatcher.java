/*
 * Holds its fragment and acts only in onTextChanged, calling the fragment's updateTotals once for
 * each edit.
 */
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

    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Called for every edit, deletions that leave the field empty included, so updateTotals runs
     * on each keystroke.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.updateTotals();
    }

    public void afterTextChanged(Editable s) {
    }
}
