/*
 * Sets the reload_apps cache flag to true in the background. Only after that write does it call
 * AppHelper.refreshApps on the main thread, since onPostExecute runs after doInBackground returns.
 */
package mobi.calrono.app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

final class ReloadAppsTask extends AsyncTask<String, Void, String> {

    final Context context;

    ReloadAppsTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings) {
        DataCache.putValue(context, "reload_apps", true);
        Log.d("calrono", "app sync: Updating reload_apps cache to true");
        return null;
    }

    @Override
    protected void onPostExecute(String value) {
        AppHelper.refreshApps(context, true);
    }
}
