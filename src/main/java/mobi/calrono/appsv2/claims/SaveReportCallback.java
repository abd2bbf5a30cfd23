/*
 * Handles the response to saving a report that is identified by temp_id. On success it stores the
 * returned report and updates its row by temp_id. When the response has card_errors it marks the
 * stored copy Failed with those errors and updates its row. Any other response only refreshes the
 * adapter.
 */
package mobi.calrono.appsv2.claims;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class SaveReportCallback implements ResponseCallback {
    final ClaimsFragment fragment;
    final JSONObject report;


    SaveReportCallback(ClaimsFragment fragment, JSONObject report) {
        this.fragment = fragment;
        this.report = report;
    }
    @Override
    public void onResponse(String body, int code)  {
        // Removed before any check, so on every outcome the row goes back to showing its stored
        // status.
        ClaimsAdapter.removeStatusOverride(report.optString("temp_id"));
        if(code==200){
            JSONObject response= AppHelper.parseJsonObject(body);
            if(response.optBoolean("success")){
                JSONObject item= response.optJSONObject("result").optJSONObject("report");
                fragment.activity.dataStore.storeReport(item, 1);
                fragment.updateReportInList(item,"temp_id",false);
            }
            else if(response.has("card_errors")){
                String temp_id= response.optString("temp_id");
                JSONObject item= fragment.activity.dataStore.findReport(fragment.activity.getAccountId(),temp_id);
                AppHelper.putJsonValue(item, "status", "Failed");
                AppHelper.putJsonValue(item, "card_errors", response.optJSONObject("card_errors"));
                fragment.activity.dataStore.storeReport(item, 0);
                fragment.updateReportInList(item,"temp_id",false);

            }
            else{
                fragment.adapter.notifyDataSetChanged();
            }
        }
        else{
            fragment.adapter.notifyDataSetChanged();
        }

    }

}
