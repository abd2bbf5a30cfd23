/*
 * Swipe-to-refresh handler that refetches notifications with an empty payload, meaning no seq_id
 * cursor, and hands replies to the activity's fetch callback.
 */
package mobi.calrono.app;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;

class NotificationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final NotificationListActivity activity;

    NotificationRefreshListener(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.fetchNotifications(activity.createFetchCallback(), new JSONObject());
    }
}
