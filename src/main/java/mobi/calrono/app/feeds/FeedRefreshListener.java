/*
 * On a pull-to-refresh gesture, flags FeedHomeActivity as needing a refresh and reloads the feed.
 * It uses a channel callback when activityType is "channel", ignoring case, and a group callback
 * for any other type.
 */
package mobi.calrono.app.feeds;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FeedHomeActivity activity;

    FeedRefreshListener(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.needsRefresh = true;
        if (activity.activityType.equalsIgnoreCase("channel")) {
            activity.refreshFeed(activity.createChannelCallback());
        } else {
            activity.refreshFeed(activity.createGroupCallback());
        }
    }
}
