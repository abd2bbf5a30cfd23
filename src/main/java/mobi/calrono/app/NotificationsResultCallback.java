/*
 * Applies a refreshed notification list to NotificationListActivity. Only a 200 reply whose JSON
 * has success true replaces the data: the adapter gets the date-grouped result, the account id is
 * taken from the reply, the notification store is refilled, and the hasMore and isAtEnd flags are
 * reset before the list redraws.
 */
package mobi.calrono.app;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import java.net.HttpURLConnection;

class NotificationsResultCallback implements ResponseCallback {
    final NotificationListActivity activity;

    NotificationsResultCallback(NotificationListActivity notificationListActivity) {
        this.activity = notificationListActivity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        // isLoading is set before the status check. The spinner is stopped at the end even when
        // the request fails.
        this.activity.isLoading = true;
        // Only exactly 200 counts here, so any other 2xx code leaves the old list in place.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject resultObj = AppHelper.parseJsonObject(response);
            if (resultObj.optBoolean("success")) {
                this.activity.notificationAdapter.data = new JSONArray();
                this.activity.notificationAdapter.data = this.activity.groupByDate(resultObj.optJSONArray("result"));
                this.activity.applyAccountId(resultObj);
                // The store is cleared before addAll so the refreshed result replaces the earlier
                // items rather than adding to them.
                this.activity.notificationStore.clear();
                this.activity.notificationStore.addAll(resultObj.optJSONArray("result"));
                this.activity.notificationAdapter.notifyDataSetChanged();
                this.activity.hasMore = false;
                this.activity.isAtEnd = false;
            }
        }
        this.activity.notificationsRefresh.setRefreshing(false);
    }
}
