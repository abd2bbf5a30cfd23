package mobi.calrono.app.room.dao;

/**
 * Placeholder 1 is the new comment_count and 2 is the post id; the count is set, not incremented.
 */
class TextPostCommentCountStatement extends b.t.k_2 {
    final EventWallDaoImpl database;

    TextPostCommentCountStatement(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String c() {
        final String _query = "update text_post_wall set comment_count = ? where id =?";
        return _query;
    }
}
