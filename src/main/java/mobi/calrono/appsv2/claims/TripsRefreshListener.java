/*
 * On a pull-to-refresh gesture, calls the status fragment's fetchReport to load its data again.
 */
package mobi.calrono.appsv2.claims;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class TripsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ReimburseStatusFragment fragment;

    TripsRefreshListener(ReimburseStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.fetchReport();
    }
}
