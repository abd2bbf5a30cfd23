package mobi.calrono.app.misdashboard;

import androidx.room.InvalidationTracker;

import java.util.Set;

class DashboardNameObserver extends InvalidationTracker.Observer {
    final DashboardNameLiveData owner;

    DashboardNameObserver(DashboardNameLiveData dashboardNameLiveData, String str, String... strArr) {
        super(str, strArr);
        this.owner = dashboardNameLiveData;
    }

    @Override
    public void onInvalidated(Set<String> set) {
        // Any change to the Dashboards table marks the owning name LiveData for recomputation.
        this.owner.invalidate();
    }
}
