/*
 * The last scroll state is kept so that onScroll calls made while the list is idle are ignored. A
 * page is then requested when the last row is visible and no refresh is running.
 */
package mobi.calrono.appsv2;

import android.widget.AbsListView;

/**
 * Loads the next page of reports when the list is scrolled to its end.
 */
class InfiniteScrollListener implements AbsListView.OnScrollListener {
    final AppLandingFragment fragment;
    /**
     * Starts idle, so nothing loads until the first scroll gesture.
     */
    int scrollState = SCROLL_STATE_IDLE;

    InfiniteScrollListener(AppLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible 10 plus 5 visible equals a total of 15, so the end is
        // reached. An empty list never triggers a load.
        if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
                && !fragment.swipeRefresh.isRefreshing()) {
            // The next page starts after the last record shown (buildLoadMoreParams).
            org.json.JSONObject last = fragment.activity.tempReports.optJSONObject(fragment.activity.tempReports.length() - 1);
            // With no record to continue from or no connection, refresh(true) runs instead of a
            // paged load.
            if (last != null && mobi.calrono.app.core.NetworkUtils.isConnected(fragment.activity)) {
                fragment.loadAppData(fragment.buildLoadMoreParams(last.optString("sequence"), last.optString("_id")), true, true);
            } else {
                fragment.refresh(true);
            }
        }
    }
}
