/*
 * Handles the server reply to a delete-reports request for ReportsFragment and applies each
 * deleted report id to the fragment's local data store.
 */
package mobi.calrono.appsv2;

import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class DeletedReportsCallback implements ResponseCallback {
    final ReportsFragment owner;

    DeletedReportsCallback(ReportsFragment f) {
        owner = f;
    }

    @Override
    public void onResponse(String responseJson, int status) {
        // Anything other than HTTP 200 with success true and a deleted_reports list under result
        // is ignored, with no feedback.
        if (status == 200) {
            JSONObject response = AppHelper.parseJsonObject(responseJson);
            if (response.optBoolean("success")) {
                if (response.optJSONObject("result").has("deleted_reports")) {
                    JSONArray deleted_reports = response.optJSONObject("result").optJSONArray("deleted_reports");

                    // For contacts and customers lists, each id is queued for cache sync, with the
                    // id passed as both arguments. Other list types remove the report from the
                    // current app's stored reports.
                    if (owner.listType != null && (owner.listType.equals("contacts") || owner.listType.equals("customers"))) {

                        for (int i = 0; i < deleted_reports.length(); i++) {
                            owner.dataStore.queueCacheSync(deleted_reports.optString(i), deleted_reports.optString(i));
                        }

                        // Drops the last letter of the list type, so contacts gives "Contact(s)
                        // deleted".
                        Toast.makeText(owner.activity, FeedUtils.capitalize(owner.listType.substring(0, owner.listType.length() - 1)) + "(s) deleted", Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < deleted_reports.length(); i++) {
                            owner.dataStore.deleteAppReport(owner.activity.getAppId(), deleted_reports.optString(i));
                        }
                    }

                }
            }
        }
    }
}
