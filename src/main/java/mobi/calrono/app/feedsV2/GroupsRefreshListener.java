/*
 * On a swipe-to-refresh gesture, invalidates the fragment's current paged data source so the list
 * reloads.
 */
package mobi.calrono.app.feedsV2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class GroupsRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    final GroupsListFragment owner;

    GroupsRefreshListener(GroupsListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onRefresh()
    {
        owner.viewModel.pagedList.getValue().getDataSource().invalidate();
    }
}
