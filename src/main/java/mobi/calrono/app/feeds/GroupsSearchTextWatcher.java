/*
 * Debounces typing in the FeedGroups search box. Each change cancels pending work and schedules
 * SearchRunnable 400 ms later, so the search runs only after a pause.
 */
package mobi.calrono.app.feeds;

import android.text.Editable;
import android.text.TextWatcher;

class GroupsSearchTextWatcher implements TextWatcher {
    final FeedGroups owner;
    Runnable searchRunnable;

    GroupsSearchTextWatcher(FeedGroups owner) {
        this.owner = owner;
        searchRunnable = new SearchRunnable(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // user is typing: reset already started timer (if existing)
        owner.mHandler.removeCallbacksAndMessages(null);
        // removeCallbacksAndMessages(null) above clears everything queued on the shared handler,
        // not only the search.
        owner.mHandler.postDelayed(searchRunnable, 400);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
