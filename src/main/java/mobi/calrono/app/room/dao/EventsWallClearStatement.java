/*
 * Deletes every row of events_wall with a shared statement that takes no arguments; the table and
 * its schema stay in place.
 */
package mobi.calrono.app.room.dao;

class EventsWallClearStatement extends androidx.room.SharedSQLiteStatement {
    final EventWallDaoImpl database;

    EventsWallClearStatement(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String createQuery() {
        final String _query = "DELETE FROM events_wall";
        return _query;
    }
}
