/*
 * Background task that asks the server for a new mtoken for the current account. On success it
 * stores the token in the cached user details and tells the waiting upload to retry; on failure it
 * calls AppHelper.refreshData instead.
 */
package mobi.calrono.app.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.feeds.RetryableUpload;
import mobi.calrono.app.util.NetworkHelper;

import org.json.JSONObject;

final class MTokenRenewFeedTask extends AsyncTask<Void, Void, JSONObject> {

    final Context context;
    final RetryableUpload callback;

    MTokenRenewFeedTask(Context context, RetryableUpload callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        Log.d("calrono", "Async doInBackground");
        // Posts an empty request to <baseUrl>/mtokens/renew/ with the current account's connection
        // setup. Only a reply whose success flag is true updates the token. Anything else,
        // including an exception, falls through to AppHelper.createErrorResponse, and
        // onPostExecute then checks that response's success flag.
        try {
            String[] urlParts = new String[] {AppConstants.baseUrl, "mtokens","renew"};
            URL url = new URL(TextUtils.join("/", urlParts) + "/");
            Log.d("calrono", "mtoken renew request");
            HttpURLConnection connection = NetworkHelper.createConnection(context, url,
                    DataCache.getString(context, "currentAccountId"), false);
            connection.setRequestMethod("POST");
            connection.connect();
            JSONObject serverResponse = AppHelper.parseStreamJson(connection.getInputStream());
            if (serverResponse.optBoolean("success")) {
                String newMtoken = serverResponse.optString("mtoken");
                updateMToken(newMtoken);
                return serverResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AppHelper.createErrorResponse();
    }

    /**
     * Reads the cached user details for the current account, sets their mtoken and writes the
     * object back under the same userDetails_<accountId> key.
     */
    private void updateMToken(String newMtoken) {
        Log.d("calrono", "mtoken updateMToken called");
        JSONObject currentUser = DataCache.getJsonObject(context,
                "userDetails_" + DataCache.getString(context, "currentAccountId"));
        AppHelper.putJsonValue(currentUser, "mtoken", newMtoken);
        DataCache.putValue(context, "userDetails_" +
                DataCache.getString(context, "currentAccountId"), currentUser);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // Runs on the UI thread. A renewed token lets the upload retry; otherwise data is
        // refreshed.
        if (result.optBoolean("success")) {
            callback.retry();
        }
        else {
            AppHelper.refreshData(context);
        }
    }
}
