/*
 * Clears the current account's local state. In the background it reads the cached user details,
 * wipes the sync database when refresh is requested, and unregisters the GCM token if it is
 * online. Then, on the main thread, it cancels attendance notifications, clears both preference
 * sets, stops background services and empties DataCache.
 */
package mobi.calrono.app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import mobi.calrono.app.database.AppSyncHelper;

import org.json.JSONObject;

final class UserDetailsTask extends AsyncTask<Void, Void, Void> {

    final Context context;
    final boolean forceRefresh;

    UserDetailsTask(Context context, boolean refresh) {
        this.context = context;
        this.forceRefresh = refresh;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Read first, keyed by "userDetails_" plus the current account id, because onPostExecute
        // later clears the preferences and the cache this comes from.
        JSONObject details = DataCache.getJsonObject(context, "userDetails_" + DataCache.getString(context, "currentAccountId"));
        if (forceRefresh) {
            AppSyncHelper store = new AppSyncHelper(context);
            store.clearDatabase();
        }

        Log.w("calrono", "User Details ->" + details);
        // The token is unregistered only when online and the details are neither null nor an empty
        // object; otherwise the step is skipped silently.
        if(NetworkUtils.isNetworkAvailable(context) && details != null && details.length() != 0){
            AppHelper.unregisterGcmToken(context, details.optString("accountId"), details.optString("userid"));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        AppHelper.cancelAttendanceNotifications(context);
        AppHelper.clearAllPreferences(context);
        AppHelper.clearAccountPreferences(context);
        AppHelper.stopBackgroundServices(context);
        // Runs last, after the other cleanup steps have finished.
        DataCache.clearAll();
    }
}
