/*
 * Receives a server reply for a ReportsFragment and, on success, replaces the fragment's list with
 * the returned options.
 */
package mobi.calrono.appsv2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class OptionsLoadCallback implements ResponseCallback {

    private final ReportsFragment fragment;

    OptionsLoadCallback(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // mobi.calrono.app.feeds.ResponseCallback
    public void onResponse(String response, int statusCode) {
        // Items are replaced only for a 200 status whose body has success true; any other reply
        // keeps the old list.
        if (statusCode == 200) {
            JSONObject result = AppHelper.parseJsonObject(response);
            if (result.optBoolean("success")) {
                fragment.listItems = result.optJSONArray("options");
                fragment.listAdapter.notifyDataSetChanged();
            }
        }
        // Sits outside the checks, so the refresh spinner also stops when the request fails.
        fragment.swipeRefresh.setRefreshing(false);
    }
}
