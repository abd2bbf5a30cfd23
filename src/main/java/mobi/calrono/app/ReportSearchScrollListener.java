/*
 * Tracks the list's scroll state and starts at most one page load when the last row comes into
 * view during a scroll. The activity's loading and endOfResults flags are shared with
 * ReportSearchResponseHandler, which clears loading once a reply arrives.
 */
package mobi.calrono.app;

import android.widget.AbsListView;

/**
 * Asks for the next page of search results when the list reaches its end.
 */
class ReportSearchScrollListener implements AbsListView.OnScrollListener {
    final ReportSearchActivity activity;
    int scrollState = SCROLL_STATE_IDLE;

    ReportSearchScrollListener(ReportSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requiring a non-idle state ignores onScroll calls made while the list is at rest. For
        // example, first row 10 plus 5 visible rows equals a total of 15, so the end is reached.
        if (scrollState != SCROLL_STATE_IDLE && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
                && !activity.loading && !activity.endOfResults) {
            // Set before the request so later onScroll calls cannot start a second load.
            activity.loading = true;
            activity.loadReports(false);
        }
    }
}
