/*
 * Handles the server reply to a save request. It first drops the status override held for the
 * record's _id whatever the outcome. Then, only on HTTP 200 with success true, it stores the
 * returned result object in the session data store.
 */
package mobi.calrono.appsv2.fieldviews;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.appsv2.claims.ReportListAdapter;

import org.json.JSONObject;

class SaveResponseListener implements ResponseCallback {
    final AppFormFragment fragment;
    final JSONObject requestData;

    SaveResponseListener(final AppFormFragment fragment, final JSONObject requestData) {
        this.fragment = fragment;
        this.requestData = requestData;
    }

    @Override
    public void onResponse(final String result, final int errorCode) {
        ReportListAdapter.removeStatusOverride(requestData.optString("_id"));
        if (errorCode == 200) {
            final JSONObject response = AppHelper.parseJsonObject(result);
            if (response.optBoolean("success")) {
                final JSONObject userData = response.optJSONObject("result");
                fragment.session.dataStore.updateRecord(userData, 1);
            }
        }
    }
}
