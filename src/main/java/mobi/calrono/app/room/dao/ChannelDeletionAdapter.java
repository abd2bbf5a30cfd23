/*
 * Deletes a channel row by its id: Room compiles the createQuery text and calls bind to fill the
 * statement's single placeholder from the given model before running it.
 */
package mobi.calrono.app.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import mobi.calrono.app.feedsV2.models.ChannelModel;

class ChannelDeletionAdapter extends EntityDeletionOrUpdateAdapter<ChannelModel> {
    final EventWallDaoImpl database;

    ChannelDeletionAdapter(EventWallDaoImpl eventWallDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = eventWallDaoImpl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `channels` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, ChannelModel channelModel) {
        // A null id binds NULL, and because `id = NULL` is never true in SQL, such a delete
        // removes no row instead of failing.
        if (channelModel.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, channelModel.getId());
        }
    }
}
