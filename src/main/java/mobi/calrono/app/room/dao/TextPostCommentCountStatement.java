/*
 * Sets comment_count for one text_post_wall row: the caller binds the new count to placeholder 1
 * and the row id to placeholder 2.
 */
package mobi.calrono.app.room.dao;

class TextPostCommentCountStatement extends androidx.room.SharedSQLiteStatement {
    final EventWallDaoImpl database;

    TextPostCommentCountStatement(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String createQuery() {
        final String _query = "update text_post_wall set comment_count = ? where id =?";
        return _query;
    }
}
