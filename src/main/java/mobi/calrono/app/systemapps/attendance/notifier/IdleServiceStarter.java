package mobi.calrono.app.systemapps.attendance.notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts IdleTimerService again after it was destroyed while a resumed session still wants the
 * idle reminder (IdleTimerService broadcasts "attendance_idle_service_restarter_action").
 */
public class IdleServiceStarter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, IdleTimerService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
