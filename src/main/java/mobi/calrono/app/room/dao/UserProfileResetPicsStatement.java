package mobi.calrono.app.room.dao;

/**
 * Both picture columns are cleared by the SQL itself; placeholders are 1 profile_edit_fields, 2
 * completion_percentage, 3 id.
 */
class UserProfileResetPicsStatement extends b.t.k_2 {
    final EventWallDaoImpl database;

    UserProfileResetPicsStatement(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String c() {
        final String _query = "update userProfile set profile_pic_thumbnail = null, profile_pic_original = null,profile_edit_fields= ?,completion_percentage = ? where id =?";
        return _query;
    }
}
