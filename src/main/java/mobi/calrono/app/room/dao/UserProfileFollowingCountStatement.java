/*
 * Replaces following_count of one userProfile row with the value bound to placeholder 1, for the
 * id at placeholder 2; it sets the count rather than adding to it.
 */
package mobi.calrono.app.room.dao;

class UserProfileFollowingCountStatement extends androidx.room.SharedSQLiteStatement {
    final EventWallDaoImpl database;

    UserProfileFollowingCountStatement(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String createQuery() {
        final String _query = "update userProfile set following_count = ?  where id =?";
        return _query;
    }
}
