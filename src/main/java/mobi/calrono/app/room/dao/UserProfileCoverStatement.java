/*
 * Sets cover_pic, profile_edit_fields and completion_percentage of one userProfile row, bound to
 * placeholders 1 to 3, with the profile id at placeholder 4.
 */
package mobi.calrono.app.room.dao;

class UserProfileCoverStatement extends androidx.room.SharedSQLiteStatement {
    final EventWallDaoImpl database;

    UserProfileCoverStatement(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String createQuery() {
        final String _query = "update userProfile set cover_pic = ?,profile_edit_fields= ?,completion_percentage = ?  where id =?";
        return _query;
    }
}
