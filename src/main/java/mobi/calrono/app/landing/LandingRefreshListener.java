/*
 * Swipe-to-refresh handler for AppListFragment. With a network connection it keeps the spinner on,
 * shows a syncing toast and calls loadAppDetails. Without a connection it only stops the spinner.
 */
package mobi.calrono.app.landing;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

final class LandingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AppListFragment owner;

    @Override
    public final void onRefresh() {

        if (NetworkUtils.isNetworkAvailable(this.owner.getContext())) {
            SwipeRefreshLayout swipeRefresh = AppListFragment.getSwipeRefresh(this.owner);
            if (swipeRefresh != null) swipeRefresh.setRefreshing(true);

            Toast.makeText(this.owner.getContext(), R.string.syncing, Toast.LENGTH_LONG).show();
            this.owner.loadAppDetails();

        } else {
            // The spinner must be turned off here, because SwipeRefreshLayout starts it by itself
            // when the user swipes.
            SwipeRefreshLayout swipeRefresh = AppListFragment.getSwipeRefresh(this.owner);
            if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
        }
    }

    LandingRefreshListener(AppListFragment owner) {
        this.owner = owner;
    }
}
