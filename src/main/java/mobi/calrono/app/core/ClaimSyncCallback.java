/*
 * Handles the server's reply to a claim upload, acting only on HTTP 200. A successful reply yields
 * a saved report, which is stored with flag 1 and broadcast on broadcast_claims_offline_sync. A
 * reply carrying card_errors instead marks the matching local draft as Failed, stores it with flag
 * 0 and sends the same broadcast. Every other reply is ignored.
 */
package mobi.calrono.app.core;

import android.content.Context;
import android.content.Intent;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

final class ClaimSyncCallback implements ResponseCallback {

    final DatabaseHelper reportStore;
    final Context context;
    final String accountId;

    ClaimSyncCallback(DatabaseHelper store, Context context, String accountId) {
        this.reportStore = store;
        this.context = context;
        this.accountId = accountId;
    }

    @Override
    public void onResponse(String result, int responseCode) {
        if (responseCode == 200) {
            JSONObject jsonObject = AppHelper.parseJsonObject(result);
            if (jsonObject.optBoolean("success")) {
                JSONObject savedReport = jsonObject.optJSONObject("result");
                if (savedReport != null) {
                    // A canceled result is kept whole; any other status swaps in its nested
                    // "report" object, which can be absent.
                    if (!savedReport.optString("status").equalsIgnoreCase("canceled")) {
                        savedReport = savedReport.optJSONObject("report");
                    }
                }
                // Null when "result" is missing or a non-canceled result has no "report"; then
                // nothing is saved or broadcast.
                if (savedReport == null) {
                    return;
                }
                reportStore.saveReportInBackground(savedReport, 1);
                Intent broadcast = new Intent("broadcast_claims_offline_sync");
                broadcast.putExtra("report", savedReport.toString());
                // Repeats the action already given to the Intent constructor.
                broadcast.setAction("broadcast_claims_offline_sync");
                context.getApplicationContext().sendBroadcast(broadcast);
            } else if (jsonObject.has("card_errors")) {

                // Reached only when success is false; temp_id together with this account picks out
                // the local draft that failed.
                String localId = jsonObject.optString("temp_id");
                JSONObject draftReport = reportStore.getClaim(accountId, localId);
                AppHelper.putJsonValue(draftReport, "status", "Failed");
                // The error object is stored inside the draft, so receivers of the broadcast get
                // the errors with the report.
                AppHelper.putJsonValue(draftReport, "card_errors", jsonObject.optJSONObject("card_errors"));
                reportStore.saveReportInBackground(draftReport, 0);

                Intent broadcast = new Intent("broadcast_claims_offline_sync");
                broadcast.putExtra("report", draftReport.toString());
                broadcast.setAction("broadcast_claims_offline_sync");
                context.getApplicationContext().sendBroadcast(broadcast);
            }
        }
    }
}
