/*
 * Handles the server reply for a record shown in AppFieldDisplyActivity. It hides the loader, then
 * on status 200 with "success" true it passes "result" to the setup method that matches appData's
 * "app_code". A reply with "success" false shows its "error" text as a toast and closes the
 * activity.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class AppFieldResponseCallback implements ResponseCallback{
    final AppFieldDisplyActivity activity;
    final JSONObject appData;

    AppFieldResponseCallback(AppFieldDisplyActivity activity, JSONObject appData){
        this.activity = activity;
        this.appData = appData;
    }

    @Override
    public void onResponse(String text, int statuscode) {
        // A finishing activity is left alone, so a late reply does not touch its views or call
        // finish again.
        if(activity.isFinishing())
            return;
        activity.loadProgress.setVisibility(View.GONE);
        if(statuscode == 200){
            JSONObject response = AppHelper.parseJsonObject(text);
            if(response.optBoolean("success")){
                JSONObject result = response.optJSONObject("result");
                // An "app_code" not listed here leaves the result unused, and only the loader is
                // hidden.
                if(appData.optString("app_code").equals("contacts") || appData.optString("app_code").equals("customers")){
                    activity.setupContact(result);
                }
                else if(appData.optString("app_code").equals("workflow")){
                    // The flag is true only when appData's "action" is "commented" or
                    // "mentioned_in_comment".
                    activity.setupWfRecord(result,appData.optString("action").equals("commented") || appData.optString("action").equals("mentioned_in_comment"));
                }
                else if(appData.optString("app_code").equals("reimbursements")) {
                    activity.showReimbursementDetails(result, appData);
                }
            }
            else{
                Toast.makeText(activity.getApplicationContext(),response.optString("error"),Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
        else {
            // A non-200 status marks the load failed only when records exists and is empty; a null
            // records leaves loadFailed unchanged.
            if (activity.records != null && activity.records.length() == 0) {
                activity.loadFailed = true;
            }
        }
    }
}
