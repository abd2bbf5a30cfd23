package mobi.calrono.app.misdashboard;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteAllDashboardsQuery extends SharedSQLiteStatement {
    final DashboardDaoImpl database;
    DeleteAllDashboardsQuery(DashboardDaoImpl dao, RoomDatabase databases) {
        super(databases);
        this.database = dao; }
    @Override
    public String createQuery() {
        // Removes every dashboard row for every account and takes no arguments.
        return "DELETE FROM Dashboards"; } }
