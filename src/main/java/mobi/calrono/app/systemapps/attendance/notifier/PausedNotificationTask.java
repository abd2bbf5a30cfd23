package mobi.calrono.app.systemapps.attendance.notifier;

import androidx.core.app.NotificationCompat;

import java.util.TimerTask;

import mobi.calrono.app.svasa.R;

class PausedNotificationTask extends TimerTask {
    final IdleTimerService service;

    PausedNotificationTask(IdleTimerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        String expandedNotification = service.getString(R.string.attendance_has_been_paused_text, service.reminderMinutes);
        NotificationCompat.Builder notificationBuilder = service.notificationBuilder;
        NotificationCompat.b_2 notificationStyle = new NotificationCompat.b_2();
        notificationStyle.a(expandedNotification);
        notificationBuilder.a(notificationStyle);

        notificationBuilder.b(expandedNotification);

        service.notificationManager.notify(service.notificationId, notificationBuilder.a());
    }
}
