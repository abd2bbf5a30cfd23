/*
 * Reloads the comments of a FeedCommentsActivity by calling its loadComments method whenever the
 * user pulls to refresh.
 */
package mobi.calrono.app.feeds;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class FeedCommentsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FeedCommentsActivity activity;
    FeedCommentsRefreshListener(FeedCommentsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh() {
        this.activity.loadComments();
    }
}
