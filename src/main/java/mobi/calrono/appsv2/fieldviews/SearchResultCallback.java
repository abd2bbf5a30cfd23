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
    public void onResponse(String response, int statusCode) {
        JSONObject reports = null;
        // Reports are stored only for HTTP 200 with "success" true. In every other case reports
        // stays null.
        if (statusCode == 200) {
            JSONObject result = AppHelper.parseJsonObject(response);
            if (result.optBoolean("success")) {
                reports = result.optJSONObject("result").optJSONObject("reports");
                JSONArray searchFields = this.owner.session.getAppData().optJSONArray("search_fields");
                this.owner.session.getDataStore().storeReports(reports, "online", searchFields, true);
            }
        }
        AppFormFragment fragment = this.owner;
        // Off the root page nothing further happens.
        if (fragment.session.isRootPage) {
            AlertDialog alertDialog = fragment.dialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            JSONObject currentField = this.owner.session.currentField;
            // A "dd" field with reports gets them returned. A "multiSelect" field with reports
            // closes the current dialog and pops the back stack. Anything else, including a failed
            // request, finishes with result code 1.
            if (currentField == null || !currentField.optString("type").equals("dd") || reports == null) {
                if (currentField == null || !currentField.optString("type").equals("multiSelect") || reports == null) {
                    fragment.session.setResult(1, new Intent());
                    fragment.session.finish();
                    return;
                }
                AlertDialog currentDialog = FeedUtils.currentDialog;
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                this.owner.session.getSupportFragmentManager().popBackStack();
                return;
            }
            this.owner.session.returnReport(reports);
        }
    }
}
