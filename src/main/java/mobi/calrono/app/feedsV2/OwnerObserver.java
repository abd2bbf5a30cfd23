/*
 * Pushes each new paged list of owners from LiveData into the users list fragment's adapter.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.Owner;

class OwnerObserver implements Observer<PagedList<Owner>> {
    final UsersListFragment fragment;

    OwnerObserver(UsersListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(PagedList<Owner> modelPagedList) {
        fragment.adapter.submitList(modelPagedList);
    }
}
