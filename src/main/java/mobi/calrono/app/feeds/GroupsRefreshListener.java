/*
 * Handles swipe-to-refresh on the groups screen: it rebuilds the options menu and hides the
 * keyboard. It reloads the groups only when a network is available, and shows a toast otherwise.
 */
package mobi.calrono.app.feeds;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.core.NetworkUtils;

class GroupsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final FeedGroups activity;

    GroupsRefreshListener(FeedGroups activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.invalidateOptionsMenu();
        activity.hideKeyboard(activity.getWindow().getDecorView());
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            activity.loadGroups();
        } else {
            Toast.makeText(activity.getApplicationContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
        }
    }
}
