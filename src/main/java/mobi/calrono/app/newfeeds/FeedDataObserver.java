package mobi.calrono.app.newfeeds;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Each of the two range callbacks calls its super first, then re-evaluates the fragment's empty
 * view.
 */
class FeedDataObserver extends RecyclerView.c_2 {
    final NewFeedsFragment owner;

    FeedDataObserver(NewFeedsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void b(int positionStart, int itemCount) {
        super.b(positionStart, itemCount);
        owner.updateEmptyView();
    }

    @Override
    public void c(int positionStart, int itemCount) {
        super.c(positionStart, itemCount);
        owner.updateEmptyView();
    }
}
