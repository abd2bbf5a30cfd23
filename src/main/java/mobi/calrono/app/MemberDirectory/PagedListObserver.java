package mobi.calrono.app.MemberDirectory;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;

/**
 * Each list the view model emits goes straight to the member list adapter.
 */
final class PagedListObserver<T> implements androidx.lifecycle.x<b.q.s<MemberListObj>> {
    final MemberListActivity activity;

    @Override
    public final void a(b.q.s<MemberListObj> pagedListObj) {
        this.activity.getMemberListAdapter().b(pagedListObj);
    }

    PagedListObserver(MemberListActivity activity) {
        this.activity = activity;
    }
}
