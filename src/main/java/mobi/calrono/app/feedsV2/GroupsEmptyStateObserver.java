/*
 * After adapter insertions or removals, shows the fragment's empty view only when its isEmpty flag
 * is set and the adapter holds no items, and hides it otherwise; changes and moves trigger
 * nothing.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class GroupsEmptyStateObserver extends RecyclerView.AdapterDataObserver
{
    final GroupsListFragment owner;

    GroupsEmptyStateObserver(GroupsListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount)
    {
        super.onItemRangeInserted(positionStart, itemCount);
        // Both conditions are needed: isEmpty true with items present still hides the view.
        if(owner.isEmpty && owner.adapter.getItemCount() == 0)
        {
            owner.emptyView.setVisibility(View.VISIBLE);
        }else
        {
            owner.emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount)
    {
        super.onItemRangeRemoved(positionStart, itemCount);
        if(owner.isEmpty && owner.adapter.getItemCount() == 0)
        {
            owner.emptyView.setVisibility(View.VISIBLE);
        }else
        {
            owner.emptyView.setVisibility(View.GONE);
        }
    }
}
