/*
 * Forwards a change in any table it was created for to its UserProfileLiveData; that object's
 * invalidate() makes it recompute the profile while it has active observers.
 */
package mobi.calrono.app.room.dao;

import androidx.room.InvalidationTracker.Observer;

import java.util.Set;

class UserProfileObserver extends Observer {

    final UserProfileLiveData owner;

    UserProfileObserver(UserProfileLiveData owner, String table, String... tables) {
        super(table, tables);
        this.owner=owner;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        owner.invalidate();
    }
}
