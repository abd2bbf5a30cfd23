/*
 * Processes the first feed load for the feed home screen. On success it fills the feed and binds
 * the attached profile, either as a group (saved to the group repository and shown through
 * setGroup) or as a user profile (re-cached and follow state updated). A reply with success false
 * hides the action button, shows the server's reason if one is given, and closes the screen.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class FeedHomeLoadCallback implements ResponseCallback {
    private final FeedHomeActivity activity;

    FeedHomeLoadCallback(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String body, int status) {
        // Set first so it holds for every outcome, including an HTTP error.
        activity.hasFlag = true;
        if (status == HttpURLConnection.HTTP_OK) {
            JSONObject response = AppHelper.parseJsonObject(body);
            if (response.optBoolean("success")) {
                if (activity.channelHeader != null) {
                    activity.channelHeader.setVisibility(View.VISIBLE);
                }
                JSONArray result = response.optJSONArray("result");
                activity.profileJson = response.optJSONObject("profile");
                activity.onFeedLoaded(result);

                if (activity.profileJson != null) {
                    String type = activity.profileJson.optString("type");
                    if (type.equalsIgnoreCase("group")) {
                        // saveGroupsAsync takes an array, so the single profile is wrapped in a
                        // one-element array.
                        JSONArray temp = new JSONArray();
                        temp.put(activity.profileJson);
                        activity.groupRepo.saveGroupsAsync(temp);
                        activity.searchText = activity.profileJson.optString("_id");
                        activity.groupModel = new GroupInfo(activity.profileJson);
                        activity.setGroup(null);
                    } else {
                        activity.bindProfileData(activity.profileJson);
                        // The cached user entry is deleted before the profile is saved again.
                        activity.cacheStore.deleteUser(activity.profileJson.optString("_id"));
                        activity.saveProfileData(activity.profileJson);
                        activity.updateFollowState(activity.profileJson);
                    }
                }
            } else {
                activity.fabButton.setVisibility(View.INVISIBLE);
                if (response.has("reason")) {
                    Toast.makeText(activity.getApplicationContext(), response.optString("reason"), Toast.LENGTH_LONG).show();
                }
                activity.finish();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error), Toast.LENGTH_LONG).show();
        }
        // Runs after every branch, even after finish(), so the spinner stops and a later refresh
        // is no longer blocked.
        activity.swipeRefresh.setRefreshing(false);
        activity.refreshBlocked = false;
    }
}
