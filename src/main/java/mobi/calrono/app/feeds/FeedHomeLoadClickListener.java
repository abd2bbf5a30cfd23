/*
 * On click, opens the follow list on FeedHomeActivity, always passing true and then false to
 * openFollowList.
 */
package mobi.calrono.app.feeds;

import android.view.View;

/**
 * Click listener used by FeedHomeActivity.
 */
class FeedHomeLoadClickListener implements View.OnClickListener {
    final FeedHomeActivity activity;

    FeedHomeLoadClickListener(FeedHomeActivity caller) {
        this.activity = caller;
    }

    @Override
    public void onClick(View v) {
        activity.openFollowList(true, false);
    }
}
