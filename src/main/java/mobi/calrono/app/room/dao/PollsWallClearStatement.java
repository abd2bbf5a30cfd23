package mobi.calrono.app.room.dao;

/**
 * Removes every row of polls_wall; there is no WHERE and nothing to bind.
 */
class PollsWallClearStatement extends b.t.k_2 {
    final EventWallDaoImpl database;

    PollsWallClearStatement(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String c() {
        final String _query = "DELETE FROM polls_wall";
        return _query;
    }
}
