/*
 * Debounces the dialog's search box. Each edit cancels the pending timer, and non-empty text
 * schedules a fresh task 300 ms later, while empty text restores the full option list at once.
 */
package mobi.calrono.app.misdashboard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Timer;

class SearchTextWatcher implements TextWatcher {
    final DashboardFilterDialog dialog;

    SearchTextWatcher(DashboardFilterDialog dashboardFilterDialog) {
        this.dialog = dashboardFilterDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A cancelled Timer cannot schedule again, so afterTextChanged creates a new one for each
        // non-empty edit.
        if (this.dialog.searchTimer != null) {
            this.dialog.searchTimer.cancel();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text hides the clear button and schedules nothing, so no local filter or remote
        // search runs.
        if (editable.length() == 0) {
            this.dialog.clearButton.setVisibility(View.GONE);
            this.dialog.adapter.items = this.dialog.options;
            this.dialog.adapter.notifyDataSetChanged();
            return;
        }
        this.dialog.clearButton.setVisibility(View.VISIBLE);
        this.dialog.searchTimer = new Timer();
        this.dialog.searchTimer.schedule(new SearchTimerTask(this, editable), 300L);
    }
}
