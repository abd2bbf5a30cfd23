/*
 * Handles the server's reply to a report refresh. On an HTTP 200 reply whose JSON has success set,
 * it replaces the fragment's report with the returned result, reloads the approval list, marks new
 * data as loaded and writes the report to the data store.
 */
package mobi.calrono.appsv2.claims;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class ApprovalLoadCallback implements ResponseCallback {
    final ReimburseStatusFragment fragment;

    ApprovalLoadCallback(final ReimburseStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int responseCode) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            JSONObject responseJson = AppHelper.parseJsonObject(response);
            if (responseJson.optBoolean("success")) {
                this.fragment.report = responseJson.optJSONObject("result");
                this.fragment.adapter.setItems(this.fragment.report.optJSONArray("approval_hierarchy"));
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.newDataLoaded = true;
                // The managers' view saves through the managed-report update, and the user's own
                // claims save through the plain record update.
                if (this.fragment.claimsManagerView) {
                    this.fragment.activity.dataStore.updateManagedReport(this.fragment.report, 1);
                } else {
                    this.fragment.activity.dataStore.updateRecord(this.fragment.report, 1);
                }
            }

        }
        // This sits outside both checks, so a failed or unsuccessful refresh still stops the
        // spinner.
        this.fragment.swipeRefresh.setRefreshing(false);
    }
}
