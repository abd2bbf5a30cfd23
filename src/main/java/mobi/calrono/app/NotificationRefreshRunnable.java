package mobi.calrono.app;

import mobi.calrono.app.core.NetworkUtils;

/**
 * Shows the refresh spinner only when online and activity.isLoading is false.
 */
class NotificationRefreshRunnable implements Runnable {

    final NotificationListActivity activity;

    NotificationRefreshRunnable(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext()) && !activity.isLoading) {
            // Setting refreshing from code does not invoke the OnRefreshListener. This only shows
            // the spinner.
            activity.notificationsRefresh.setRefreshing(true);
        }
    }
}
