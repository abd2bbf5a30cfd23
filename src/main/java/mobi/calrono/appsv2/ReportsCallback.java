/*
 * Stores the reports array from a successful 200 response in the activity's tempReports and tells
 * the list adapter to redraw.
 */
package mobi.calrono.appsv2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class ReportsCallback implements ResponseCallback {
    final AppLandingFragment host;
    ReportsCallback(AppLandingFragment f) { host = f; }

    @Override
    public void onResponse(String responseString, int responseCode) {
        if (responseCode == 200) {
            JSONObject response = AppHelper.parseJsonObject(responseString);
            if (response.optBoolean("success")) {
                JSONObject result = response.optJSONObject("result");
                host.activity.tempReports = result.optJSONArray("reports");
                host.activity.listAdapter.notifyDataSetChanged();
            }
        }

        // Also runs for non-200 or unsuccessful responses, so the refresh indicator stops even
        // when nothing was stored.
        host.swipeRefresh.setRefreshing(false);
    }
}
