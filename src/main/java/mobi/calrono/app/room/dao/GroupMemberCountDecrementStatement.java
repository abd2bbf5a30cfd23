package mobi.calrono.app.room.dao;

/**
 * Decrements in SQL with only the id bound; 5 becomes 4, 0 becomes -1, and NULL stays NULL.
 */
class GroupMemberCountDecrementStatement extends b.t.k_2 {
    final EventWallDaoImpl database;

    GroupMemberCountDecrementStatement(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String c() {
        final String _query = "update groups set member_count = member_count-1  where id =?";
        return _query;
    }
}
