/*
 * Turns a swipe-to-refresh on the channel list into invalidating the current paged list's data
 * source, which makes Paging create a fresh data source and reload from the start.
 */
package mobi.calrono.app.feedsV2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ChannelListFragment fragment;
    final ChannelViewModel viewModelHolder;

    FeedRefreshListener(final ChannelListFragment fragment, final ChannelViewModel viewModelHolder) {
        this.fragment = fragment;
        this.viewModelHolder = viewModelHolder;
    }

    @Override
    public void onRefresh() {
        viewModelHolder.pagedList.getValue().getDataSource().invalidate();
    }
}
