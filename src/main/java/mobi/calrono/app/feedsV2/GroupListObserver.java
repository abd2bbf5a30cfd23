package mobi.calrono.app.feedsV2;

import androidx.lifecycle.x;

import b.q.s;

import mobi.calrono.app.feedsV2.models.GroupModel;

/**
 * Each new paged list is handed straight to the fragment's adapter.
 */
class GroupListObserver implements x<s<GroupModel>> {
    final GroupsListFragment fragment;

    GroupListObserver(GroupsListFragment fragment) { this.fragment = fragment; }

    @Override
    public void a(s<GroupModel> pagedList) {
        fragment.adapter.b(pagedList);
    }
}
