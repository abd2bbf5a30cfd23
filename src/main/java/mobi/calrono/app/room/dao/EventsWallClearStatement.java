package mobi.calrono.app.room.dao;

/**
 * Removes every row of events_wall; there is no WHERE and nothing to bind.
 */
class EventsWallClearStatement extends b.t.k_2 {
    final EventWallDaoImpl database;

    EventsWallClearStatement(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public String c() {
        final String _query = "DELETE FROM events_wall";
        return _query;
    }
}
