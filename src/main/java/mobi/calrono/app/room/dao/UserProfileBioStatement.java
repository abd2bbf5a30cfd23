package mobi.calrono.app.room.dao;

/**
 * Placeholder 1 is the new bio and 2 is the profile id; other columns are untouched.
 */
class UserProfileBioStatement extends b.t.k_2 {
    final EventWallDaoImpl database;

    UserProfileBioStatement(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String c() {
        final String _query = "update userProfile set bio = ? where id =?";
        return _query;
    }
}
