/*
 * Passes each new paged list of groups straight to the fragment's adapter through submitList, with
 * no filtering or null check.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.GroupModel;

class GroupListObserver implements Observer<PagedList<GroupModel>> {
    final GroupsListFragment fragment;

    GroupListObserver(GroupsListFragment fragment) { this.fragment = fragment; }

    @Override
    public void onChanged(PagedList<GroupModel> pagedList) {
        fragment.adapter.submitList(pagedList);
    }
}
