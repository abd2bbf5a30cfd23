/*
 * Handles the JSON reply of a leave sync request and hands it to the task to be saved.
 */
package mobi.calrono.app.landing;

import android.content.Context;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class LeaveSyncCallback implements JsonResponseCallback {
    final LeaveSyncTask task;
    final Context context;

    LeaveSyncCallback(LeaveSyncTask task, Context context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response, int statusCode) {
        // The leaves are saved only when the status is 200, the body parsed to JSON and it carries
        // "success": true. Every other reply is silently ignored.
        if(statusCode==HttpURLConnection.HTTP_OK && response!=null) {
            if(response.optBoolean("success")) {
                task.saveLeaves(response,context);
            }
        }
    }
}
