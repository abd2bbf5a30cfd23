package mobi.calrono.appsv2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter data observer that updates the fragment's empty-state view
 * whenever items are added to or removed from the adapter range.
 */
class SuggestionDataObserver extends RecyclerView.AdapterDataObserver {

    private final FeedListFragment owner;

    SuggestionDataObserver(FeedListFragment fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        owner.updateEmptyView();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        owner.updateEmptyView();
    }
}
