/*
 * Maps a content type string to the matching NotificationContent builder, always with sound off.
 * An unknown type yields null, so callers must check the result before use.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;

import mobi.calrono.app.misdashboard.notifications.DashboardNotification;
import mobi.calrono.app.systemapps.icons.notification.ReimbursementNotification;

import org.json.JSONObject;

public class NotificationFactory {
    public static NotificationContent createNotification(Context context, JSONObject jsonObject, String type) {
        // Several types share a builder: customers and contacts both use AppEventContent, and
        // report and workflow both use ReportNotification. A null type throws a
        // NullPointerException from the string switch itself.
        switch (type) {
            case "leave":
                return new LeaveNotification(context, jsonObject, false);
            case "reimbursement":
                return new ReimbursementNotification(context, jsonObject, false);
            case "task":
                return new TaskContent(context, jsonObject, false);
            case "feed":
                return new FeedNotification(context, jsonObject, false);
            case "customers":
                return new AppEventContent(context, jsonObject, false);
            case "contacts":
                return new AppEventContent(context, jsonObject, false);
            case "dashboard":
                return new DashboardNotification(context, jsonObject, false);
            case "report":
                return new ReportNotification(context, jsonObject, false);
            case "workflow":
                return new ReportNotification(context, jsonObject, false);
            case "app_update":
                return new AppUpdateContent(context, jsonObject, false);
            default:
                return null;
        }
    }
}
