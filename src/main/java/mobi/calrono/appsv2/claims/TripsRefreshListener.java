package mobi.calrono.appsv2.claims;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class TripsRefreshListener implements SwipeRefreshLayout.b_2 {

    final ReimburseStatusFragment fragment;

    TripsRefreshListener(ReimburseStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // Pull-to-refresh reloads the report.
        fragment.fetchReport();
    }
}
