/*
 * Drives paging of the notification list. When the list is scrolled to its last item, it requests
 * the page after the last loaded item's seq_id, and NotificationPageResponseHandler handles the
 * reply. hasMore is a pending-request guard that is set here and cleared by that handler, isAtEnd
 * stops paging, and page holds the last scroll state. In each branch exactly one footer section
 * (progress, network or end) is made visible.
 */
package mobi.calrono.app;

import android.view.View;
import android.widget.AbsListView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class NotificationScrollListener implements AbsListView.OnScrollListener {

    final NotificationListActivity activity;

    NotificationScrollListener(NotificationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips calls made while the list has no child views.
        if (activity.notificationList.getChildCount() > 0) {
            int lastInScreen = firstVisibleItem + visibleItemCount;
            // For example, a first visible item of 10 with 5 items visible out of 15 gives 15, the
            // end. page != 0 means the last scroll state was not idle (SCROLL_STATE_IDLE is 0), so
            // an actual scroll is needed to trigger loading.
            if ((lastInScreen == totalItemCount) && !activity.hasMore && !activity.isAtEnd && activity.page != 0) {
                if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    JSONObject payload = new JSONObject();
                    JSONArray items = activity.notificationAdapter.data;
                    // The cursor is the seq_id of the last item currently in data.
                    AppHelper.putJsonValue(payload, "seq_id", items.optJSONObject(items.length() - 1).optString("seq_id"));
                    // Set before the request, so later scroll events cannot start a duplicate
                    // fetch until the handler clears it.
                    activity.hasMore = true;
                    activity.footerView.findViewById(R.id.progressSection).setVisibility(View.VISIBLE);
                    activity.footerView.findViewById(R.id.networkSection).setVisibility(View.INVISIBLE);
                    activity.footerView.findViewById(R.id.endSection).setVisibility(View.INVISIBLE);

                    activity.fetchNotifications(new NotificationPageResponseHandler(this), payload);

                } else {
                    // When offline, the footer shows the network section and hasMore stays false,
                    // so a later scroll tries again.
                    activity.footerView.findViewById(R.id.progressSection).setVisibility(View.INVISIBLE);
                    activity.footerView.findViewById(R.id.networkSection).setVisibility(View.VISIBLE);
                    activity.footerView.findViewById(R.id.endSection).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stores the raw scroll state constant, which onScroll compares against 0 (idle).
        activity.page = scrollState;
    }
}
