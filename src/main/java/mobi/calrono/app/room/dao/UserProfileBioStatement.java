/*
 * Sets the bio of one userProfile row: the caller binds the new bio to placeholder 1 and the
 * profile id to placeholder 2.
 */
package mobi.calrono.app.room.dao;

class UserProfileBioStatement extends androidx.room.SharedSQLiteStatement {
    final EventWallDaoImpl database;

    UserProfileBioStatement(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String createQuery() {
        final String _query = "update userProfile set bio = ? where id =?";
        return _query;
    }
}
