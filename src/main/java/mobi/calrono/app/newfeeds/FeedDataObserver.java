/*
 * Keeps the owner's empty-state view in step with its adapter by calling updateEmptyView after
 * each range insertion or removal; other notifications, such as onChanged, do not trigger it.
 */
package mobi.calrono.app.newfeeds;

import androidx.recyclerview.widget.RecyclerView;

class FeedDataObserver extends RecyclerView.AdapterDataObserver {
    final NewFeedsFragment owner;

    FeedDataObserver(NewFeedsFragment owner) {
        this.owner = owner;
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
