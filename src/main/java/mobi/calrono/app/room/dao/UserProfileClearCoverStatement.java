/*
 * Sets cover_pic to NULL in one userProfile row, updating profile_edit_fields (placeholder 1) and
 * completion_percentage (placeholder 2) for the id bound to placeholder 3.
 */
package mobi.calrono.app.room.dao;

class UserProfileClearCoverStatement extends androidx.room.SharedSQLiteStatement {
    final EventWallDaoImpl database;

    UserProfileClearCoverStatement(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String createQuery() {
        final String _query = "update userProfile set cover_pic = null,profile_edit_fields= ?,completion_percentage = ?  where id =?";
        return _query;
    }
}
