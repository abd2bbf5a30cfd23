/*
 * Handles the report members response. It hides the loader, then, on HTTP 200 with a true success
 * flag, sets result.members as the adapter's list.
 */
package mobi.calrono.app;

import android.view.View;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class ReportMembersCallback implements ResponseCallback {
    final ReportInfoActivity activity;

    ReportMembersCallback(ReportInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseText, int responseCode) {
        // The loader is hidden first, so it also goes away on failures and error codes.
        activity.loader.setVisibility(View.GONE);
        if (responseCode == HttpURLConnection.HTTP_OK) {
            JSONObject response = AppHelper.parseJsonObject(responseText);
            if (response.optBoolean("success")) {
                activity.membersAdapter.users = response.optJSONObject("result").optJSONArray("members");
                // ReportUserAdapter's override of this method also sends the new member count to
                // the activity.
                activity.membersAdapter.notifyDataSetChanged();
            }
        }
    }
}
