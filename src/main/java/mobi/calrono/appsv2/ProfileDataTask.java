/*
 * Saves one report from a server result into the host's local data store off the UI thread, then
 * reloads all reports for the host's app and account. The report is inserted as online if the
 * store lacks it; otherwise it is updated with online status. On the UI thread, the reloaded array
 * becomes tempReports and the report cache is cleared. The host then either closes or pops all its
 * pages, depending on finishWithResult.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

class ProfileDataTask extends AsyncTask {

    final ActionResultHandler outer;
    final JSONObject request;

    ProfileDataTask(ActionResultHandler outer, JSONObject request) {
        this.outer = outer;
        this.request = request;
    }

    @Override
    protected JSONArray doInBackground(Object[] objects) {
        // request must contain a result object; otherwise optJSONObject returns null and the
        // chained call throws on the background thread.
        JSONObject report = this.request.optJSONObject("result").optJSONObject("reports");
        if (!outer.host.dataStore.hasAppReport(report)) {
            JSONArray reports = new JSONArray();
            reports.put(report);
            outer.host.dataStore.saveOnlineReports(reports, outer.host.appId, outer.host.accountId);
        } else {
            outer.host.dataStore.updateReport(report, "online");
        }
        return outer.host.dataStore.getAppReports(outer.host.appId, outer.host.accountId);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            // The cast matches the JSONArray that doInBackground returns. The catch prints the
            // trace of any failure in the host calls rather than letting it propagate.
            this.outer.host.tempReports = (JSONArray) result;
            this.outer.host.clearReportCache();
            if (this.outer.host.finishWithResult) {
                this.outer.host.closeScreen();
            } else
                this.outer.host.popAllPages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
