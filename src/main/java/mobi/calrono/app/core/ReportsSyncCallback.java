/*
 * Applies a contacts and customers sync reply. It does not look at the response code; it acts only
 * when status equals "done" in any case and "result" is present. For each summary group it loads
 * the app definition for the current account. When the group's app_code is contacts or customers,
 * it saves each report through saveContacts with that app's search_fields. Each entry under
 * deleted_reports is passed to queueCacheSync.
 */
package mobi.calrono.app.core;

import android.content.Context;
import android.util.Log;

import mobi.calrono.app.database.AppSyncHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReportsSyncCallback implements ResponseCallback {

    final Context context;

    ReportsSyncCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String response, int responseCode) {

        // Logs the whole raw reply at verbose level.
        Log.v("response",  "" + response);
        JSONObject jsonObject = AppHelper.parseJsonObject(response);

        if (jsonObject.optString("status").equalsIgnoreCase("done")) {
            if (jsonObject.optJSONObject("result") != null) {
                JSONArray summaryReports = jsonObject.optJSONObject("result").optJSONArray("reports");
                JSONArray deletedReports = jsonObject.optJSONObject("result").optJSONArray("deleted_reports");

                if (summaryReports != null) {
                    DatabaseHelper reportStore = DatabaseHelper.getInstance(context);

                    for (int i = 0; i < summaryReports.length(); i++) {
                        JSONObject report = summaryReports.optJSONObject(i);
                        String appId = report.optString("appId");
                        String appCode = report.optString("app_code");

                        // A new AppSyncHelper is created and the definition is looked up for every
                        // group, before the app code is checked.
                        AppSyncHelper appStore = new AppSyncHelper(context);
                        // The account comes from the cached currentAccountId, not from the reply.
                        JSONObject app = appStore.getAppDefinition(appId, DataCache.getString(context, "currentAccountId")).getConfig();

                        JSONArray reports = report.optJSONArray("reports");

                        if (reports != null) {
                            // Only these two codes are stored; a group with app_code "orders", for
                            // example, is read but none of its reports are saved.
                            if (appCode.equals("contacts") || appCode.equals("customers")) {
                                for (int j = 0; j < reports.length(); j++) {
                                    // Reports are saved as "online" with the app's search_fields,
                                    // and the last flag is always true here.
                                    reportStore.saveContacts(reports.optJSONObject(j), "online", app.optJSONArray("search_fields"), true);
                                }
                            }
                        }
                    }
                }

                if (deletedReports != null) {
                    DatabaseHelper reportStore = DatabaseHelper.getInstance(context);

                    for (int i = 0; i < deletedReports.length(); i++) {
                        JSONObject report = deletedReports.optJSONObject(i);
                        JSONArray reports = report.optJSONArray("reports");

                        if (reports != null) {
                            for (int j = 0; j < reports.length(); j++) {
                                // Each deleted entry string is passed as both arguments.
                                reportStore.queueCacheSync(reports.optString(j), reports.optString(j));
                            }
                        }
                    }
                }
            }
        }
    }
}
