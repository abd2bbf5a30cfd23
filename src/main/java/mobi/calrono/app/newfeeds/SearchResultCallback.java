/*
 * Applies a search response to FeedListFragment, reaching it through SearchRunnable and its
 * SearchTextWatcher. The reply's "type" field picks channel or group handling, and either way the
 * list and progress bar are reset at the end.
 */
package mobi.calrono.app.newfeeds;

import android.util.Log;
import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import java.net.HttpURLConnection;

class SearchResultCallback
    implements ResponseCallback
{

    final SearchRunnable searchRunnable;

    SearchResultCallback(SearchRunnable runnable)
    {
        super();
        searchRunnable = runnable;
    }

    @Override
    public void onResponse(String response, int statusCode)
    {
        if (statusCode == HttpURLConnection.HTTP_OK)
        {
            Log.v("serach", response);
            JSONObject responseJson = AppHelper.parseJsonObject(response);
            // A false success flag, or a type other than "channel" or "group", stores nothing.
            if (responseJson.optBoolean("success"))
            {
                // Stored channels are deleted before the new results are saved and loaded, so the
                // results replace earlier ones rather than adding to them.
                if (responseJson.optString("type").equals("channel"))
                {
                    searchRunnable.textWatcher.searchFragment.channelAdapter.deleteAllChannels();
                    searchRunnable.textWatcher.searchFragment.channelAdapter.saveChannelsAsync(responseJson.optJSONArray("result"));
                    searchRunnable.textWatcher.searchFragment.new PostsLoadTask().execute(new JSONArray[] {
                        responseJson.optJSONArray("result")
                    });
                } else
                if (responseJson.optString("type").equals("group"))
                {
                    // Groups are cleared, synced against the parent activity's groupListAdapter
                    // and then loaded by the group task.
                    searchRunnable.textWatcher.searchFragment.groupAdapter.clearGroups();
                    searchRunnable.textWatcher.searchFragment.groupAdapter.syncGroups(responseJson.optJSONArray("result"), searchRunnable.textWatcher.searchFragment.parentActivity.groupListAdapter);
                    searchRunnable.textWatcher.searchFragment.new GroupsLoadTask().execute(new JSONArray[] {
                        responseJson.optJSONArray("result")
                    });
                }
            }
        }
        // These lines sit outside the status check, so every response re-enables the list and
        // hides the progress bar that SearchRunnable set before sending.
        searchRunnable.textWatcher.searchFragment.listView.setEnabled(true);
        searchRunnable.textWatcher.searchFragment.progressBar.setVisibility(View.GONE);
    }
}
