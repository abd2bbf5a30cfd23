package mobi.calrono.appsv2.fieldviews;

import android.app.AlertDialog;
import android.content.Intent;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores reports returned by a search. On the root page, it then decides how to leave the screen.
 */
class SearchResultCallback implements ResponseCallback {
    final AppFormFragment owner;

    SearchResultCallback(AppFormFragment appFormFragment) {
        this.owner = appFormFragment;
    }

    @Override
    public void onResponse(String str, int i) {
        JSONObject jSONObject = null;
        // Reports are stored only for HTTP 200 with "success" true. In every other case jSONObject
        // stays null.
        if (i == 200) {
            JSONObject parseJsonObject = AppHelper.parseJsonObject(str);
            if (parseJsonObject.optBoolean("success")) {
                jSONObject = parseJsonObject.optJSONObject("result").optJSONObject("reports");
                JSONArray searchFields = this.owner.session.getAppData().optJSONArray("search_fields");
                this.owner.session.getDataStore().storeReports(jSONObject, "online", searchFields, true);
            }
        }
        AppFormFragment fragment = this.owner;
        // Off the root page nothing further happens.
        if (fragment.session.isRootPage) {
            AlertDialog alertDialog = fragment.dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            JSONObject jSONObject2 = this.owner.session.currentField;
            // A "dd" field with reports gets them returned. A "multiSelect" field with reports
            // closes the current dialog and calls f(). Anything else, including a failed request,
            // finishes with result code 1.
            if (jSONObject2 == null || !jSONObject2.optString("type").equals("dd") || jSONObject == null) {
                JSONObject jSONObject3 = this.owner.session.currentField;
                if (jSONObject3 == null || !jSONObject3.optString("type").equals("multiSelect") || jSONObject == null) {
                    AppFormFragment formFragment = this.owner;
                    formFragment.session.setResult(1, new Intent());
                    formFragment.session.finish();
                    return;
                }
                AlertDialog alertDialog2 = FeedUtils.currentDialog;
                if (alertDialog2 != null) {
                    alertDialog2.dismiss();
                }
                this.owner.session.getSupportFragmentManager().popBackStack();
                return;
            }
            this.owner.session.returnReport(jSONObject);
        }
    }
}
