/*
 * Turns the groups refresh spinner on when a network is available, and otherwise shows a toast and
 * keeps it off. Calling setRefreshing(true) does not fire the refresh listener, so nothing is
 * loaded here.
 */
package mobi.calrono.app.feeds;

import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;

class RefreshGroupsRunnable implements Runnable {
    private final FeedGroups activity;

    RefreshGroupsRunnable(FeedGroups activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            activity.groupsRefresh.setRefreshing(true);
        } else {
            Toast.makeText(activity.getApplicationContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
            activity.groupsRefresh.setRefreshing(false);
        }
    }
}
