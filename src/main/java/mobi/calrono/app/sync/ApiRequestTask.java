/*
 * Posts a JSON payload to AppConstants.updateCacheUrl through NetworkTask, which reads the body
 * from getRequestData and the address from getUrl, and builds follow-up tasks through retry and
 * getTask.
 */
package mobi.calrono.app.sync;

import android.content.Context;
import android.os.AsyncTask;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.network.NetworkTask;

import org.json.JSONObject;

public class ApiRequestTask extends NetworkTask {
    private final JSONObject payload;
    /**
     * The context is kept so that retry() and getTask() can build new tasks with it.
     */
    Context context3;

    public ApiRequestTask(Context context, int retryCount, JSONObject payload) {
        super(context, retryCount, payload.toString());
        this.payload = payload;
        this.context3 = context;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    @Override
    public String getRequestData() {
        return payload.toString();
    }

    @Override
    protected void retry() {
        // Each retry is a new task with a count one higher, run on the shared thread-pool
        // executor; a task at 0 spawns one at 1.
        new ApiRequestTask(context3, retryCount + 1, payload).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppConstants.updateCacheUrl, payload.toString());
    }

    @Override
    public String getUrl() {
        return AppConstants.updateCacheUrl;
    }

    @Override
    public ApiRequestTask getTask() {
        // This gives a fresh copy with the same retry count and payload, whereas retry()
        // increments the count.
        return new ApiRequestTask(context3, retryCount, payload);
    }

}
