package mobi.calrono.app.landing;

import android.content.Context;
import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;

import org.json.JSONObject;

/**
 * Stores the current account, clears the first-login flag once, and hands the stored unread count
 * to the listener.
 */
public class LoginDetailsTask extends AsyncTask<Object, Void, JSONObject> {

    private LandingDataListener listener;

    public LoginDetailsTask(LandingDataListener listener){
        this.listener=listener;
    }

    private boolean isFirstLogin(JSONObject jsonObject) {
        return jsonObject.optString("first_login").equals("1");
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        super.onPostExecute(jsonObject);
        // onPostExecute runs on the main thread, so the listener may touch views.
        listener.onDataLoaded(jsonObject);
    }

    @Override
    protected JSONObject doInBackground(Object... objects) {
        // Arguments must come in this order: Context, user details JSONObject, account id String;
        // other types throw ClassCastException.
        Context context = (Context) objects[0];
        JSONObject userDetailsObject = (JSONObject) objects[1];
        String accountId = (String) objects[2];

        // update current account
        DataCache.putValue(context, "currentAccountId", accountId);

        // Set first_login of user in SP to 0 and save
        if (isFirstLogin(userDetailsObject)) {
            // Only "1" counts as a first login, so the details are saved again only when the flag
            // actually changes.
            AppHelper.putJsonValue(userDetailsObject, "first_login", "0");
            DataCache.putValue(context, "userDetails_" + accountId, userDetailsObject);
        }

        // get total unread message count from SP
        int unreadCount = AppHelper.getMessagePreferenceInt(context,
                "total_unread_count_shared_preference", accountId);

        // put details in JSONObject
        JSONObject resultJsonObject = AppHelper.buildJsonObject(
                "unread", unreadCount
        );

        // return the details
        return resultJsonObject;
    }
}
