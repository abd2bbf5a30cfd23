/*
 * Loads a single channel row as a LiveData value that is recomputed on a background executor. The
 * first compute() registers, once, an observer for the "channels" table with the database's
 * invalidation tracker. Each run then executes the stored query and maps the first result row,
 * column by column, into a ChannelModel, or yields null when the query returns no rows. The query
 * object is kept for the life of this instance and is released only from finalize().
 */
package mobi.calrono.app.room.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Executor;

import mobi.calrono.app.feedsV2.models.ChannelModel;

class ChannelLiveData extends ComputableLiveData<ChannelModel> {

    /**
     * Kept in a field because addWeakObserver gives the tracker only a weak reference; this strong
     * reference keeps the registration alive as long as this LiveData is reachable.
     */
    private Observer observer;
    final RoomSQLiteQuery query;
    final EventWallDaoImpl database;

    ChannelLiveData(EventWallDaoImpl database, Executor executor, RoomSQLiteQuery query) {
        super(executor);
        this.database = database;
        this.query = query;
    }

    /**
     * Returns the query to Room's pool only when this object is garbage collected, because every
     * recompute runs the same query object.
     */
    @Override
    protected void finalize() {
        query.release();
    }

    @Override
    protected ChannelModel compute() {
        // Registration is lazy and happens once, on the executor thread; the null check stops a
        // second observer being added on each later recompute.
        if (observer == null) {
            observer = new TableChangeObserver(this, "channels");
            database.database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor cursor = database.database.query(query);
        try {
            // Indexes are resolved by name, so the query must return all twenty columns; a missing
            // one throws IllegalArgumentException before any row is read, and the finally block
            // still closes the cursor.
            final int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            final int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("admin");
            final int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("admin_count");
            final int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("category");
            final int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("cover_pic_id");
            final int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("followers");
            final int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("following");
            final int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("hashtag");
            final int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("name");
            final int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("share_link");
            final int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("pic_color");
            final int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("privacy");
            final int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("type");
            final int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("user_id");
            final int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("cover_pic");
            final int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("seq_id");
            final int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("description");
            final int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("profile_pic_original");
            final int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("profile_pic_thumbnail");
            final int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("pins");
            final ChannelModel channelModel;
            // Only the first row is mapped; any further rows are ignored.
            if (cursor.moveToFirst()) {
                channelModel = new ChannelModel();
                channelModel.setId(cursor.getString(columnIndexOrThrow));
                // admin has no null check and is read as a plain int, with any nonzero value
                // meaning true.
                channelModel.setAdmin(cursor.getInt(columnIndexOrThrow2) != 0);
                // Nullable integer columns check isNull before getInt, so SQL NULL stays null
                // instead of becoming 0.
                channelModel.setAdmin_count(cursor.isNull(columnIndexOrThrow3) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow3)));
                channelModel.setCategory(cursor.getString(columnIndexOrThrow4));
                channelModel.setCover_pic_id(cursor.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow5)));
                channelModel.setFollowers(cursor.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow6)));
                final Integer num;
                if (cursor.isNull(columnIndexOrThrow7)) {
                    num = null;
                } else {
                    num = Integer.valueOf(cursor.getInt(columnIndexOrThrow7));
                }
                // following is stored as an integer flag and keeps three states: 1 gives TRUE, 0
                // gives FALSE and NULL stays null.
                channelModel.setFollowing(num == null ? null : Boolean.valueOf(num != 0));
                channelModel.setHashtag(cursor.getString(columnIndexOrThrow8));
                channelModel.setName(cursor.getString(columnIndexOrThrow9));
                channelModel.setShare_link(cursor.getString(columnIndexOrThrow10));
                channelModel.setPic_color(cursor.getString(columnIndexOrThrow11));
                channelModel.setPrivacy(cursor.getString(columnIndexOrThrow12));
                channelModel.setType(cursor.getString(columnIndexOrThrow13));
                channelModel.setUser_id(cursor.getString(columnIndexOrThrow14));
                channelModel.setCover_pic(cursor.getString(columnIndexOrThrow15));
                channelModel.setSeq_id(cursor.getString(columnIndexOrThrow16));
                channelModel.setDescription(cursor.getString(columnIndexOrThrow17));
                channelModel.setProfile_pic_original(cursor.getString(columnIndexOrThrow18));
                channelModel.setProfile_pic_thumbnail(cursor.getString(columnIndexOrThrow19));
                // pins is stored as one text column and turned into a list by the DAO's converter.
                channelModel.setPins(database.stringListConverter.fromJson(cursor.getString(columnIndexOrThrow20)));
            } else {
                channelModel = null;
            }
            return channelModel;
        }
        finally {
            cursor.close();
        }
    }
}
