package mobi.calrono.appsv2;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import mobi.calrono.app.database.AppSyncHelper;

import org.json.JSONObject;

/**
 * Fetches the account's app definitions again and tells the waiting screen ("app-updated") when
 * they are stored.
 */
class AppSyncTask extends AsyncTask<JSONObject, Void, Void> {
    final AppFieldDisplyActivity activity;

    AppSyncTask(AppFieldDisplyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(JSONObject... params) {
        new AppSyncHelper(activity.getApplicationContext()).loadApps(false, activity.userId);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("app-updated"));
    }
}
