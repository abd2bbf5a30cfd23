/*
 * Deletes the events_wall row whose id matches the given event post; Room compiles createQuery and
 * bind supplies the one id parameter before the statement runs.
 */
package mobi.calrono.app.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import mobi.calrono.app.feedsV2.models.EventPostModel;

class EventPostDeletionAdapter extends EntityDeletionOrUpdateAdapter<EventPostModel> {
    final EventWallDaoImpl database;

    EventPostDeletionAdapter(EventWallDaoImpl eventWallDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = eventWallDaoImpl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `events_wall` WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, EventPostModel eventPostModel) {
        // With a null id the comparison `id = NULL` matches nothing, so the delete affects no row
        // rather than raising an error.
        if (eventPostModel.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, eventPostModel.getId());
        }
    }
}
