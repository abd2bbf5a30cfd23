package mobi.calrono.app.feedsV2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the channel list's empty view only once the list has loaded and the adapter holds no
 * items, and hides it otherwise, each time rows are inserted or removed.
 */
class ChannelListAdapterObserver extends RecyclerView.AdapterDataObserver {
    final ChannelListFragment fragment;

    ChannelListAdapterObserver(ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        if (fragment.isLoading && fragment.listAdapter.getItemCount() == 0) fragment.emptyView.setVisibility(View.VISIBLE);
        else fragment.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        if (fragment.isLoading && fragment.listAdapter.getItemCount() == 0) fragment.emptyView.setVisibility(View.VISIBLE);
        else fragment.emptyView.setVisibility(View.GONE);
    }
}
