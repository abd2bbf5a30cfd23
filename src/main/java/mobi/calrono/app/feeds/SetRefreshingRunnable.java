/*
 * When run, turns on the pull-to-refresh spinner of FeedHomeActivity's swipeRefresh layout.
 */
package mobi.calrono.app.feeds;

class SetRefreshingRunnable implements Runnable {

    final FeedHomeActivity activity;

    SetRefreshingRunnable(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(true);
    }
}
