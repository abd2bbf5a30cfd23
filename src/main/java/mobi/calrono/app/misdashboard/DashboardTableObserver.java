/*
 * Invalidation observer that forwards any change to the watched tables to its
 * DashboardListLiveData, which then re-runs its list query on its executor.
 */
package mobi.calrono.app.misdashboard;

import androidx.room.InvalidationTracker;

import java.util.Set;

class DashboardTableObserver extends InvalidationTracker.Observer {
    final DashboardListLiveData owner;

    DashboardTableObserver(DashboardListLiveData owner, String firstTable, String... rest) {
        super(firstTable, rest);
        this.owner = owner;
    }

    @Override
    public void onInvalidated(Set<String> set) {
        this.owner.invalidate();
    }
}
