/*
 * Keeps FeedsFragment's emptyView in step with its EventCardAdapter by checking the item count
 * again after every inserted or removed range.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Only insert and remove events are handled, so a change, a move or a full data-set refresh leaves
 * emptyView as it was.
 */
class EmptyStateObserver extends RecyclerView.AdapterDataObserver {

    final FeedsFragment fragment;
    final EventCardAdapter adapter;

    EmptyStateObserver(final FeedsFragment fragment, final EventCardAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        // The view is shown only once fragment.loaded is set and the adapter holds zero items, so
        // before the first load finishes an empty adapter still hides it.
        if(fragment.loaded && adapter.getItemCount() == 0) fragment.emptyView.setVisibility(View.VISIBLE);
        else fragment.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        if(fragment.loaded && adapter.getItemCount() == 0) fragment.emptyView.setVisibility(View.VISIBLE);
        else fragment.emptyView.setVisibility(View.GONE);
    }
}
