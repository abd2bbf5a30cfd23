/*
 * Debounces search input on the follow list: each text change cancels everything pending on the
 * activity's handler and posts one shared loader runnable again 400 ms later.
 */
package mobi.calrono.app.feeds;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class FollowListSearchWatcher implements TextWatcher {
    final FollowListActivity activity;
    /**
     * Built once in the constructor and reused for every post, so removing and reposting always
     * concerns the same instance.
     */
    Runnable searchRunnable;

    FollowListSearchWatcher(FollowListActivity feedActivity) {
        this.activity = feedActivity;
        this.searchRunnable = new FollowListLoader(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Restart the delayed search on every change so it only runs once typing pauses
            this.activity.mHandler.removeCallbacksAndMessages(null);
            // Because the removal above passes a null token, it drops every pending callback and
            // message on that handler, not just this runnable.
            this.activity.mHandler.postDelayed(this.searchRunnable, 400L);
        } catch (Exception e) {
            Log.e("IOException", e.getMessage());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
