/*
 * Reloads the host fragment's summary through fetchSummary whenever a pull-to-refresh gesture
 * fires on the swipe layout.
 */
package mobi.calrono.app.inventory;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final InventoryMonitorFragment host;

    SwipeRefreshListener(InventoryMonitorFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        host.fetchSummary();
    }
}
