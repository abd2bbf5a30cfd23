/*
 * Updates profile_pic_thumbnail, profile_pic_original, profile_edit_fields and
 * completion_percentage of one userProfile row, bound to placeholders 1 to 4 in that order, with
 * the id at placeholder 5.
 */
package mobi.calrono.app.room.dao;

class UserProfilePicsStatement extends androidx.room.SharedSQLiteStatement {
    final EventWallDaoImpl database;

    UserProfilePicsStatement(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String createQuery() {
        final String _query = "update userProfile set profile_pic_thumbnail = ?, profile_pic_original= ?, profile_edit_fields= ?,completion_percentage = ?  where id =?";
        return _query;
    }
}
