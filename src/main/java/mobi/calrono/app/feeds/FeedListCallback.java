/*
 * Fills the channel or group list from the server's listing reply. A non-empty result replaces the
 * local repository's rows and starts an async loader for the adapter. An empty result shows the
 * empty state and clears the adapter's list. Any failure shows a toast, and a non-200 status also
 * shows the network error view.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class FeedListCallback implements ResponseCallback {
  final FeedGroups groups;

  FeedListCallback(FeedGroups groups) {
    this.groups = groups;
  }

  @Override
  public void onResponse(String response, int statusCode) {
    if (statusCode == HttpURLConnection.HTTP_OK) {
      JSONObject result = AppHelper.parseJsonObject(response);
      JSONArray groupArray = result.optJSONArray("result");
      if (result.optBoolean("success") == true) {
        // With success true, the result array is assumed present; only its length decides the
        // branch.
        if (groupArray.length() > 0) {
          if (groups.errorView != null) {
            groups.errorView.setVisibility(View.GONE);
          }
          // Only "channel" and "group" reach a loader; any other feedType leaves the screen
          // unchanged here.
          if (groups.feedType.equals("channel")) {
            // Old rows are cleared before the new ones are saved, so stale entries don't survive a
            // refresh.
            groups.channelRepository.deleteAllChannels();
            groups.channelRepository.saveChannelsAsync(groupArray);
            // The false argument is passed to the loader's constructor, which this code doesn't
            // show.
            groups.new ChannelsLoader(false).execute(groupArray);
          } else if (groups.feedType.equals("group")) {
            groups.groupRepository.clearGroups();
            groups.groupRepository.saveGroupsAsync(groupArray);
            groups.new GroupsLoader(false).execute(groupArray);
          }
        } else {
          if (groups.errorView != null) {
            groups.errorView.setVisibility(View.VISIBLE);
            // When offline, the empty title is hidden so only the error view explains the blank
            // list; when online, the menu is rebuilt and the title shown.
            if (NetworkUtils.isNetworkAvailable(groups) == false) {
              groups.emptyTitle.setVisibility(View.INVISIBLE);
            } else {
              groups.invalidateOptionsMenu();
              groups.emptyTitle.setVisibility(View.VISIBLE);
            }
            groups.showEmptyState();
          }
          // The adapter whose list is swapped follows feedType: "channel" empties the channel
          // adapter, any other value the group adapter; errors here, such as a missing adapter,
          // are ignored.
          try {
            if (groups.feedType.equals("channel")) {
              groups.channelAdapter.postList = new ArrayList<>();
              groups.channelAdapter.notifyDataSetChanged();
            } else {
              groups.groupAdapter.channelList = new ArrayList<>();
              groups.groupAdapter.notifyDataSetChanged();
            }
          } catch (Exception e) {
          }
        }
      } else {
        Toast.makeText(groups.getApplicationContext(),
                "Sorry ! The page could not be listed. Kindly refresh",
                Toast.LENGTH_LONG).show();
      }
    } else {
      groups.showNetworkError();

      Toast.makeText(groups.getApplicationContext(),
              "Sorry ! The page could not be listed. Kindly refresh",
              Toast.LENGTH_LONG).show();
    }
    // This runs after every branch, so the pull-to-refresh spinner always stops.
    groups.groupsRefresh.setRefreshing(false);
  }
}
