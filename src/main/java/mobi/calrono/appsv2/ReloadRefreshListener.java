/*
 * Handles a pull-to-refresh on the landing fragment. When connected, it clears the filter, search
 * and emptyNode state, resets the filter controls and reloads the app data, plus the monitors if
 * they are shown.
 */
package mobi.calrono.appsv2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.core.NetworkUtils;

import org.json.JSONObject;

class ReloadRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AppLandingFragment host;
    ReloadRefreshListener(AppLandingFragment f) { host = f; }

    @Override
    public void onRefresh() {

        if (NetworkUtils.isConnected(host.activity.getApplicationContext())) {
            host.activity.filterParams = new JSONObject();
            host.activity.searchParams = new JSONObject();
            host.searchInput.setText("");
            host.activity.emptyNode = new JSONObject();
            host.filterSelector.reset();
            host.updateFilterIcon();
            host.loadAppData(null, false, true);
            if (!host.isMonitorsHidden()) {
                host.fetchMonitors(false);
            }
        } else {
            // Offline, no request is made that could stop the spinner later, so it is stopped
            // here; a reload is flagged only when no reports are held.
            host.swipeRefresh.setRefreshing(false);
            if (host.activity.tempReports.length() == 0) {
                host.activity.reloadNeeded = true;
            }
        }
    }
}
