/*
 * Starts a fetch of the trip list when the user pulls the swipe-to-refresh layout down.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TripListFragment fragment;

    RefreshListener(TripListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshTrips();
    }
}
