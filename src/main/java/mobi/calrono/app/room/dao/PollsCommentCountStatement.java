package mobi.calrono.app.room.dao;

/**
 * Placeholder 1 is the new comment_count and 2 is the poll id; the count is set, not incremented.
 */
class PollsCommentCountStatement extends b.t.k_2 {
    final EventWallDaoImpl database;

    PollsCommentCountStatement(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String c() {
        final String _query = "update polls_wall set comment_count = ? where id =?";
        return _query;
    }
}
