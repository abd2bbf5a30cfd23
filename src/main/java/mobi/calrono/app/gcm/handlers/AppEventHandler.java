/*
 * Handles app-event pushes by building an AppEventNotification from the push id and bundle and
 * showing it at once.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.os.Bundle;

public class AppEventHandler extends NotificationHandler {
    public AppEventHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(long pk, Bundle data) {
        new AppEventNotification(pk, this.context, data).show();
    }
}
