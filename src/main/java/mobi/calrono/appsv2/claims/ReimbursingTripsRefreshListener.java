package mobi.calrono.appsv2.claims;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ReimbursingTripsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	
	final ReimbursingTripsFragment fragment;
	
	ReimbursingTripsRefreshListener(ReimbursingTripsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		// Each pull-to-refresh reloads the first page of trips, replacing the list.
		fragment.requestTrips(null, true);
	}
}
