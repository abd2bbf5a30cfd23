/*
 * Handles a tap on a notification row by looking up that row's JSON in the activity's adapter
 * data. If the notification is unread, it is dismissed, marked read locally and reported as read
 * along with the account id. The account id is then written into the notification, which is
 * opened.
 */
package mobi.calrono.app;

import android.view.View;
import android.widget.AdapterView;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationListActivity activity;

    NotificationItemClickListener(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        JSONObject notification = activity.notificationAdapter.data.optJSONObject(position);

        // A position with no JSON object at that index does nothing.
        if (notification != null) {
            if (activity.isUnread(notification)) {
                activity.dismissNotification(position);
                activity.markRead(position);

                AppHelper.markNotificationRead(activity.getApplicationContext(), notification.optString("_id"), activity.accountDetails.optString("accountId"));
            }

            // Written before opening, so the object passed to openNotification carries the account
            // id.
            AppHelper.putJsonValue(notification, "accountId", activity.accountDetails.optString("accountId"));
            activity.openNotification(notification);
        }

    }
}
