/*
 * Handles the snooze action on the attendance reminder by dropping the current reminder and
 * scheduling a new one later. The account comes from the intent's accountId, or from the cached
 * current account when that extra is absent. For the snooze action it cancels the notification and
 * asks NotifierService to drop the account. If the login reminder is still on, it then sets a
 * one-shot wake-up alarm that sends NotifierReceiver the same attendance action after the chosen
 * snooze time. A partial wake lock, capped at ten seconds, is held while this runs.
 */
package mobi.calrono.app.systemapps.attendance.notifier;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.Toast;

import java.util.Calendar;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;

public class SnoozeReceiver extends BroadcastReceiver {
    private int notificationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        String accountId = DataCache.getString(context, "currentAccountId");
        if (intent != null) {
            String temp = intent.getStringExtra("accountId");
            accountId = temp != null ? temp : accountId;
        }
        // Per-account notification id; the same account always yields the same id.
        notificationId = (accountId.hashCode() + 111);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NotifierReceiver");
        wakeLock.acquire(10000);

        if ("attendance_snooze_receive_action".equals(intent.getAction())) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
            // The reminder is the notifier's foreground notification; its own stop action drops it.
            context.sendBroadcast(new Intent("attendance_stop_sticky_service_login_reminder").putExtra("accountId", accountId));
            boolean reminderEnabled = AttendanceHelper.getPrefBoolean(context, "attendance_login_reminder_preferences_key", accountId);
            if (!reminderEnabled) {
                Toast.makeText(context, R.string.snooze_setting_is_disabled, Toast.LENGTH_SHORT).show();
                wakeLock.release();
                return;
            }

            int snoozeTimer = (int) AttendanceHelper.getPrefLong(context, "attendance_snooze_timer_value_preference_key", accountId);
            // -1 is treated as index 0, the 10-minute choice.
            snoozeTimer = (snoozeTimer == -1) ? 0 : snoozeTimer;
            Toast.makeText(context, context.getString(R.string.snooze_set_for,
                    getSnoozeLabel(snoozeTimer, context)), Toast.LENGTH_SHORT).show();
            String attendanceAction = intent.getStringExtra("attendance_notification_action_key");
            // Carried forward when present, otherwise false.
            boolean isNightShift = intent.getBooleanExtra("is_night_shift", false);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent snoozeIntent = new Intent(context, NotifierReceiver.class);
            snoozeIntent.putExtra("attendance_notification_action_key", attendanceAction);
            // "from_time" picks the start text and any other action, null included, picks the stop
            // text. The accountId and this string are the two extras NotifierReceiver checks for.
            snoozeIntent.putExtra("attendance_notification_string_key", context.getString("from_time".equals(attendanceAction) ? R.string.start_attendance_noti_txt : R.string.stop_attendance_noti_txt));
            snoozeIntent.putExtra("is_night_shift", isNightShift);
            snoozeIntent.putExtra("accountId", accountId);
            // Request code from the account hash with FLAG_UPDATE_CURRENT, so a second snooze for
            // the same account replaces its pending alarm rather than adding one.
            PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, (accountId.hashCode() + 121), snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Example: index 3 gives 60 minutes, so the alarm fires at now + 3,600,000 ms, while
            // index -1 gives 10 minutes, or 600,000 ms. RTC_WAKEUP wakes the device at that
            // wall-clock time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + (snoozeMinutes(snoozeTimer) * 60 * 1000), snoozePendingIntent);
        }
        wakeLock.release();
    }

    /**
     * Maps stored index 0 to 4 onto 10, 15, 30, 60 or 120 minutes; any other value gets 10, the
     * same choices getSnoozeLabel shows.
     */
    private int snoozeMinutes(int snoozeTime) {
        switch (snoozeTime) {
            case 0:
                return 10;
            case 1:
                return 15;
            case 2:
                return 30;
            case 3:
                return 60;
            case 4:
                return 120;
            default:
                return 10;
        }
    }

    /**
     * Uses the same index as snoozeMinutes; 3 and 4 are worded as one and two hours through the
     * plural resource.
     */
    private String getSnoozeLabel(int snoozeTime, Context context) {
        switch (snoozeTime) {
            case 0:
                return getMinutesText(10, context);
            case 1:
                return getMinutesText(15, context);
            case 2:
                return getMinutesText(30, context);
            case 3:
                return getHoursText(1, context);
            case 4:
                return getHoursText(2, context);
            default:
                return getMinutesText(10, context);
        }
    }

    private String getMinutesText(int min, Context context) {
        return context.getString(R.string.minutes_text, min);
    }

    private String getHoursText(int hours, Context context) {
        return context.getResources().getQuantityString(R.plurals.hour_text, hours);
    }
}
