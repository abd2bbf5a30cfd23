/*
 * Cancels an account's attendance reminder alarm from outside the scheduler. It builds a broadcast
 * PendingIntent to NotifierReceiver under the account's request code, cancels both that
 * PendingIntent and any alarm set with it, then repeats the same steps under request code 0.
 */
package mobi.calrono.app.systemapps.attendance.notifier;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceAlarmCanceller {
    private Context context;
    private AlarmManager alarmManager;
    private int requestCode;
    private String accountId;
    private ArrayList<JSONObject> pendingJsonEntries = new ArrayList<>();
    private ArrayList<String> pendingStringEntries = new ArrayList<>();
    private JSONArray holidayArray = null;

    public AttendanceAlarmCanceller(Context context, String accountId) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.accountId = accountId;
        // Uses the same formula as AttendanceScheduler, so the PendingIntent matches the one that
        // set the alarm; int addition wraps, so a hash of Integer.MAX_VALUE gives
        // Integer.MIN_VALUE + 100.
        this.requestCode = accountId.hashCode() + 101;
    }

    public void cancelAllAlarms() {
        Intent intent = new Intent(context, NotifierReceiver.class);
        // The system ignores extras when matching PendingIntents, so this matches the account's
        // alarm whatever action extra it was set with.
        intent.putExtra("attendance_notification_action_key", "from_time");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pendingIntent != null) {
            pendingIntent.cancel();
        }
        alarmManager.cancel(pendingIntent);

        // also cancel the alarm registered with request code 0
        Intent alt_intent = new Intent(context, NotifierReceiver.class);
        alt_intent.putExtra("attendance_notification_action_key", "from_time");
        PendingIntent alt_pendingIntent = PendingIntent.getBroadcast(context, 0, alt_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alt_pendingIntent != null) {
            alt_pendingIntent.cancel();
        }
        alarmManager.cancel(alt_pendingIntent);
    }
}
