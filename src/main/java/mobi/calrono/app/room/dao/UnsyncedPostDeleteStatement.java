/*
 * Removes the unsynced_post row whose id is bound to its one placeholder; an id with no matching
 * row deletes nothing.
 */
package mobi.calrono.app.room.dao;

class UnsyncedPostDeleteStatement extends androidx.room.SharedSQLiteStatement {
    final EventWallDaoImpl database;

    UnsyncedPostDeleteStatement(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String createQuery() {
        final String _query = "delete from unsynced_post where id = ?";
        return _query;
    }
}
