/*
 * Debounces search typing: each change drops every pending message on the activity's handler and
 * schedules the search runnable 200 ms later, so the search runs only after a 200 ms pause.
 */
package mobi.calrono.app.feedsV2;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final CalronoSearchActivity activity;

    SearchTextWatcher(CalronoSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.mHandler.removeCallbacksAndMessages(null);
        this.activity.mHandler.postDelayed(activity.searchRunnable, 200);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
