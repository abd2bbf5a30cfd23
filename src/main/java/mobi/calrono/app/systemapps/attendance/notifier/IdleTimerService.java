/*
 * Runs a repeating timer while an idle period is being tracked. On creation it reads the current
 * account and prepares an idle-time reminder notification; tapping that notification sends a
 * broadcast to IdleTimerNotfClickListener. It then turns the account's reminder_time preference
 * into minutes and schedules PausedNotificationTask, which is handed this service, with that delay
 * and period. On destruction it cancels the timer. If the same preference still counts as enabled
 * and the account's stored pending action is "resume", it broadcasts to IdleServiceStarter so the
 * service can be started again.
 */
package mobi.calrono.app.systemapps.attendance.notifier;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.Timer;

import mobi.calrono.app.core.BitmapUtils;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.systemapps.attendance.IdleTimerNotfClickListener;

public class IdleTimerService extends Service {

    private Context context;
    private String accountId;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Fixed id for the idle reminder, the same for every account.
     */
    int notificationId = 1234;
    private Timer timer;
    int reminderMinutes;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Read once per service instance; onDestroy reuses this id for its preference and
        // pending-action lookups.
        accountId = DataCache.getString(context, "currentAccountId");
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intent = new Intent(context, IdleTimerNotfClickListener.class);
        intent.setAction("NOTF_CLICK_FLAG");
        // Request code 0 and no flags; tapping sends the NOTF_CLICK_FLAG broadcast rather than
        // opening an activity.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        Bitmap notificationIcon = BitmapUtils.toRoundedBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.attnd_notf_main_icon));

        notificationBuilder = new NotificationCompat.Builder(context, "calrono_notification_channel_id")
                .setSmallIcon(R.drawable.logo_small)
                .setLargeIcon(notificationIcon)
                .setContentTitle(getString(R.string.idle_time_reminder))
                .setContentIntent(pendingIntent)
                .setSound(notificationSound)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The preference holds an index that is mapped to a number of minutes
        reminderMinutes = (int) AttendanceHelper.getPrefLong(context, "reminder_time", accountId);
        // Example: a stored 2 gives 20 minutes; 0 or any value other than 1 to 3 gives 60.
        reminderMinutes = indexToMinutes(reminderMinutes);
        timer = new Timer();
        // The first run waits one full period: 20 minutes becomes 20 * 60 * 1000 = 1,200,000 ms of
        // delay, then the same interval between runs.
        timer.scheduleAtFixedRate(new PausedNotificationTask(this), reminderMinutes * 60 * 1000, reminderMinutes * 60 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
        }

        // Here the raw preference goes through minutesToIndex, so a stored 1 to 4 counts as
        // enabled and 0 does not.
        boolean isIdleServiceEnabled = minutesToIndex((int) AttendanceHelper.getPrefLong(context,
                "reminder_time", accountId)) != 0;
        // The database lookup happens only when the setting is enabled, because && short-circuits.
        boolean isResumeActionPending = isIdleServiceEnabled && DatabaseHelper.getInstance(getApplicationContext())
                .getAttendancePendingAction(accountId).optString("action").equals("resume");

        if (isIdleServiceEnabled && isResumeActionPending) {
            Intent intent = new Intent(context, IdleServiceStarter.class);
            intent.setAction("attendance_idle_service_restarter_action");
            context.sendBroadcast(intent);
        }
    }

    /**
     * As AttendanceTimer reads the same setting: 10 or 1 map to 1, 20 or 2 to 2, 30 or 3 to 3, and
     * 40, 50 or 4 to 4. Any other value, including 60, maps to 0.
     */
    private int minutesToIndex(int minutes) {
        if (minutes == 10 || minutes == 1) {
            return 1;
        } else if (minutes == 20 || minutes == 2) {
            return 2;
        } else if (minutes == 30 || minutes == 3) {
            return 3;
        } else if (minutes == 40 || minutes == 50 || minutes == 4) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Any index other than 1, 2 or 3 falls through to 60, so an unset preference still yields a
     * positive timer period.
     */
    private int indexToMinutes(int index) {
        if (index == 1) {
            return 10;
        } else if (index == 2) {
            return 20;
        } else if (index == 3) {
            return 30;
        } else {
            return 60;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
