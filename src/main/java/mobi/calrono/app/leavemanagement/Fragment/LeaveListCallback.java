/*
 * Handles the response to the inbox's leave-list request. A non-null requestData marks a filtered
 * request. From it and the number of leaves returned, the callback sets the fragment's loading
 * flag and the activity's filter flag, then shows the "result" leaves and passes the separate
 * "leaves" array to the activity.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class LeaveListCallback implements ResponseCallback {
    final UserLeaveInboxFragment fragment;
    final JSONObject requestData;

    LeaveListCallback(UserLeaveInboxFragment fragment, JSONObject requestData) {
        this.fragment = fragment;
        this.requestData = requestData;
    }

    @Override
    public void onResponse(String responseBody, int statusCode) {
        // Only HTTP 200 is handled. For other statuses the refresh indicator is turned off.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject response = AppHelper.parseJsonObject(responseBody);
            if (response.optBoolean("success")) {
                JSONArray leaves = AppHelper.parseJsonArray(response.optString("result"));
                // Filtered requests always set loading and filterApplied to true. Unfiltered ones
                // set loading to false, and clear filterApplied only when leaves came back. For
                // example, a null requestData with 0 leaves changes only loading and leaves the
                // filter flag as it was.
                if (requestData == null && leaves.length() == 0) {
                    fragment.loading = false;

                } else if (requestData != null && leaves.length() == 0) {
                    fragment.loading = true;
                    fragment.activity.setFilterApplied(true);

                } else if (requestData == null && leaves.length() != 0) {
                    fragment.loading = false;
                    fragment.activity.setFilterApplied(false);
                } else if (requestData != null && leaves.length() != 0) {
                    fragment.loading = true;
                    fragment.activity.setFilterApplied(true);
                }
                fragment.showLeaves(leaves);
                JSONArray reportLeaves = AppHelper.parseJsonArray(response.optString("leaves"));
                fragment.activity.setReportLeaves(reportLeaves);

                fragment.swipeRefresh.setRefreshing(false);
            }
           else
            {
                fragment.swipeRefresh.setRefreshing(false);
            }
        } else {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
