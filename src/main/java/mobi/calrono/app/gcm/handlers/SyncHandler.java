/*
 * Handles sync pushes. It builds a payload of the device's account bundles and device info and
 * sends it to the cache-update URL unless the message sets sync_data to false. It shows an
 * UpdatesNotification only when the message carries text.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.os.Bundle;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.sync.AccountSyncManager;
import mobi.calrono.app.sync.ApiRequestTask;
import mobi.calrono.app.util.TelephonyInfo;

import org.json.JSONObject;

public class SyncHandler extends NotificationHandler {
    public SyncHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(long pk, Bundle data) {
        JSONObject payload = buildSyncPayload(this.context);
        JSONObject message = AppHelper.parseJsonObject(data.getString("message"));
        String text = message.optString("text");
        // sync_data defaults to true, so a message without the field still sends the request.
        if (message.optBoolean("sync_data", true)) {
            new ApiRequestTask(this.context, 1, payload).execute(new String[]
                    {AppConstants.updateCacheUrl, payload.toString()});
        }
        if (!AppHelper.isNullOrEmpty(text)) {
            new UpdatesNotification(this, pk, this.context, data, text).show();
        } else {
            // With no text, no notification is shown and isEnabled returns false afterwards.
            this.enabled = false;
        }
    }

    /**
     * Being static, this can build the payload without a handler: "accounts" holds the
     * AccountSyncManager bundles and "deviceInfo" holds the TelephonyInfo data.
     */
    public static JSONObject buildSyncPayload(Context context) {
        JSONObject payload = AppHelper.buildJsonObject(
                new Object[]{"accounts", new AccountSyncManager(context).getAccountBundles()});
        AppHelper.putJsonValue(payload, "deviceInfo", TelephonyInfo.getDeviceInfo(context));
        return payload;
    }
}
