/*
 * Refreshes the feed on the activity reached through a TabSwitchListener: shows the spinner, sets
 * showUpcoming, calls loadFeed(false), then hides the popup.
 */
package mobi.calrono.app.feeds;

class FeedRefreshRunnable implements Runnable {
    private final TabSwitchListener holder;

    FeedRefreshRunnable(TabSwitchListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.swipeRefresh.setRefreshing(true);
        holder.activity.showUpcoming = true;
        holder.activity.loadFeed(false);
        holder.activity.hidePopup();
    }
}
