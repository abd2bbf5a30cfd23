package mobi.calrono.app.room.dao;

import java.util.Set;

/**
 * Recomputes a TextPostLiveData whenever Room reports a write to the watched table.
 */
class TextPostWallObserver extends androidx.room.InvalidationTracker.Observer {
    final TextPostLiveData owner;

    TextPostWallObserver(TextPostLiveData owner, String firstTable, String... moreTables) {
        super(firstTable, moreTables);
        this.owner = owner;
    }

    @Override
    public void onInvalidated(Set<String> tables) {
        this.owner.invalidate();
    }
}
