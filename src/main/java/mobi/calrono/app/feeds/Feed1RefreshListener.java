/*
 * On swipe-to-refresh in Feed1Activity, keeps the refresh spinner shown and reloads the feed by
 * calling loadFeed with true.
 */
package mobi.calrono.app.feeds;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class Feed1RefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final Feed1Activity activity;
    Feed1RefreshListener(Feed1Activity caller){
        this.activity = caller;
    }
    @Override
    public void onRefresh() {
        activity.swipeRefresh.setRefreshing(true);
        activity.loadFeed(true);
    }
}
