/*
 * Turns an "attendance" push into two effects: a broadcast of the push's action to any receiver
 * listening for it, and a shown notification. handle parses the "message" JSON and broadcasts its
 * action and account id only when an action is present. It then builds a notification whose tap
 * intent targets IdleTimerNotfClickListener and carries the same account id.
 */
package mobi.calrono.app.systemapps.attendance.history;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.gcm.handlers.NotificationHandler;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.IdleTimerNotfClickListener;

import org.json.JSONObject;

/**
 * Push of type "attendance". Its "message" JSON names the account, an attendance action taken
 * elsewhere ("action", passed on to an open attendance screen) and the text to show. Tapping the
 * notification opens the attendance screen of that account.
 */
public class AttendanceNotificationHandler extends NotificationHandler {

    public AttendanceNotificationHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(long id, Bundle data) {
        JSONObject message = AppHelper.parseJsonObject(data.getString("message"));
        // A missing or unparsable message becomes an empty object, so every opt read below falls
        // back to "" or its given default instead of throwing.
        if (message == null) {
            message = new JSONObject();
        }
        String accountId = message.optString("accountId");
        String action = message.optString("action");
        // optString yields "" when "action" is absent, so only a non-empty action is broadcast.
        if (!action.equals("")) {
            Intent actionIntent = new Intent("reverAttendanceActionBroadcastReceiver");
            actionIntent.putExtra("action", action);
            actionIntent.putExtra("accountId", accountId);
            context.sendBroadcast(actionIntent);
        }

        Intent clickIntent = new Intent(context, IdleTimerNotfClickListener.class);
        clickIntent.setAction("NOTF_CLICK_FLAG");
        clickIntent.putExtra("accountId", accountId);
        String title = message.optString("title", context.getString(R.string.attendance));
        // The text comes from "text", then from "body", then "". For example, {"body":"Checked
        // in"} shows "Checked in".
        String text = message.optString("text", message.optString("body"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The push id, narrowed to int, is the notification id, so a later push with the same
            // id replaces this notification.
            manager.notify((int) id, AppHelper.buildNotification(context, title, text, clickIntent, R.drawable.attnd_notf_main_icon).build());
        }
    }
}
