/*
 * Invalidation observer that forwards any change to the watched tables to its
 * DashboardNameLiveData, which then recomputes its value on its executor.
 */
package mobi.calrono.app.misdashboard;

import androidx.room.InvalidationTracker;

import java.util.Set;

class DashboardNameObserver extends InvalidationTracker.Observer {
    final DashboardNameLiveData owner;

    DashboardNameObserver(DashboardNameLiveData owner, String firstTable, String... rest) {
        super(firstTable, rest);
        this.owner = owner;
    }

    @Override
    public void onInvalidated(Set<String> set) {
        this.owner.invalidate();
    }
}
