/*
 * Holds the push type names and a table of base notification ids per type, and picks the id a
 * notification is posted under.
 */
package mobi.calrono.app.gcm;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

public class NotificationIds {
    final public static String ATTENDANCE = "attendance";
    final public static String REIMBURSEMENT = "reimbursement";
    final public static String MESSAGE = "message";
    final public static String APP_UPDATE = "app_update";
    final public static String FEED = "feed";
    final public static String LEAVE = "leave";
    final public static String LOGOUT = "logout";
    final public static String TASK = "task";
    final public static String REPORT = "report";
    final public static String INFO = "info";
    public static HashMap<String, Integer> typeIds;

    // Message notifications share one fixed id; every other type gets a fresh one
    public static int notificationId(Context ctx, Bundle data) {
        String type = data.getString("type");
        // The bundle must carry a type, since equals is called on it. Other types use the current
        // time in milliseconds cast to int, which keeps only the low 32 bits and can be negative,
        // so two posts made close together in different milliseconds get different ids.
        if (!type.equals(MESSAGE)) {
            return (int) System.currentTimeMillis();
        }
        // Reusing 30000 means each new message notification replaces the previous one instead of
        // stacking.
        return typeIds.get(MESSAGE).intValue();
    }

    static {
        // The map is filled once when the class loads; it is public and mutable.
        typeIds = new HashMap<>();
        typeIds.put(ATTENDANCE, Integer.valueOf(10000));
        typeIds.put(REIMBURSEMENT, Integer.valueOf(20000));
        typeIds.put(MESSAGE, Integer.valueOf(30000));
        typeIds.put(APP_UPDATE, Integer.valueOf(40000));
        typeIds.put(FEED, Integer.valueOf(50000));
        typeIds.put(LEAVE, Integer.valueOf(60000));
        typeIds.put(LOGOUT, Integer.valueOf(70000));
        typeIds.put(TASK, Integer.valueOf(80000));
        typeIds.put(REPORT, Integer.valueOf(90000));
        typeIds.put(INFO, Integer.valueOf(100000));
    }
}
