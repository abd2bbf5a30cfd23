package mobi.calrono.app.feedsV2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class PageRefreshListener implements SwipeRefreshLayout.b_2 {

    final FeedsFragment fragment;

    PageRefreshListener(final FeedsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Refresh is skipped silently while the paged list or its n() is still null.
     */
    @Override
    public void a() {
        if(fragment.viewModel.pagedList.a()!=null && fragment.viewModel.pagedList.a().n() != null)
            fragment.viewModel.pagedList.a().n().a();
    }
}
