/*
 * Handles a follow-list load response; on HTTP 200 with a true "success" field it clears the
 * paging loading flag, replaces the adapter's items with the "result" array and redraws the list.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class FollowListLoadHandler implements ResponseCallback {
    final FollowListActivity activity;

    FollowListLoadHandler(FollowListActivity followListActivity) {
        this.activity = followListActivity;
    }

    @Override
    public void onResponse(String response, int status) {
        if (status == HttpURLConnection.HTTP_OK) {
            JSONObject resp = AppHelper.parseJsonObject(response);
            // optBoolean treats a missing field as false, so any other outcome leaves the paging
            // flag and the list untouched.
            if (resp.optBoolean("success")) {
                this.activity.pagingHelper.setLoading(false);
                resp = AppHelper.parseJsonObject(response);
                this.activity.adapter.items = resp.optJSONArray("result");
                this.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
