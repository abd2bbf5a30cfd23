/*
 * Builds the sync payload off the main thread, then posts it to the update-cache URL. The post
 * runs as an ApiRequestTask on the thread pool executor.
 */
package mobi.calrono.app.core;

import android.content.Context;
import android.os.AsyncTask;

import mobi.calrono.app.gcm.handlers.SyncHandler;
import mobi.calrono.app.sync.ApiRequestTask;

import org.json.JSONObject;

final class ConfigFetchTask extends AsyncTask<JSONObject, Void, JSONObject> {

    final Context context;

    ConfigFetchTask(Context context) {
        this.context = context;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... jsonObjects) {
        return SyncHandler.buildSyncPayload(context);
    }

    @Override
    protected void onPostExecute(JSONObject postBody) {
        ApiRequestTask updateCache = new ApiRequestTask(context, 1, postBody);
        // The same body is given to the task's constructor and passed again as the serialized
        // second argument.
        updateCache.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppConstants.updateCacheUrl, postBody.toString());
    }
}
