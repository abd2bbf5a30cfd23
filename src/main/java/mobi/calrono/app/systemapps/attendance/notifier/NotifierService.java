/*
 * Keeps one foreground attendance-reminder notification for all accounts with a pending reminder.
 * Each start command adds its account to pendingAccountIds once and rebuilds notification 3001, so
 * a newer message replaces the older one. Both the tap target and the snooze action come from that
 * list: several accounts open the account selector, otherwise the main attendance screen opens,
 * and snooze carries the first account. A receiver registered for the stop-sticky action removes
 * an account, and the service stops itself when none remain.
 */
package mobi.calrono.app.systemapps.attendance.notifier;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.BitmapUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;

public class NotifierService extends Service {

    private AccountRemovalReceiver accountRemovalReceiver;
    private IntentFilter filter;
    private Context context;
    /**
     * Ordered and free of duplicates; index 0 supplies the tap payload and the snooze account.
     */
    ArrayList<String> pendingAccountIds = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        accountRemovalReceiver = new AccountRemovalReceiver();
        filter = new IntentFilter();
        filter.addAction("attendance_stop_sticky_service_login_reminder");
        registerReceiver(accountRemovalReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws when the receiver is not registered, and the catch keeps
            // onDestroy from failing; the list is cleared only if unregistering succeeds.
            unregisterReceiver(accountRemovalReceiver);
            pendingAccountIds.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {
            // A null intent means a restart with nothing to deliver; NOT_STICKY keeps the system
            // from restarting the service again.
            return START_NOT_STICKY;
        }
        if (intent.hasExtra("accountId") && intent.hasExtra("attendance_notification_string_key")) {
            String accountId = intent.getStringExtra("accountId");
            String notificationMessage = intent.getStringExtra("attendance_notification_string_key");
            String attendanceAction = intent.getStringExtra("attendance_notification_action_key");

            if (!pendingAccountIds.contains(accountId)) {
                pendingAccountIds.add(accountId);
            }
            // Calling startForeground again with the same id updates the shown notification. The
            // call is also required after NotifierReceiver used startForegroundService.
            startForeground(3001, buildNotification(notificationMessage, attendanceAction));
            Log.v("tallybird", "Alarm notification successful");
        } else {
            Answers.getInstance().logCustom(new CustomEvent(""));
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which re-adds its account.
        return START_REDELIVER_INTENT;
    }

    /*
     * Creates a notification and sets the pending intent that opens the activity on clicking the notification.
     *
     * @param notificationMessage - expects the notification string.
     * */
    private Notification buildNotification(String notificationMessage, String attendanceAction) {
        Intent resultIntent;
        // Example: after starts for accounts A then B, the list is [A, B] and a tap opens
        // NotifierAccountSelector; with only A it opens AttendanceMainActivity for A.
        if (pendingAccountIds.size() > 1) {
            resultIntent = new Intent(context, NotifierAccountSelector.class);
        } else {
            resultIntent = new Intent(context, AttendanceMainActivity.class);
        }
        resultIntent.putExtra("fromNotification", true);
        resultIntent.putExtra("attendance_notification_action_key", attendanceAction);
        resultIntent.setAction("attendance_reminder_notf_click_flag");
        // The list is non-empty here because onStartCommand adds the account before building.
        resultIntent.putExtra("accountDetailsDto", AppHelper.buildAccountPayload(context, pendingAccountIds.get(0)).toString());
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT: each rebuild refreshes the extras of the same
        // pending intent rather than creating another.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        Intent snoozeIntent = new Intent(context, SnoozeReceiver.class).setAction("attendance_snooze_receive_action");
        // SnoozeReceiver answers this with the stop-sticky broadcast for the account, which
        // removes it from the list.
        snoozeIntent.putExtra("accountId", pendingAccountIds.get(0)).putExtra("attendance_notification_action_key", attendanceAction);

        Bitmap originalIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.attnd_notf_main_icon);
        Bitmap notificationIcon = BitmapUtils.toRoundedBitmap(originalIcon);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "calrono_notification_channel_id")
                        .setSmallIcon(R.drawable.logo_small)
                        .setLargeIcon(notificationIcon)
                        .setContentTitle(context.getString(R.string.attendance_reminder))
                        .setContentText(notificationMessage)
                        .setContentIntent(resultPendingIntent)
                        .addAction(0, context.getString(R.string.snooze), PendingIntent.getBroadcast(this, 0, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT));


        return mBuilder.build();
    }

    private void removeAccount(String accountId) {
        // Removing an id that is absent, or null, leaves the list as it was; the service stops
        // only when the list becomes empty.
        pendingAccountIds.remove(accountId);
        if (pendingAccountIds.isEmpty()) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class AccountRemovalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String accountId = intent.getStringExtra("accountId");
            removeAccount(accountId);
        }
    }
}
