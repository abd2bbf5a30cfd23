/*
 * Handles the server's reply to a FeedListFragment list request. On HTTP 200 with a true success
 * flag, the result array goes to the group or the posts loading task, chosen by the fragment's
 * feedType.
 */
package mobi.calrono.app.newfeeds;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import java.net.HttpURLConnection;

class GroupFeedsCallback
    implements ResponseCallback
{

    final FeedListFragment searchFragment;

    GroupFeedsCallback(FeedListFragment fragment)
    {
        super();
        searchFragment = fragment;
    }

    @Override
    public void onResponse(String response, int statusCode)
    {
        // Any other status, or a false success flag, leaves the fragment unchanged.
        if (statusCode == HttpURLConnection.HTTP_OK)
        {
            JSONObject responseJson = AppHelper.parseJsonObject(response);
            // optJSONArray gives null when "result" is missing or not an array, and that value is
            // passed on as is.
            JSONArray items = responseJson.optJSONArray("result");
            if (responseJson.optBoolean("success"))
            {
                if (searchFragment.feedType.equals("group"))
                {
                    searchFragment.new GroupsLoadTask().execute(new JSONArray[] {
                        items
                    });
                    return;
                } else
                {
                    searchFragment.new PostsLoadTask().execute(new JSONArray[] {
                        items
                    });
                    // Only the posts path also stores the results through the channel adapter.
                    searchFragment.channelAdapter.saveChannelsAsync(items);
                    return;
                }
            }
        }
    }
}
