/*
 * Handles the attendance upload reply: any status other than 200, or a reply without a true
 * "success" field, is dropped silently. A successful reply goes to SendAttendanceTask on the
 * thread pool, which marks the actions synced.
 */
package mobi.calrono.app.systemapps.attendance;

import android.content.Context;
import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

final class SyncResponseHandler implements ResponseCallback {
    final AttendanceCallback callback;
    final String accountId;
    final Context context;

    SyncResponseHandler(Context context, AttendanceCallback callback, String accountId) {
        this.context = context;
        this.callback = callback;
        this.accountId = accountId;
    }

    @Override
    public void onResponse(String rawResponse, int statusCode) {
        if (statusCode != 200) {
            return;
        }

        JSONObject parsed = AppHelper.parseJsonObject(rawResponse);
        // optBoolean gives false when the field is missing or not boolean-like, so such replies
        // count as failures.
        boolean successFlag = parsed.optBoolean("success");
        if (!successFlag) {
            return;
        }

        SendAttendanceTask task = new SendAttendanceTask(this, parsed);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
