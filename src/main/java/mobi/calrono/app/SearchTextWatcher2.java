package mobi.calrono.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches again once typing paused for 400 ms.
 */
class SearchTextWatcher2 implements TextWatcher {
    final ReportSearchActivity activity;
    final Runnable search;

    SearchTextWatcher2(ReportSearchActivity activity) {
        this.activity = activity;
        this.search = new DelayedSearchRunnable(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.endOfResults = false;
        activity.mHandler.removeCallbacks(search);
        activity.mHandler.postDelayed(search, 400);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
