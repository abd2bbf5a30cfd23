/*
 * A timer task that rewrites the attendance service's ongoing notification to say attendance has
 * been paused. The text is formatted with the service's reminderMinutes and set as both expanded
 * and collapsed text on the service's shared builder, then reposted under the service's
 * notification id so it replaces the shown notification.
 */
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
        // The builder is the service's own instance, so the text and style set here stay on it for
        // any later build.
        NotificationCompat.Builder notificationBuilder = service.notificationBuilder;
        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();
        notificationStyle.bigText(expandedNotification);
        notificationBuilder.setStyle(notificationStyle);

        notificationBuilder.setContentText(expandedNotification);

        service.notificationManager.notify(service.notificationId, notificationBuilder.build());
    }
}
