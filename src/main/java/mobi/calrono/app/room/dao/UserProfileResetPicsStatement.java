/*
 * Sets both profile picture columns of one userProfile row to NULL, updating profile_edit_fields
 * (placeholder 1) and completion_percentage (placeholder 2) for the id at placeholder 3.
 */
package mobi.calrono.app.room.dao;

class UserProfileResetPicsStatement extends androidx.room.SharedSQLiteStatement {
    final EventWallDaoImpl database;

    UserProfileResetPicsStatement(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String createQuery() {
        final String _query = "update userProfile set profile_pic_thumbnail = null, profile_pic_original = null,profile_edit_fields= ?,completion_percentage = ? where id =?";
        return _query;
    }
}
