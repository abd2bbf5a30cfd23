/*
 * Receives reminder alarms and decides whether to start the attendance reminder service for the
 * account they carry. Only intents with both an accountId and a notification string are handled,
 * and each is retargeted at NotifierService so the same extras reach it. While deciding, a partial
 * wake lock keeps the CPU awake for up to four seconds and is released on each path out of the
 * check. The service starts only when the account's login reminder is on and shouldShowReminder
 * returns false after AttendanceScheduler.runAttendanceCheck has run.
 */
package mobi.calrono.app.systemapps.attendance.notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;

import org.json.JSONObject;

public class NotifierReceiver extends BroadcastReceiver {
    private PowerManager.WakeLock wakeLock;

    private void acquireWakeLock() {
        if (wakeLock != null) {
            // Timed acquire: the lock lapses after 4000 ms even if release is never reached.
            wakeLock.acquire(4000);
        } else {
            Answers.getInstance().logCustom(new CustomEvent("Notification reminder power manager 'WakeLock' is null"));
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Mutates the received intent so its extras pass to the service unchanged.
        intent.setClass(context, NotifierService.class);
        if (intent.hasExtra("accountId") && intent.hasExtra("attendance_notification_string_key")) {
            String accountId = intent.getStringExtra("accountId");
            // Read without a presence check; a null action makes the switch in shouldShowReminder
            // throw.
            String attendanceAction = intent.getStringExtra("attendance_notification_action_key");
            wakeLock = createWakeLock(context);
            acquireWakeLock();
            boolean reminderEnabled = AttendanceHelper.getPrefBoolean(context, "attendance_login_reminder_preferences_key", accountId);
            if (!reminderEnabled) {
                releaseWakeLock();
                return;
            }
            AttendanceScheduler scheduler = new AttendanceScheduler(context, accountId);
            scheduler.runAttendanceCheck();
            // A true result ends the receive here without a notification.
            if (shouldShowReminder(context, attendanceAction, accountId)) {
                releaseWakeLock();
                return;
            }
            releaseWakeLock();
            // From Android O, a background start must use startForegroundService; NotifierService
            // calls startForeground in onStartCommand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    private PowerManager.WakeLock createWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            Answers.getInstance().logCustom(new CustomEvent("Notification reminder Power Manager is NULL"));
            Toast.makeText(context, R.string.power_manger_null, Toast.LENGTH_SHORT).show();
            return null;
        }
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NotifierReceiver");
    }

    private boolean shouldShowReminder(Context context, String attendanceAction, String accountId) {
        boolean shouldShowReminder = false;
        JSONObject pendingAction = DatabaseHelper.getInstance(context).getAttendancePendingAction(accountId);

        switch (attendanceAction) {
            case "from_time":
                // Example: with pending {"action":"resume"}, "from_time" gives true and no service
                // starts; with no pending action it gives false and the reminder is shown.
                shouldShowReminder = (pendingAction.length() != 0 && isNotLoggedOut(pendingAction));
                break;
            case "to_time":
                // Gives true, and so stops here, when nothing is pending or the pending action is
                // "logout".
                shouldShowReminder = (pendingAction.length() == 0 || !isNotLoggedOut(pendingAction));
                break;
            default:
                // Any other action name also ends the receive without starting the service.
                shouldShowReminder = true;

        }
        return shouldShowReminder;
    }

    private boolean isNotLoggedOut(JSONObject pendingAction) {
        return !pendingAction.optString("action").equals("logout");
    }
}
