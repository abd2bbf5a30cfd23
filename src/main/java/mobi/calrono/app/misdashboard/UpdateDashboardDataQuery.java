/*
 * Reusable Room update that replaces the data column of the dashboard matching both ids; bind
 * data, then dashboardId, then accountId, in placeholder order.
 */
package mobi.calrono.app.misdashboard;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateDashboardDataQuery extends SharedSQLiteStatement {
    final DashboardDaoImpl dao;

    UpdateDashboardDataQuery(DashboardDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE Dashboards SET data =? WHERE dashboardId == ? AND accountId ==?";
    }
}
