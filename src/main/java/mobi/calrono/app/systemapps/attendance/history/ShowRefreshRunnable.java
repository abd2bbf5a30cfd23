/*
 * Turns on the host fragment's swipe-refresh spinner when run; it starts no loading itself.
 */
package mobi.calrono.app.systemapps.attendance.history;

class ShowRefreshRunnable implements Runnable {
    final AttendanceHistoryBaseFragment host;

    ShowRefreshRunnable(AttendanceHistoryBaseFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.swipeRefresh.setRefreshing(true);
    }
}
