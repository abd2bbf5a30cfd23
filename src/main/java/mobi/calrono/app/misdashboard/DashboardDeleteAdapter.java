/*
 * Binds a dashboard row's account id and dashboard id into a Room delete statement, so deleting an
 * entity removes the row that matches both keys.
 */
package mobi.calrono.app.misdashboard;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class DashboardDeleteAdapter extends EntityDeletionOrUpdateAdapter<DashboardTable> {
    final DashboardDaoImpl dao;
    DashboardDeleteAdapter(DashboardDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao; }
    @Override
    public void bind(SupportSQLiteStatement stmt, DashboardTable value) {
        // A null id is bound as SQL NULL, and since `= NULL` never evaluates true in SQLite, such
        // an entity deletes no row.
        if (value.getAccountId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getAccountId()); }
        if (value.getDashboardId() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getDashboardId()); } }
    @Override
    public String createQuery() {
        return "DELETE FROM `Dashboards` WHERE `accountId` = ? AND `dashboardId` = ?"; } }
