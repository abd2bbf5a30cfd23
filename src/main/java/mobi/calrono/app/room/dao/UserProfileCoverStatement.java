package mobi.calrono.app.room.dao;

/**
 * Placeholders: 1 cover_pic, 2 profile_edit_fields, 3 completion_percentage, 4 id.
 */
class UserProfileCoverStatement extends b.t.k_2 {
    final EventWallDaoImpl database;

    UserProfileCoverStatement(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String c() {
        final String _query = "update userProfile set cover_pic = ?,profile_edit_fields= ?,completion_percentage = ?  where id =?";
        return _query;
    }
}
