/*
 * Processes a refreshed feed for the feed home screen. On success it reloads the feed and, if a
 * profile is included, saves it as a channel and rebinds the channel data. A reply with success
 * false hides the action button; only when a reason is given does it show that reason and close
 * the screen with RESULT_CANCELED.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class FeedHomeRefreshCallback implements ResponseCallback {
    private final FeedHomeActivity activity;

    FeedHomeRefreshCallback(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String body, int status) {
        if (status == HttpURLConnection.HTTP_OK) {
            // The header is shown on any 200 reply, before the success flag is checked.
            activity.channelHeader.setVisibility(View.VISIBLE);
            JSONObject resp = AppHelper.parseJsonObject(body);
            if (resp.optBoolean("success")) {
                JSONArray result = resp.optJSONArray("result");
                activity.onFeedLoaded(result);
                if (resp.has("profile")) {
                    JSONArray temp = new JSONArray();
                    temp.put(resp.optJSONObject("profile"));
                    activity.channelRepo.saveChannelsAsync(temp);
                    activity.searchText = resp.optJSONObject("profile").optString("_id");
                    activity.channelModel = new ChannelInfo(resp.optJSONObject("profile"));
                    // The cast selects the JSONObject overload of bindChannelData when passing
                    // null.
                    activity.bindChannelData((JSONObject) null);
                }
            } else {
                activity.fabButton.setVisibility(View.INVISIBLE);
                if (resp.has("reason")) {
                    Toast.makeText(activity.getApplicationContext(), resp.optString("reason"), Toast.LENGTH_LONG).show();
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            }
        } else {
            // The spinner is only stopped here on an HTTP error; on a 200 reply this callback
            // leaves it as it is.
            activity.swipeRefresh.setRefreshing(false);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error), Toast.LENGTH_LONG).show();
            Log.v(activity.getString(R.string.error), body);
        }
        activity.refreshBlocked = false;
    }
}
