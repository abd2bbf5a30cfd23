/*
 * Forwards a pull-to-refresh gesture to the host fragment's activity via onPageChanged, so a swipe
 * follows the page-change path.
 */
package mobi.calrono.app.systemapps.attendance.history;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AttendanceHistoryBaseFragment host;

    SwipeRefreshListener(AttendanceHistoryBaseFragment host) { this.host = host; }

    @Override
    public void onRefresh() { host.activity.onPageChanged(); }
}
