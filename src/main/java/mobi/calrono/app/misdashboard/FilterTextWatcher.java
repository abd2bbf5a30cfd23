/*
 * Marks a filter row as changed whenever its text is edited; the other two callbacks do nothing.
 */
package mobi.calrono.app.misdashboard;

import android.text.Editable;
import android.text.TextWatcher;

class FilterTextWatcher implements TextWatcher {
    final DashboardFilterActivity activity;
    final DashboardFilterActivity.FilterRow row;

    FilterTextWatcher(DashboardFilterActivity activity, DashboardFilterActivity.FilterRow row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for every keystroke, paste or programmatic setText, so even filling in a value from
        // code flags the row.
        this.row.changed = true;
    }
}
