package mobi.calrono.app.misdashboard;

import androidx.room.InvalidationTracker;

import java.util.Set;

class DashboardTableObserver extends InvalidationTracker.Observer {
    final DashboardListLiveData owner;

    DashboardTableObserver(DashboardListLiveData dashboardListLiveData, String str, String... strArr) {
        super(str, strArr);
        this.owner = dashboardListLiveData;
    }

    @Override
    public void onInvalidated(Set<String> set) {
        this.owner.invalidate();
    }
}
