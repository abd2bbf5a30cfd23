/*
 * Handles the response to InventoryMonitorFragment.fetchSummary. Only a status 200 body whose
 * success is true and whose result is an object replaces the host's cached transaction and redraws
 * the counts and the low-stock strip. The refresh spinner stops in every case.
 */
package mobi.calrono.app.inventory;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class SummaryResponseHandler implements ResponseCallback {

    final InventoryMonitorFragment owner;

    SummaryResponseHandler(InventoryMonitorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == 200) {
            JSONObject resp = AppHelper.parseJsonObject(response);
            if (resp.optBoolean("success") && resp.optJSONObject("result") != null) {
                owner.activity.transaction = resp.optJSONObject("result");
                owner.showSummary(owner.activity.transaction);
                owner.showLowProducts();
            }
        }
        owner.swipeLayout.setRefreshing(false);
    }

}
