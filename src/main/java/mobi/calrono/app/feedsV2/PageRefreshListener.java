/*
 * On swipe-to-refresh, invalidates the feeds fragment's current data source so that Paging
 * rebuilds the list. Nothing happens while no paged list or data source exists yet.
 */
package mobi.calrono.app.feedsV2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class PageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FeedsFragment fragment;

    PageRefreshListener(final FeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if(fragment.viewModel.pagedList.getValue()!=null && fragment.viewModel.pagedList.getValue().getDataSource() != null)
            fragment.viewModel.pagedList.getValue().getDataSource().invalidate();
    }
}
