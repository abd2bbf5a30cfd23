package mobi.calrono.app.room.dao;

/**
 * Deletes one unsynced post by id; an id with no row deletes nothing.
 */
class UnsyncedPostDeleteStatement extends b.t.k_2 {
    final EventWallDaoImpl database;

    UnsyncedPostDeleteStatement(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String c() {
        final String _query = "delete from unsynced_post where id = ?";
        return _query;
    }
}
