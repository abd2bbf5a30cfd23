/*
 * On pull-to-refresh, saves and detaches any playing video, then invalidates the current paged
 * list's data source so paging loads it again. When there is no list or data source yet, only the
 * detach happens.
 */
package mobi.calrono.app.newfeeds;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.feeds.video.VideoPlayerManager;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewFeedsFragment owner;

    RefreshListener(NewFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        VideoPlayerManager.getInstance().detachAndSavePosition();
        if (owner.viewModel.pagedFeeds.getValue() != null && owner.viewModel.pagedFeeds.getValue().getDataSource() != null) {
            owner.viewModel.pagedFeeds.getValue().getDataSource().invalidate();
        }
    }
}
