/*
 * Applies search results to the user search list. For filters other than type user, the result
 * replaces the list, and entries already in selectedUsers get their selected flag back. For type
 * user, the list becomes the activity's selectable users followed by fetched users not yet
 * selected. The progress bar is hidden at the end on every reply.
 */
package mobi.calrono.app;

import android.view.View;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class UserSearchResponseHandler implements ResponseCallback {

    final UserSearchActivity activity;

    UserSearchResponseHandler(UserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int code) {
        if (code == HttpURLConnection.HTTP_OK) {
            JSONObject resultObj = AppHelper.parseJsonObject(response);

            if (resultObj.optBoolean("success")) {
                if (!this.activity.filter.optString("type").equals("user")) {
                    activity.usersAdapter.data = resultObj.optJSONArray("result");
                    // Entries already picked come back as new objects without the flag: they are marked again.
                    for (int a = 0; a < activity.usersAdapter.data.length(); a++) {
                        if (activity.selectedUsers.containsKey(activity.usersAdapter.data.optJSONObject(a).optString("_id"))) {
                            AppHelper.putJsonValue(activity.usersAdapter.data.optJSONObject(a), "selected", true);
                        }
                    }
                    activity.usersAdapter.notifyDataSetChanged();
                } else {
                    // Fetched users whose _id is already in selectedUsers are left out: for
                    // example, with "a" selected, fetched a, b and c add only b and c.
                    JSONArray selectableUsers = activity.collectSelectableUsers();

                    JSONArray fetched = resultObj.optJSONArray("result");
                    for (int a = 0; a < fetched.length(); a++) {
                        if (! activity.selectedUsers.containsKey(fetched.optJSONObject(a).optString("_id"))) {
                            selectableUsers.put(fetched.optJSONObject(a));
                        }
                    }

                    activity.usersAdapter.data = selectableUsers;
                    activity.usersAdapter.notifyDataSetChanged();
                }
            }
        }

        // Runs for every reply, including non-200 codes and unsuccessful results.
        activity.progressBar.setVisibility(View.GONE);
    }
}
