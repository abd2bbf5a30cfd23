/*
 * Handles the server reply for a new group's member list. On HTTP 200 with success true, a
 * "loadOnScroll" reply appends its result items to the adapter's array; any other successful reply
 * replaces the whole array. Both paths then refresh the list. Any other status code, or success
 * false, shows a generic error toast. The loading bar and footer are hidden in every case.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupListCallback implements ResponseCallback {

    final NewGroupActivity activity;

    GroupListCallback(NewGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseData, int responseCode) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            JSONObject responseJson = AppHelper.parseJsonObject(responseData);
            if (responseJson.optBoolean("success")) {
                if (responseJson.optBoolean("loadOnScroll")) {
                    JSONArray newItems = responseJson.optJSONArray("result");
                    // Requires a "result" array whenever loadOnScroll is set, since newItems is
                    // used without a null check.
                    for (int n = 0; n < newItems.length(); n++) {
                        activity.membersAdapter.items.put(newItems.optJSONObject(n));
                    }
                    activity.membersAdapter.notifyDataSetChanged();
                    // An empty page is the only path here that sets loadingMembers; a page with
                    // items leaves it unchanged.
                    if (newItems.length() == 0) activity.loadingMembers = true;
                } else {
                    // The adapter's array is replaced, not merged, so items appended by earlier
                    // scroll pages are dropped.
                    activity.membersAdapter.items = (responseJson.optJSONArray("result"));
                    activity.membersAdapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
        activity.loadingBar.setVisibility(View.GONE);
        activity.footerSection.setVisibility(View.GONE);
    }
}
