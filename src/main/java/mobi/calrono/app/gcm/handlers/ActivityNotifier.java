/*
 * Turns each activity push into an ActivitiesNotification and shows it at once, keeping no state
 * between pushes.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.os.Bundle;

public class ActivityNotifier extends NotificationHandler {
    public ActivityNotifier(Context ctx) {
        super(ctx);

    }

    @Override
    public void handle(long notiId, Bundle data) {
        new ActivitiesNotification(notiId, context, data).show();
    }
}
