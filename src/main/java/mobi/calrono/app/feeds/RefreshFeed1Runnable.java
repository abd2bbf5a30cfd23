/*
 * Reloads the feed on the host's activity: shows the spinner, clears showUpcoming, calls
 * loadFeed(false) and closes the popup.
 */
package mobi.calrono.app.feeds;

class RefreshFeed1Runnable implements Runnable {
    private final Feed1TabClick host;

    RefreshFeed1Runnable(Feed1TabClick host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.swipeRefresh.setRefreshing(true);
        host.activity.showUpcoming = false;
        host.activity.loadFeed(false);
        host.activity.hidePopup();
    }
}
