/*
 * Handles the reply to a next-page request started by the scroll listener. On a successful reply,
 * the results are grouped by date, appended to the adapter's data, saved offline and shown. An
 * empty page marks the list as ended and switches the footer to its end section. On every outcome,
 * the footer spinner is hidden and hasMore is cleared, so the scroll listener can request again.
 */
package mobi.calrono.app;

import android.view.View;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class NotificationPageResponseHandler implements ResponseCallback {

    final NotificationScrollListener parent;

    NotificationPageResponseHandler(NotificationScrollListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(String response, int code) {
        if (code == HttpURLConnection.HTTP_OK) {
            JSONObject responseObj = AppHelper.parseJsonObject(response);
            if (responseObj.optBoolean("success")) {

                // Grouping is applied to the displayed copy, while saveOfflineNotifications below
                // receives the raw, ungrouped result array.
                JSONArray pageItems = parent.activity.groupByDate(responseObj.optJSONArray("result"));

                if (pageItems.length() > 0) {
                    // Items are appended one at a time to the existing array, so earlier pages
                    // stay in front.
                    for (int a = 0; a < pageItems.length(); a++) {
                        parent.activity.notificationAdapter.data.put(pageItems.optJSONObject(a));
                    }

                    parent.activity.applyAccountId(responseObj);
                    parent.activity.notificationAdapter.notifyDataSetChanged();
                    parent.activity.notificationStore.saveOfflineNotifications(responseObj.optJSONArray("result"));
                } else {
                    // isAtEnd stops the scroll listener from requesting further pages.
                    parent.activity.isAtEnd = true;
                    parent.activity.footerView.findViewById(R.id.progressSection).setVisibility(View.INVISIBLE);
                    parent.activity.footerView.findViewById(R.id.networkSection).setVisibility(View.INVISIBLE);
                    parent.activity.footerView.findViewById(R.id.endSection).setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs on every reply, including non-200 codes and unsuccessful results. Clearing hasMore
        // lifts the scroll listener's guard against a second request while one is pending.
        parent.activity.footerView.findViewById(R.id.progressSection).setVisibility(View.INVISIBLE);
        parent.activity.hasMore = false;
    }
}
