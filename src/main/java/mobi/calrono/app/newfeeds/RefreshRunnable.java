package mobi.calrono.app.newfeeds;

/**
 * Posted by `LoadingStateObserver` to turn the swipe-refresh spinner on after its delay.
 */
class RefreshRunnable implements Runnable {
    final LoadingStateObserver owner;

    RefreshRunnable(LoadingStateObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.swipeRefresh.setRefreshing(true);
    }
}
