/*
 * Handles the response to updating an existing report identified by _id. On success it stores the
 * returned result and, while the fragment is still attached, updates its row by _id. Any other
 * outcome only refreshes the adapter.
 */
package mobi.calrono.appsv2.claims;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class UpdateReportCallback implements ResponseCallback {
     final ClaimsFragment fragment;
     final JSONObject report;


    UpdateReportCallback(ClaimsFragment fragment, JSONObject report) {
        this.fragment = fragment;
        this.report = report;
    }

    @Override
    public void onResponse(String body, int code)  {
        ClaimsAdapter.removeStatusOverride(report.optString("_id"));
        if(code==200){
            JSONObject response= AppHelper.parseJsonObject(body);
            if(response.optBoolean("success")){
                JSONObject item= response.optJSONObject("result");
                fragment.activity.dataStore.storeReport(item, 1);
                // The store is written even after the fragment is detached, but the list is only
                // changed while it is attached.
                if(fragment.isAdded())fragment.updateReportInList(item,"_id",false);
            }
            else {
                fragment.adapter.notifyDataSetChanged();
            }
        }
        else{
            fragment.adapter.notifyDataSetChanged();
        }

    }

}
