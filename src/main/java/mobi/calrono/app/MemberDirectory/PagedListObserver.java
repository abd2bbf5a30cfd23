/*
 * Hands every PagedList that the view model's LiveData emits to the activity's adapter through
 * submitList; a new PagedList arrives each time the data source is invalidated.
 */
package mobi.calrono.app.MemberDirectory;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;

final class PagedListObserver<T> implements androidx.lifecycle.Observer<androidx.paging.PagedList<MemberListObj>> {
    final MemberListActivity activity;

    @Override
    public final void onChanged(androidx.paging.PagedList<MemberListObj> pagedListObj) {
        this.activity.getNewMemberListAdapter().submitList(pagedListObj);
    }

    PagedListObserver(MemberListActivity activity) {
        this.activity = activity;
    }
}
