/*
 * Handles a dashboard push by starting a background sync with the raw "message" string, then
 * showing a notification built from the same bundle. The sync is queued on the shared thread pool,
 * so the notification is shown without waiting for it.
 */
package mobi.calrono.app.misdashboard.notifications;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import mobi.calrono.app.gcm.handlers.NotificationHandler;
import mobi.calrono.app.misdashboard.DashboardSyncTask;

/**
 * Handler for dashboard push notification.
 */
public class DashboardPushHandler extends NotificationHandler {

    /**
     * Constructs a Dashboard push notification handler
     *
     * @param context Application context
     */
    public DashboardPushHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(long id, Bundle bundle) {
        String widgetData = bundle.getString("message");
        DashboardSyncTask syncTask = new DashboardSyncTask(context);
        syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, widgetData);
        // The notification parses the message again on its own; it does not use the sync task's
        // result.
        new DashboardWidgetNotification(id, context, bundle).show();
    }
}
