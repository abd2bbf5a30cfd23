/*
 * Builds a sync payload off the main thread, then on the main thread posts it to the cache-update
 * URL with an ApiRequestTask on the thread-pool executor. Any parameters passed to execute are
 * ignored; the payload comes only from SyncHandler.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.gcm.handlers.SyncHandler;
import mobi.calrono.app.sync.ApiRequestTask;

import org.json.JSONObject;

class CacheUpdateTask extends AsyncTask<JSONObject, Void, JSONObject> {

    final AppFieldDisplyActivity activity;

    CacheUpdateTask(AppFieldDisplyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        return SyncHandler.buildSyncPayload(activity.getApplicationContext());
    }

    @Override
    protected void onPostExecute(JSONObject data) {
        super.onPostExecute(data);
        // The payload is sent twice: once as the task's constructor argument and once as its
        // string form next to the URL.
        new ApiRequestTask(activity.getApplicationContext(), 1, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppConstants.updateCacheUrl, data.toString());

    }
}
