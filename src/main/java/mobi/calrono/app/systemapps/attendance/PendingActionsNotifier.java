/*
 * Foreground service that shows one "pending actions to send" notification while any account has
 * unsent attendance actions. Each start adds an account ID to the static pendingAccountIds set; a
 * broadcast with action "attendance_stop_sticky_service_pending_action" removes one, and the
 * service stops itself when the set becomes empty. StartPendingSyncTask sends both the starts and
 * the stops, and onDestroy unregisters the receiver and clears the set.
 */
package mobi.calrono.app.systemapps.attendance;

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
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.HashSet;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.BitmapUtils;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.svasa.R;

public class PendingActionsNotifier extends Service {
    /**
     * Static, so the set keeps its IDs across onStartCommand calls and is emptied only in
     * onDestroy.
     */
    public static HashSet<String> pendingAccountIds = new HashSet<>();

    private Context context;
    private StopReceiver receiver;
    private IntentFilter filter;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // Set up broadcast filter
        receiver = new StopReceiver();
        filter = new IntentFilter();
        filter.addAction("attendance_stop_sticky_service_pending_action");
        // Registered here and unregistered in onDestroy, so stop broadcasts are heard only while
        // the service exists.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // clear comes after unregister in the same try, so if unregistering throws, the set
            // keeps its IDs.
            unregisterReceiver(receiver);
            pendingAccountIds.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
        // The timed acquire keeps the CPU awake for at most 10 seconds while the notification is
        // built, even if release is never reached.
        PowerManager.WakeLock wlFull = pm.newWakeLock((PowerManager.PARTIAL_WAKE_LOCK), "NotifierReceiver");
        wlFull.acquire(10 * 1000);

        // Without an accountId extra, the cached current account is tracked instead.
        String targetAccountId = intent.getStringExtra("accountId");
        if (targetAccountId == null) {
            targetAccountId = DataCache.getString(context, "currentAccountId");
        }
        pendingAccountIds.add(targetAccountId);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.attnd_notf_main_icon);
        Bitmap circleIcon = BitmapUtils.getCircularBitmap(icon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "calrono_notification_channel_id");
        builder.setSmallIcon(R.drawable.logo_small);
        builder.setLargeIcon(circleIcon);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentTitle(context.getString(R.string.attendance));
        builder.setContentText(getString(R.string.you_have_pending_actions_to_send));

        Intent clickIntent = new Intent(context, IdleTimerNotfClickListener.class);
        clickIntent.setAction("attendance_pending_action_notf_click_flag");
        // A tap broadcasts to IdleTimerNotfClickListener, whose default branch opens the account
        // selector for this action.
        PendingIntent pendingClick = PendingIntent.getBroadcast(context, 6001, clickIntent, 0);
        builder.setContentIntent(pendingClick);

        Notification finalNotif = builder.build();
        // Every start uses notification ID 5001, so later starts replace the notification instead
        // of adding another.
        startForeground(5001, finalNotif);

        wlFull.release();
        return START_NOT_STICKY | START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Receiver: stops the sticky service if there are no pending account IDs left
     */
    private class StopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String accountId = intent.getStringExtra("accountId");
            Log.i("calrono",  AppConstants.serverResponseLabel + accountId);
            removePendingAccount(accountId);
        }
    }

    /**
     * With the set {A}, a stop for B leaves the service running; a stop for A empties the set and
     * stops it.
     */
    private void removePendingAccount(String accountId) {
        pendingAccountIds.remove(accountId);
        if (pendingAccountIds.isEmpty()) {
            stopSelf();
        }
    }
}
