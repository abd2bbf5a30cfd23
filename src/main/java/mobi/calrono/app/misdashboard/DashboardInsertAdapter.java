/*
 * Room insertion adapter that writes DashboardTable rows into the Dashboards table. createQuery
 * gives the SQL with five placeholders, and bind fills them from the row's getters in column
 * order. A null field is bound as SQL NULL. A row that hits a constraint conflict is skipped by
 * INSERT OR IGNORE and does not replace the stored row.
 */
package mobi.calrono.app.misdashboard;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class DashboardInsertAdapter extends EntityInsertionAdapter<DashboardTable> {
   DashboardInsertAdapter(DashboardDaoImpl dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
   }

   @Override
   public String createQuery() {
      // Placeholder positions 1 to 5 follow this column list, so bind must use the same order if a
      // column is added or moved.
      return "INSERT OR IGNORE INTO `Dashboards`(`accountId`,`dashboardId`,`version`,`name`,`data`) VALUES (?,?,?,?,?)";
   }

   @Override
   public void bind(SupportSQLiteStatement statement, DashboardTable dashboard) {
      // Statement indexes are one-based: accountId binds to 1, dashboardId to 2, version to 3,
      // name to 4 and data to 5.
      if(dashboard.getAccountId() == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, dashboard.getAccountId());
      }

      if(dashboard.getDashboardId() == null) {
         statement.bindNull(2);
      } else {
         statement.bindString(2, dashboard.getDashboardId());
      }

      if(dashboard.getVersion() == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, dashboard.getVersion());
      }

      if(dashboard.getName() == null) {
         statement.bindNull(4);
      } else {
         statement.bindString(4, dashboard.getName());
      }

      if(dashboard.getData() == null) {
         statement.bindNull(5);
      } else {
         statement.bindString(5, dashboard.getData());
      }

   }

   final DashboardDaoImpl dao;
}
