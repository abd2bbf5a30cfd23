/*
 * Runnable that stops the landing fragment's swipe-to-refresh spinner.
 */
package mobi.calrono.appsv2;

class RefreshStopRunnable implements Runnable {
    final AppLandingFragment host;

    RefreshStopRunnable(AppLandingFragment host) {
        this.host = host;
    }
    @Override
    public void run() {
        host.swipeRefresh.setRefreshing(false);
    }
}
