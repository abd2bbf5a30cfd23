package mobi.calrono.app.room.dao;

/**
 * Removes every row of text_post_wall; there is no WHERE and nothing to bind.
 */
class TextPostWallClearStatement extends b.t.k_2 {
    final EventWallDaoImpl database;

    TextPostWallClearStatement(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String c() {
        final String _query = "DELETE FROM text_post_wall";
        return _query;
    }
}
