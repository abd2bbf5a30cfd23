package mobi.calrono.appsv2;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

/**
 * Fetches the account's app definitions again: the account's sync bundle goes to the update-cache
 * URL (as AppHelper.loadAccountData sends it), whose answer stores the changed definitions; the
 * request (NetworkTask) then tells the waiting screen ("app-updated").
 */
class AppSyncTask extends AsyncTask<JSONObject, Void, Void> {
    final AppFieldDisplyActivity activity;

    AppSyncTask(AppFieldDisplyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(JSONObject... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        AppHelper.loadAccountData(activity.getApplicationContext(), activity.getAccountId(), activity.userId);
    }
}
