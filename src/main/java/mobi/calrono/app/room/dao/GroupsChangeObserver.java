/*
 * On any change to the tables passed to its constructor, marks its GroupLiveData invalid so the
 * group is read again; the set of changed tables is ignored.
 */
package mobi.calrono.app.room.dao;

import java.util.Set;

class GroupsChangeObserver extends androidx.room.InvalidationTracker.Observer {
    final GroupLiveData owner;

    GroupsChangeObserver(GroupLiveData owner, String firstTable, String... moreTables) {
        super(firstTable, moreTables);
        this.owner = owner;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        this.owner.invalidate();
    }
}
