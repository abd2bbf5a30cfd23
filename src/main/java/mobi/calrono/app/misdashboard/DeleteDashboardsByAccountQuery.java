/*
 * Reusable Room statement that deletes every dashboard row belonging to one account; the caller
 * binds the account id to its single placeholder.
 */
package mobi.calrono.app.misdashboard;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteDashboardsByAccountQuery extends SharedSQLiteStatement {
    final DashboardDaoImpl dao;

    DeleteDashboardsByAccountQuery(DashboardDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM Dashboards WHERE accountId==?";
    }
}
