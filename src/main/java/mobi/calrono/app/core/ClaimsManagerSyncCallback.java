/*
 * Handles the reply to a manager-side claim action. On HTTP 200 with success true, it passes the
 * "result" object to the store's asynchronous status update with flag 1. It then broadcasts that
 * object as the "report" extra on broadcast_claims_mgr_offline_sync through the application
 * context. All other replies are ignored.
 */
package mobi.calrono.app.core;

import android.content.Context;
import android.content.Intent;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

final class ClaimsManagerSyncCallback implements ResponseCallback {

    final DatabaseHelper reportStore;
    final Context context;

    ClaimsManagerSyncCallback(DatabaseHelper reportStore, Context context) {
        this.reportStore = reportStore;
        this.context = context;
    }

    @Override
    public void onResponse(String result, int responseCode) {
        if (responseCode == 200) {
            JSONObject jsonObject = AppHelper.parseJsonObject(result);
            if (jsonObject.optBoolean("success")) {
                JSONObject savedReport = jsonObject.optJSONObject("result");
                reportStore.updateStatusAsync(savedReport, 1);
                Intent broadcast = new Intent("broadcast_claims_mgr_offline_sync");
                broadcast.putExtra("report", savedReport.toString());
                broadcast.setAction("broadcast_claims_mgr_offline_sync");
                context.getApplicationContext().sendBroadcast(broadcast);
            }
        }
    }
}
