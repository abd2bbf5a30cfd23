/*
 * Writes an UnsyncedPostModel into unsynced_post, replacing any row with the same key. bind fills
 * the six placeholders of createQuery in column order. Null fields bind NULL, and the DAO's
 * postVideoConverter turns the video list into one string column.
 */
package mobi.calrono.app.room.dao;

import mobi.calrono.app.feedsV2.models.UnsyncedPostModel;

class UnsyncedPostInsertAdapter extends androidx.room.EntityInsertionAdapter<UnsyncedPostModel> {
    /**
     * Owning DAO object, used only for its postVideoConverter.
     */
    final EventWallDaoImpl database;

    UnsyncedPostInsertAdapter(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, UnsyncedPostModel value) {
        if (value.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getId());
        }
        if (value.getUrl() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getUrl());
        }
        if (value.getSource_id() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.getSource_id());
        }
        if (value.getSource() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getSource());
        }
        if (value.getData() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getData());
        }

        final String _tmp;
        // The converted string is bound as it is, and a null result binds NULL.
        _tmp = database.postVideoConverter.toVideoList(value.getVideoModels());

        if (_tmp == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, _tmp);
        }
    }

    @Override
    public String createQuery() {
        // OR REPLACE makes saving the same id a second time overwrite the earlier row instead of
        // failing on the key conflict.
        return "INSERT OR REPLACE INTO `unsynced_post`(`id`,`url`,`source_id`,`source`,`data`,`videoModels`) VALUES (?,?,?,?,?,?)";
    }
}
