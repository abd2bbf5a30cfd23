package mobi.calrono.app.room.dao;

/**
 * Placeholder 1 is the new following_count and 2 the id; the value replaces the stored count.
 */
class UserProfileFollowingCountStatement extends b.t.k_2 {
    final EventWallDaoImpl database;

    UserProfileFollowingCountStatement(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String c() {
        final String _query = "update userProfile set following_count = ?  where id =?";
        return _query;
    }
}
