/*
 * On any change to the tables named in its constructor, calls invalidate on the ChannelLiveData
 * that owns it; the set of changed tables is ignored.
 */
package mobi.calrono.app.room.dao;

import java.util.Set;

class TableChangeObserver extends androidx.room.InvalidationTracker.Observer {

    final ChannelLiveData owner;

    TableChangeObserver(ChannelLiveData owner, String firstTable, String... moreTables) {
        super(firstTable, moreTables);
        this.owner = owner;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        owner.invalidate();
    }
}
