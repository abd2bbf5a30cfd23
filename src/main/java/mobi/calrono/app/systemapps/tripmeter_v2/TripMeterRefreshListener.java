/*
 * Pull-to-refresh handler that asks the fragment to refresh its trips. It keeps no state of its
 * own.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class TripMeterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final TripMeterFragment fragment;

  TripMeterRefreshListener(TripMeterFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onRefresh() {
    fragment.refreshTrips();
  }
}
