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
        // The progress view is hidden at the end whatever the response code or success flag.
        if (code == HttpURLConnection.HTTP_OK) {
            JSONObject resultObj = AppHelper.parseJsonObject(response);

            if (resultObj.optBoolean("success")) {
                // Any other type replaces the list wholesale with the fetched result.
                if (!this.activity.filterParams.optString("type").equals("user")) {
                    activity.adapter.data = resultObj.optJSONArray("result");
                    activity.adapter.notifyDataSetChanged();
                } else {
                    JSONArray selectableUsers = activity.collectSelectableUsers();

                    JSONArray fetched = resultObj.optJSONArray("result");
                    // Fetched users whose "_id" is already in selectedUsers are skipped. Only the
                    // rest are appended to the array from collectSelectableUsers.
                    for (int a = 0; a < fetched.length(); a++) {
                        if (! activity.selectedUsers.containsKey(fetched.optJSONObject(a).optString("_id"))) {
                            selectableUsers.put(fetched.optJSONObject(a));
                        }
                    }

                    activity.adapter.data = selectableUsers;
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }

        activity.progressView.setVisibility(View.GONE);
    }
}
