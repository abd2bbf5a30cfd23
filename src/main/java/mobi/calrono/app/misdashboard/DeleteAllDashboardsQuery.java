/*
 * Reusable Room statement, with no placeholders, that deletes every row of the Dashboards table
 * for all accounts.
 */
package mobi.calrono.app.misdashboard;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteAllDashboardsQuery extends SharedSQLiteStatement {
    final DashboardDaoImpl dao;
    DeleteAllDashboardsQuery(DashboardDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao; }
    @Override
    public String createQuery() {
        return "DELETE FROM Dashboards"; } }
