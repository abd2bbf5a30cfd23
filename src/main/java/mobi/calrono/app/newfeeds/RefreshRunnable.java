package mobi.calrono.app.newfeeds;

/**
 * Posted by `LoadingStateObserver` to turn the swipe-refresh spinner on after its delay, unless the
 * load ended meanwhile.
 */
class RefreshRunnable implements Runnable {
    final LoadingStateObserver owner;

    RefreshRunnable(LoadingStateObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if ("initialLoading".equals(owner.owner.viewModel.status.getValue())) {
            owner.owner.swipeRefresh.setRefreshing(true);
        }
    }
}
