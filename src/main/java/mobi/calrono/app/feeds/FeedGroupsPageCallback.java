/*
 * Handles the reply to a next-page request sent by FeedGroupsScrollListener. A non-empty result is
 * saved through the channel or group repository, which is handed the matching adapter, and an
 * empty one marks the end of the list. Afterwards it sets the footer's progress, network and end
 * sections from the list size and the isError flag that it shares with the scroll listener.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class FeedGroupsPageCallback implements ResponseCallback {
    final FeedGroupsScrollListener scrollListener;

    FeedGroupsPageCallback(FeedGroupsScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        // This is cleared before anything else so that the scroll listener may request another
        // page whatever the outcome.
        scrollListener.groups.isLoadingPage = false;
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject jsonObject = AppHelper.parseJsonObject(response);
            boolean success = jsonObject.optBoolean("success");
            if (success) {
                JSONArray array = jsonObject.optJSONArray("result");
                if (array.length() > 0) {
                    if (scrollListener.groups.feedType.equals("channel")) {
                        scrollListener.groups.channelRepository.saveChannelsAndNotify(array, scrollListener.groups.channelAdapter);
                    } else {
                        scrollListener.groups.groupRepository.syncGroups(array, scrollListener.groups.groupAdapter);
                    }
                } else {
                    // An empty page ends paging: isError stops FeedGroupsScrollListener from
                    // sending more requests, and the footer switches to its end section.
                    scrollListener.groups.isError = true;
                    scrollListener.groups.footerView.findViewById(R.id.progressSection).setVisibility(View.INVISIBLE);
                    scrollListener.groups.footerView.findViewById(R.id.networkSection).setVisibility(View.INVISIBLE);
                    scrollListener.groups.footerView.findViewById(R.id.endSection).setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A non-200 status only shows an error toast, and a reply with success false shows
            // nothing.
            Toast.makeText(scrollListener.groups.getApplicationContext(),
                    scrollListener.groups.getString(R.string.error),
                    Toast.LENGTH_LONG).show();
        }
        // Lists of five items or fewer hide the whole footer, even an end section just shown; for
        // example, an empty page with 3 rows loaded leaves no footer visible. Longer lists show
        // the spinner unless paging has ended.
        int size = 0;
        if (scrollListener.groups.feedType.equals("channel")) {
            size = scrollListener.groups.channelAdapter.postList.size();
        } else {
            size = scrollListener.groups.groupAdapter.channelList.size();
        }
        if (size <= 5) {
            scrollListener.groups.footerView.findViewById(R.id.progressSection).setVisibility(View.INVISIBLE);
            scrollListener.groups.footerView.findViewById(R.id.networkSection).setVisibility(View.INVISIBLE);
            scrollListener.groups.footerView.findViewById(R.id.endSection).setVisibility(View.INVISIBLE);
        } else if (!scrollListener.groups.isError) {
            scrollListener.groups.footerView.findViewById(R.id.progressSection).setVisibility(View.VISIBLE);
        } else {
            scrollListener.groups.footerView.findViewById(R.id.progressSection).setVisibility(View.INVISIBLE);
        }
    }
}
