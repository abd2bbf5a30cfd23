/*
 * Runs a single-value query on the given executor and emits the first column of its first row,
 * recomputing whenever the Dashboards table is invalidated.
 */
package mobi.calrono.app.misdashboard;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Executor;

class DashboardNameLiveData extends ComputableLiveData<String> {
    private InvalidationTracker.Observer observer;
    final DashboardDaoImpl dao;
    final RoomSQLiteQuery query;

    DashboardNameLiveData(DashboardDaoImpl dao, Executor executor, RoomSQLiteQuery query) {
        super(executor);
        this.dao = dao;
        this.query = query;
    }

    @Override
    protected void finalize() {
        this.query.release();
    }

    @Override
    protected String compute() {
        Cursor cursor;
        // Registered once, on the first compute, and kept in this field because the tracker holds
        // it only weakly.
        if (this.observer == null) {
            this.observer = new DashboardNameObserver(this, "Dashboards");
            this.dao.database.getInvalidationTracker().addWeakObserver(this.observer);
        }
        cursor = this.dao.database.query(this.query);
        try {
            // An empty result yields null, and any extra rows or columns are ignored.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
