/*
 * Debounces search input. Each text change cancels what is pending and schedules the activity's
 * searchRunnable 400 ms later, so the search runs only once typing has paused that long.
 */
package mobi.calrono.app.feedsV2;

import android.text.Editable;
import android.text.TextWatcher;

class SingleSearchTextWatcher implements TextWatcher {

    final CalronoSingleSearchActivity activity;

    SingleSearchTextWatcher(CalronoSingleSearchActivity activity) {
       this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null token removes every pending callback and message on this handler, not only an
        // earlier search.
        activity.mHandler.removeCallbacksAndMessages(null);
        activity.mHandler.postDelayed(activity.searchRunnable, 400);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
