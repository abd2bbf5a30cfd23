/*
 * Background task that renews the current account's mtoken and then restarts the request that was
 * refused for an expired token. If renewal fails, it calls AppHelper.refreshData instead. The new
 * token is written both into the cached user details and into MTokenStore.
 */
package mobi.calrono.app.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.util.NetworkHelper;
import app.feed.MTokenStore;

import org.json.JSONObject;

final class MTokenRenewTask extends AsyncTask<Void, Void, JSONObject> {

    final Context context;
    final RequestHandle callback;

    MTokenRenewTask(Context context, RequestHandle callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        Log.d("calrono", "Async doInBackground");
        HttpURLConnection connection = null;
        // Posts an empty request to <baseUrl>/mtokens/renew/ for the current account. Only a reply
        // whose success flag is true is returned as is. A false flag or any exception leads to
        // AppHelper.createErrorResponse, whose success flag onPostExecute reads.
        try {
            String[] urlParts = new String[] {AppConstants.baseUrl, "mtokens","renew"};
            URL url = new URL(TextUtils.join("/", urlParts) + "/");
            Log.d("calrono", "mtoken renew request");
            connection = NetworkHelper.createConnection(context, url,
                    DataCache.getString(context, "currentAccountId"), false);
            connection.setRequestMethod("POST");
            connection.connect();
            JSONObject serverResponse;
            // try-with-resources closes the response stream, and the finally block below
            // disconnects on every path, including exceptions.
            try (InputStream in = connection.getInputStream()) {
                serverResponse = AppHelper.parseStreamJson(in);
            }
            if (serverResponse.optBoolean("success")) {
                String newMtoken = serverResponse.optString("mtoken");
                updateMToken(newMtoken);
                return serverResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return AppHelper.createErrorResponse();
    }

    /**
     * Updates the userDetails_<accountId> entry in DataCache and then saves the same token to
     * MTokenStore under the current account id.
     */
    private void updateMToken(String newMtoken) {
        Log.d("calrono", "mtoken updateMToken called");
        JSONObject currentUser = DataCache.getJsonObject(context,
                "userDetails_" + DataCache.getString(context, "currentAccountId"));
        AppHelper.putJsonValue(currentUser, "mtoken", newMtoken);
        DataCache.putValue(context, "userDetails_" + DataCache.getString(context, "currentAccountId"), currentUser);
        MTokenStore.saveMToken(context, DataCache.getString(context, "currentAccountId"), newMtoken);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // On success, callback.start() runs a fresh copy of the original request; for
        // HttpAsyncTask that copy comes from getTask(). On failure, data is refreshed.
        if (result.optBoolean("success")) {
            callback.start();
        }
        else {
            AppHelper.refreshData(context);
        }
    }
}
