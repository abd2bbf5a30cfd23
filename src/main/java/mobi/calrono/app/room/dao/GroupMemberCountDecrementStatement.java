/*
 * Lowers member_count by one for the group whose id is bound to the only placeholder. A NULL count
 * stays NULL, and a count of 0 becomes -1.
 */
package mobi.calrono.app.room.dao;

class GroupMemberCountDecrementStatement extends androidx.room.SharedSQLiteStatement {
    final EventWallDaoImpl database;

    GroupMemberCountDecrementStatement(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String createQuery() {
        final String _query = "update groups set member_count = member_count-1  where id =?";
        return _query;
    }
}
