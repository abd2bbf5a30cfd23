package mobi.calrono.app;

/**
 * Shows the refresh spinner, then reloads. ReportSearchResponseHandler stops the spinner when the
 * response arrives.
 */
class RefreshReportsRunnable implements Runnable {
    final ReportSearchActivity activity;

    RefreshReportsRunnable(ReportSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeLayout.setRefreshing(true);
        activity.loadReports(false);
    }
}
