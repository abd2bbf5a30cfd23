/*
 * Runs a dashboard query on the given executor and emits the rows as dashboardId and name tuples,
 * recomputing whenever Room reports the Dashboards table as invalidated.
 */
package mobi.calrono.app.misdashboard;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

class DashboardListLiveData extends ComputableLiveData<List<DashboardNameTuple>> {
    private InvalidationTracker.Observer observer;
    final DashboardDaoImpl dao;
    final RoomSQLiteQuery query;

    DashboardListLiveData(DashboardDaoImpl dao, Executor executor, RoomSQLiteQuery query) {
        super(executor);
        this.dao = dao;
        this.query = query;
    }

    /**
     * Returns the query's pooled statement to Room when this instance is garbage-collected.
     */
    @Override
    protected void finalize() {
        this.query.release();
    }

    @Override
    protected List<DashboardNameTuple> compute() {
        Cursor cursor;
        List<DashboardNameTuple> list;
        // The observer is registered lazily on the first compute and only once. The tracker holds
        // it weakly, so this field keeps it alive for as long as this LiveData lives.
        if (this.observer == null) {
            this.observer = new DashboardTableObserver(this, "Dashboards");
            this.dao.database.getInvalidationTracker().addWeakObserver(this.observer);
        }
        cursor = this.dao.database.query(this.query);
        try {
            // Columns are looked up by name, so the query must select dashboardId and name or
            // getColumnIndexOrThrow throws; the cursor is closed in finally either way.
            int idColumn = cursor.getColumnIndexOrThrow("dashboardId");
            int nameColumn = cursor.getColumnIndexOrThrow("name");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String dashboardId = cursor.getString(idColumn);
                list.add(new DashboardNameTuple(dashboardId, cursor.getString(nameColumn)));
            }
            return list;
        } finally {
            cursor.close();
        }
    }
}
