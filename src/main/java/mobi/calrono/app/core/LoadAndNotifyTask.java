package mobi.calrono.app.core;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import mobi.calrono.app.sync.AccountSyncManager;
import mobi.calrono.app.util.TelephonyInfo;
import mobi.calrono.app.sync.ApiRequestTask;

/**
 * Refreshes one stored account from the server: off the main thread it builds that account's sync
 * bundle (as SyncHandler.buildSyncPayload does for all accounts), then posts it to the update
 * cache URL, whose answer updates the account's stored data.
 */
final class LoadAndNotifyTask extends AsyncTask<Void, Void, JSONObject> {

    final Context context;
    final String accountId;
    final String userId;

    LoadAndNotifyTask(Context context, String accountId, String userId) {
        this.context = context.getApplicationContext();
        this.accountId = accountId;
        this.userId = userId;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        JSONArray accounts = new JSONArray();
        JSONArray bundles = new AccountSyncManager(context).getAccountBundles();
        for (int i = 0; i < bundles.length(); i++) {
            JSONObject bundle = bundles.optJSONObject(i);
            if (bundle != null && bundle.optString("accountId").equals(accountId)) {
                accounts.put(bundle);
            }
        }
        if (accounts.length() == 0) {
            return null;
        }
        JSONObject payload = AppHelper.buildJsonObject("accounts", accounts);
        AppHelper.putJsonValue(payload, "deviceInfo", TelephonyInfo.getDeviceInfo(context));
        return payload;
    }

    @Override
    protected void onPostExecute(JSONObject payload) {
        // An account that is no longer stored has nothing to refresh.
        if (payload != null) {
            new ApiRequestTask(context, 1, payload).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    AppConstants.updateCacheUrl, payload.toString());
        }
    }
}
