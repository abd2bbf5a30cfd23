/*
 * Applies a report sync reply to the local store. It acts only on HTTP 200 with status exactly
 * "Done". The reply's "result" holds two arrays of groups, each group carrying its own "reports"
 * array. Reports under "reports" are written through updateAppReport as "online", and the entries
 * under "deleted_reports" are removed one by one through deleteAppReports.
 */
package mobi.calrono.app.core;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReportSyncCallback implements ResponseCallback {

    final DatabaseHelper reportStore;

    ReportSyncCallback(DatabaseHelper reportStore) {
        this.reportStore = reportStore;
    }

    @Override
    public void onResponse(String result, int responseCode) {

        if (responseCode == 200) {
            JSONObject jsonObject = AppHelper.parseJsonObject(result);

            // The comparison is case-sensitive, so a status of "done" is ignored here.
            if (jsonObject.optString("status").equals("Done")) {

                JSONObject resultObject = jsonObject.optJSONObject("result");

                JSONArray summaryReports = resultObject.optJSONArray("reports");
                JSONArray deletedReports = resultObject.optJSONArray("deleted_reports");

                if (summaryReports != null) {
                    for (int i = 0; i < summaryReports.length(); i++) {
                        JSONObject report = summaryReports.optJSONObject(i);

                        // A group without a "reports" array is skipped without affecting the
                        // others.
                        JSONArray reports = report.optJSONArray("reports");
                        if (reports != null) {
                            for (int j = 0; j < reports.length(); j++) {
                                // Each entry is a full report object, stored with the source
                                // marked as "online".
                                reportStore.updateAppReport(reports.optJSONObject(j), "online");
                            }
                        }
                    }
                }

                if (deletedReports != null) {
                    for (int i = 0; i < deletedReports.length(); i++) {
                        JSONObject report = deletedReports.optJSONObject(i);
                        JSONArray reports = report.optJSONArray("reports");
                        if (reports != null) {
                            for (int j = 0; j < reports.length(); j++) {
                                // Deleted entries are read as strings, so for example
                                // [{"reports":["a","b"]}] calls deleteAppReports("a") and then
                                // deleteAppReports("b").
                                reportStore.deleteAppReports(reports.optString(j));
                            }
                        }
                    }
                }
            }
        }
    }
}
