/*
 * Maps a push type string to a new PushHandler bound to the given context. Each call builds a
 * fresh handler, and any type without a case falls through to DefaultHandler.
 */
package mobi.calrono.app.gcm;

import android.content.Context;

import mobi.calrono.app.gcm.handlers.ActivityNotifier;
import mobi.calrono.app.gcm.handlers.AppEventHandler;
import mobi.calrono.app.gcm.handlers.DefaultHandler;
import mobi.calrono.app.gcm.handlers.FlaggedNotifier;
import mobi.calrono.app.gcm.handlers.LeaveUpdateNotifier;
import mobi.calrono.app.gcm.handlers.LogoutNotifier;
import mobi.calrono.app.gcm.handlers.PushHandler;
import mobi.calrono.app.gcm.handlers.SyncHandler;
import mobi.calrono.app.gcm.handlers.UrlNotifier;
import mobi.calrono.app.misdashboard.notifications.DashboardPushHandler;
import mobi.calrono.app.systemapps.attendance.history.AttendanceNotificationHandler;
import mobi.calrono.app.systemapps.icons.notification.ReimbursementNotifier;
import mobi.calrono.app.systemapps.messaging.notification.NewMessagePushReceiver;

class NotificationHandlerFactory {
    NotificationHandlerFactory() {
    }

    /**
     * type must not be null, since switching on a null String throws NullPointerException;
     * dispatchNotification replaces null with other before it calls here.
     */
    static PushHandler createHandler(String type, Context context) {
        switch (type) {
            case "dashboard":
                return new DashboardPushHandler(context);
            case "attendance":
                return new AttendanceNotificationHandler(context);
            case "reimbursement":
                return new ReimbursementNotifier(context);
            case "message":
                return new NewMessagePushReceiver(context);
            case "app_update":
                return new SyncHandler(context);
            case "feed":
                return new ActivityNotifier(context);
            case "leave":
                return new LeaveUpdateNotifier(context);
            case "logout":
                return new LogoutNotifier(context);
            // task and the report/workflow pair share FlaggedNotifier but pass true and false
            // respectively for its flag.
            case "task":
                return new FlaggedNotifier(context, true);
            // contacts and customers fall through to the same AppEventHandler.
            case "contacts":
            case "customers":
                return new AppEventHandler(context);
            case "report":
            case "workflow":
                return new FlaggedNotifier(context, false);
            case "info":
                return new UrlNotifier(context);
            // Unknown types, including the other value substituted for a missing type, end here.
            default:
                return new DefaultHandler(context);
        }
    }
}
