/*
 * Click handler that finishes the follow list screen and clears any animation still running on the
 * clicked view.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FollowCloseListener implements View.OnClickListener {

    final FollowListActivity activity;

    FollowCloseListener(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        view.clearAnimation();
    }
}
