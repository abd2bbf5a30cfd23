/*
 * Swipe-to-refresh handler that reloads reports on the held ReportSearchActivity by calling
 * loadReports with false.
 */
package mobi.calrono.app;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ReportSearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final ReportSearchActivity activity;
	
	ReportSearchRefreshListener(ReportSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadReports(false);
	}
}
