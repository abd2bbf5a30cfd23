/*
 * Debounces typing in the search field: each change reopens paging and reschedules one shared
 * DelayedSearchRunnable on the activity's handler.
 */
package mobi.calrono.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches again once typing paused for 400 ms.
 */
class ReportSearchTextWatcher implements TextWatcher {
    final ReportSearchActivity activity;
    final Runnable search;

    ReportSearchTextWatcher(ReportSearchActivity activity) {
        this.activity = activity;
        this.search = new DelayedSearchRunnable(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A new query may have more pages, so paging on scroll is allowed again.
        activity.endOfResults = false;
        // Dropping the pending run means only the last change within 400 ms searches.
        activity.mHandler.removeCallbacks(search);
        activity.mHandler.postDelayed(search, 400);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
