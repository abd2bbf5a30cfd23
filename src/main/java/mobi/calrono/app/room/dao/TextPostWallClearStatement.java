/*
 * Deletes every row of text_post_wall with a shared statement that takes no arguments; the table
 * and its schema remain.
 */
package mobi.calrono.app.room.dao;

class TextPostWallClearStatement extends androidx.room.SharedSQLiteStatement {
    final EventWallDaoImpl database;

    TextPostWallClearStatement(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String createQuery() {
        final String _query = "DELETE FROM text_post_wall";
        return _query;
    }
}
