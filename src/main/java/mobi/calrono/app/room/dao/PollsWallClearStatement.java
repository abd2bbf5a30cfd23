/*
 * Deletes every row of polls_wall with a shared statement that takes no arguments; the table
 * itself is kept.
 */
package mobi.calrono.app.room.dao;

class PollsWallClearStatement extends androidx.room.SharedSQLiteStatement {
    final EventWallDaoImpl database;

    PollsWallClearStatement(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String createQuery() {
        final String _query = "DELETE FROM polls_wall";
        return _query;
    }
}
