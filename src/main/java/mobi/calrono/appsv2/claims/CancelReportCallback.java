/*
 * Handles the server's reply to a cancel request. It drops the Canceling status override for the
 * report's id, and on an HTTP 200 success reply stores the server's copy of the report.
 */
package mobi.calrono.appsv2.claims;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class CancelReportCallback implements ResponseCallback {
    final ReimburseStatusFragment fragment;

    CancelReportCallback(final ReimburseStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int responseCode) {
        // This runs before the status checks, so the override that cancelClaim set is removed even
        // when the request fails and the local Canceled record stays as written.
        ClaimsAdapter.removeStatusOverride(this.fragment.report.optString("_id"));
        if (responseCode == HttpURLConnection.HTTP_OK) {
            JSONObject responseJson = AppHelper.parseJsonObject(response);
            if (responseJson.optBoolean("success")) {
                JSONObject report = responseJson.optJSONObject("result");
                this.fragment.activity.dataStore.updateRecord(report, 1);
            }
        }
    }
}
