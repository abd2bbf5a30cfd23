/*
 * Registers a high-importance notification channel under the given id, using shared resource
 * strings for its visible name and description.
 */
package mobi.calrono.app.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import mobi.calrono.app.svasa.R;

public class NotificationChannels {

    /**
     * Calling this again with an existing id keeps that channel's earlier importance and vibration
     * setting, because the system lets only the name and description change after a channel is
     * created.
     */
    public static void createChannel(Context context, String channelName, boolean vibrate) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);
        CharSequence name = context.getString(R.string.notification_channel_name);
        String description = context.getString(R.string.notification_channel_description);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(channelName, name, importance);
        mChannel.setDescription(description);
        mChannel.enableVibration(vibrate);
        notificationManager.createNotificationChannel(mChannel);
    }
}
