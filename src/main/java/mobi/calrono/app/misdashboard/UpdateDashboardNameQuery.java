/*
 * Reusable Room update that renames the dashboard matching both ids; bind the new name, then
 * dashboardId, then accountId, in placeholder order.
 */
package mobi.calrono.app.misdashboard;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class UpdateDashboardNameQuery extends SharedSQLiteStatement {
    final DashboardDaoImpl dao;

    UpdateDashboardNameQuery(DashboardDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "UPDATE Dashboards SET name =? WHERE dashboardId == ? AND accountId ==?";
    }
}
