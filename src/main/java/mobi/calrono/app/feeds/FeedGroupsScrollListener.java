/*
 * Loads the next page of channels or groups when the list is scrolled to its bottom. It reads the
 * loading and error flags and the last scroll state kept on FeedGroups, marks a load as running,
 * and sends a request keyed by the id of the last loaded item. FeedGroupsPageCallback handles the
 * reply and clears the loading flag. Without a connection it shows the footer's network section
 * instead.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.AbsListView;

import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class FeedGroupsScrollListener implements AbsListView.OnScrollListener {
    final FeedGroups groups;

    FeedGroupsScrollListener(FeedGroups groups) {
        this.groups = groups;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (NetworkUtils.isConnected(groups.getApplicationContext())) {
            int size = 0;
            if (groups.feedType.equals("channel")) {
                size = groups.channelAdapter.postList.size();
            } else {
                size = groups.groupAdapter.channelList.size();
            }
            if (size > 0) {
                // The bottom is reached when the first visible index plus the visible count equals
                // the total; a running load or a finished list (isError) blocks any further
                // request.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && !groups.isLoadingPage && !groups.isError) {
                    // pageOffset holds the last scroll state, and 0 is SCROLL_STATE_IDLE, so a
                    // request goes out only while the list is being scrolled or flung.
                    if (groups.pageOffset != 0) {
                        // This is set before the request so that repeated onScroll calls during
                        // the same scroll send no duplicate.
                        groups.isLoadingPage = true;
                        String result;
                        if (groups.feedType.equals("channel")) {
                            List<ChannelInfo> channelList = groups.channelAdapter.postList;
                            result = channelList.get(
                                    channelList.size() - 1).getId();
                        } else {
                            List<GroupInfo> groupList = groups.groupAdapter.channelList;
                            result = groupList.get(
                                    groupList.size() - 1).getGroupId();
                        }
                        JSONObject dataJson = new JSONObject();
                        // The page URL is baseUrl plus the last item's id and a slash; for a last
                        // id of 42 it ends in 42/.
                        AppHelper.putJsonValue(dataJson, "url", groups.baseUrl + result + "/");
                        new ServerRequestTask(groups.getApplicationContext(), new FeedGroupsPageCallback(this), 1,
                                groups.accountDetails.optString("accountId"))
                                .execute(new JSONObject[]{dataJson});
                    }
                }
            }
        } else {
            groups.footerView.findViewById(R.id.progressSection).setVisibility(View.INVISIBLE);
            groups.footerView.findViewById(R.id.networkSection).setVisibility(View.VISIBLE);
            groups.footerView.findViewById(R.id.endSection).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        groups.pageOffset = scrollState;
    }
}
