/*
 * Completes an approval request sent by updateStatus. The claim's status override is dropped
 * whatever the reply. On a 200 reply with success true, the returned report is stored and, while
 * the fragment is attached, replaces its row. Any other reply just redraws the adapter from its
 * current items.
 */
package mobi.calrono.app.systemapps.claims;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.appsv2.claims.ReportListAdapter;

import org.json.JSONObject;

class ReportLoadCallback implements ResponseCallback {
    final MyClaimsFragment fragment;
    final JSONObject claim;

    ReportLoadCallback(MyClaimsFragment fragment, JSONObject claim) {
        this.fragment = fragment;
        this.claim = claim;
    }

    @Override
    public void onResponse(String text, int code) {
        ReportListAdapter.removeStatusOverride(claim.optString("_id"));
        if (code == 200) {
            JSONObject claimResponse = AppHelper.parseJsonObject(text);
            if (claimResponse.optBoolean("success")) {
                JSONObject claim = claimResponse.optJSONObject("result");
                fragment.activity.dataStore.storeReport(claim, 1);
                // Guards the list update for replies that arrive after the fragment has left its
                // activity; the store write above still happens.
                if (fragment.isAdded()) {
                    fragment.replaceClaim(claim);
                }
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
