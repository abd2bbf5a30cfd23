/*
 * Handles a leave status push in two steps: it first acts on the parsed payload, then shows the
 * leave notification built from the same bundle. For any action other than pending, it starts
 * UploadTokenTask with the leave id, action, version, reject reason and account id. It then
 * broadcasts the leave id under a fixed action string for any registered receiver.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.gcm.UploadTokenTask;

import org.json.JSONObject;

public class LeaveUpdateNotifier extends NotificationHandler {
    public LeaveUpdateNotifier(Context ctx) {
        super(ctx);
    }

    @Override
    public void handle(long notiId, Bundle data) {
        String messageObjectStr = data.getString("message");
        JSONObject dataObject = AppHelper.parseJsonObject(messageObjectStr);
        // Runs before the notification is shown, so the task and the broadcast start first.
        handleLeaveUpdate(dataObject);
        new LeaveNotificationHandler(notiId, context, data).show();
    }

    private void handleLeaveUpdate(JSONObject data) {
        String leaveId = data.optString("_id");
        String leaveStatus = data.optString("action");
        String leaveVersion = data.optString("version");
        String rejectReason = data.optString("reject_reason");
        String accountId = data.optString("accountId");
        if (!leaveStatus.equals("pending")) {
            // Handed to the task positionally in this order.
            String taskParams[] = {leaveId, leaveStatus, leaveVersion, rejectReason, accountId};
            UploadTokenTask uploadTokenTask = new UploadTokenTask();
            uploadTokenTask.execute(taskParams);
            broadcastLeaveId(leaveId);
        }
    }

    private void broadcastLeaveId(String leaveId) {
        Intent in = new Intent();
        in.putExtra(AppConstants.idKey, leaveId);
        in.setAction("com.leave.LEAVE_ACTION");
        context.sendBroadcast(in);
    }
}
