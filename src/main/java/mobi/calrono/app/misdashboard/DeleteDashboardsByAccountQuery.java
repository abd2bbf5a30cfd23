package mobi.calrono.app.misdashboard;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteDashboardsByAccountQuery extends SharedSQLiteStatement {
    final DashboardDaoImpl database;

    DeleteDashboardsByAccountQuery(DashboardDaoImpl dao, RoomDatabase databases) {
        super(databases);
        this.database = dao;
    }

    @Override
    public String createQuery() {
        // Deletes every dashboard of one account; bind the accountId at index 1.
        return "DELETE FROM Dashboards WHERE accountId==?";
    }
}
