package mobi.calrono.app.room.dao;

import mobi.calrono.app.feedsV2.models.UnsyncedPostModel;

/**
 * Inserts a pending post; with OR REPLACE, a row that clashes on a unique constraint is replaced
 * instead of the insert failing.
 */
class UnsyncedPostInsertAdapter extends b.t.c_2<UnsyncedPostModel> {
    final EventWallDaoImpl database;

    UnsyncedPostInsertAdapter(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public void a(b.u.a.f_2 stmt, UnsyncedPostModel value) {
        if (value.getId() == null) {
            stmt.a(1);
        } else {
            stmt.a(1, value.getId());
        }
        if (value.getUrl() == null) {
            stmt.a(2);
        } else {
            stmt.a(2, value.getUrl());
        }
        if (value.getSource_id() == null) {
            stmt.a(3);
        } else {
            stmt.a(3, value.getSource_id());
        }
        if (value.getSource() == null) {
            stmt.a(4);
        } else {
            stmt.a(4, value.getSource());
        }
        if (value.getData() == null) {
            stmt.a(5);
        } else {
            stmt.a(5, value.getData());
        }

        // The video list is turned into one string for the videoModels column; a null result takes
        // the null path at index 6.
        final String _tmp;
        _tmp = database.postVideoConverter.toVideoList(value.getVideoModels());

        if (_tmp == null) {
            stmt.a(6);
        } else {
            stmt.a(6, _tmp);
        }
    }

    /**
     * Six placeholders, bound in column order id, url, source_id, source, data, videoModels.
     */
    @Override
    public String c() {
        return "INSERT OR REPLACE INTO `unsynced_post`(`id`,`url`,`source_id`,`source`,`data`,`videoModels`) VALUES (?,?,?,?,?,?)";
    }
}
