package mobi.calrono.appsv2;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

/**
 * Shows each new page list of the feed and whether the list is empty.
 */
class PagedListObserver implements Observer<PagedList<BaseFeedsModel>> {
    final FeedListFragment fragment;

    PagedListObserver(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(PagedList<BaseFeedsModel> list) {
        fragment.adapter.submitList(list);
        fragment.refreshLayout.setRefreshing(false);
        fragment.updateEmptyView();
    }
}
