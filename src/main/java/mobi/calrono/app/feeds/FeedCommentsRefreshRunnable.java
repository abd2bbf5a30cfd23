/*
 * Copies the comments screen's refreshing flag onto its refresh widget, showing the spinner when
 * the flag is true and hiding it otherwise.
 */
package mobi.calrono.app.feeds;

class FeedCommentsRefreshRunnable implements Runnable {
    final FeedCommentsActivity activity;

    FeedCommentsRefreshRunnable(FeedCommentsActivity feedCommentsActivity) {
        this.activity = feedCommentsActivity;
    }

    @Override
    public void run() {
        if (this.activity.refreshing) {
            this.activity.commentsRefresh.setRefreshing(true);
        } else {
            this.activity.commentsRefresh.setRefreshing(false);
        }
    }
}
