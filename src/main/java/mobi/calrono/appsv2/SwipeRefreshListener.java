/*
 * Reloads a FeedListFragment's paged list when the user pulls to refresh.
 */
package mobi.calrono.appsv2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout listener that reloads the fragment's list data
 * on swipe-to-refresh.
 */
class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final FeedListFragment owner;

    SwipeRefreshListener(FeedListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onRefresh() {
        // With no paged list or data source yet, there is nothing to reload, so the pull is
        // ignored.
        if (owner.viewModel.pagedList.getValue() == null) {
            return;
        }
        if (owner.viewModel.pagedList.getValue().getDataSource() == null) {
            return;
        }
        // Invalidating the data source makes the paging library create a new one and load fresh
        // data.
        owner.viewModel.pagedList.getValue().getDataSource().invalidate();
    }
}
