package mobi.calrono.app.feedsV2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class GroupsRefreshListener implements SwipeRefreshLayout.b_2
{
    final GroupsListFragment owner;

    GroupsRefreshListener(GroupsListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void a()
    {
        // Same call chain as GroupsListFragment.refresh(), but any exception here is not caught.
        owner.viewModel.pagedList.a().n().a();
    }
}
