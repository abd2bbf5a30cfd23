package mobi.calrono.app.room.dao;

import java.util.Set;

class GroupsChangeObserver extends b.t.e_2.b_2 {
    final GroupLiveData owner;

    GroupsChangeObserver(GroupLiveData owner, String firstTable, String... moreTables) {
        super(firstTable, moreTables);
        this.owner = owner;
    }

    /**
     * Any change notification for the watched tables goes to the owner; the set passed in is not
     * inspected.
     */
    @Override
    public void a(Set<String> tables) {
        this.owner.c();
    }
}
