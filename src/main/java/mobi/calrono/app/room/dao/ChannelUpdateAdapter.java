/*
 * Rewrites one row of the channels table from a ChannelModel, matched by the model's own id.
 * createQuery supplies an UPDATE OR REPLACE with 21 placeholders, and bind fills them in the same
 * column order, so the two must be changed together when a column is added or moved. Nullable
 * fields bind SQL NULL. Booleans bind as 1 or 0. The pins list becomes one text column through the
 * converter held on the owning DAO object.
 */
package mobi.calrono.app.room.dao;

import mobi.calrono.app.feedsV2.models.ChannelModel;

class ChannelUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<ChannelModel> {
    /**
     * Owning DAO object, used here only for its stringListConverter when binding pins.
     */
    final EventWallDaoImpl database;

    ChannelUpdateAdapter(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, ChannelModel value) {
        // Placeholder 1 is the SET value for id, and placeholder 21 repeats it for the WHERE
        // clause, so the row keeps its key. A null id binds NULL, and WHERE id = NULL matches no
        // row, so nothing is updated.
        if (value.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getId());
        }

        final int _tmp;
        // admin is read as a primitive flag: true binds 1 and false binds 0.
        _tmp = value.getAdmin() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getAdmin_count() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindLong(3, value.getAdmin_count());
        }
        if (value.getCategory() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getCategory());
        }
        if (value.getCover_pic_id() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindLong(5, value.getCover_pic_id());
        }
        if (value.getFollowers() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindLong(6, value.getFollowers());
        }

        final Integer _tmp_1;
        // following is tri-state: null binds NULL, true binds 1 and false binds 0, so a reader can
        // tell unknown apart from not following.
        if (value.getFollowing() == null) {
            _tmp_1 = null;
        } else {
            _tmp_1 = value.getFollowing() ? 1 : 0;
        }
        if (_tmp_1 == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindLong(7, _tmp_1);
        }
        if (value.getHashtag() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getHashtag());
        }
        if (value.getName() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getName());
        }
        if (value.getShare_link() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.getShare_link());
        }
        if (value.getPic_color() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.getPic_color());
        }
        if (value.getPrivacy() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, value.getPrivacy());
        }
        if (value.getType() == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.getType());
        }
        if (value.getUser_id() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, value.getUser_id());
        }
        if (value.getCover_pic() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.getCover_pic());
        }
        if (value.getSeq_id() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.getSeq_id());
        }
        if (value.getDescription() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.getDescription());
        }
        if (value.getProfile_pic_original() == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, value.getProfile_pic_original());
        }
        if (value.getProfile_pic_thumbnail() == null) {
            stmt.bindNull(19);
        } else {
            stmt.bindString(19, value.getProfile_pic_thumbnail());
        }

        final String _tmp_2;
        // Pins are stored as one text column. Whatever string the converter returns is bound, and
        // a null result binds NULL.
        _tmp_2 = this.database.stringListConverter.toJson(value.getPins());

        if (_tmp_2 == null) {
            stmt.bindNull(20);
        } else {
            stmt.bindString(20, _tmp_2);
        }
        // Placeholder 21 is the WHERE id = ? value. For id "abc", both this and placeholder 1 bind
        // "abc", so the row keyed "abc" is rewritten in place.
        if (value.getId() == null) {
            stmt.bindNull(21);
        } else {
            stmt.bindString(21, value.getId());
        }
    }

    @Override
    public String createQuery() {
        // With OR REPLACE, rows whose uniqueness constraints the new values would break are
        // removed, so the update still goes through.
        return "UPDATE OR REPLACE `channels` SET `id` = ?,`admin` = ?,`admin_count` = ?,`category` = ?,`cover_pic_id` = ?,`followers` = ?,`following` = ?,`hashtag` = ?,`name` = ?,`share_link` = ?,`pic_color` = ?,`privacy` = ?,`type` = ?,`user_id` = ?,`cover_pic` = ?,`seq_id` = ?,`description` = ?,`profile_pic_original` = ?,`profile_pic_thumbnail` = ?,`pins` = ? WHERE `id` = ?";
    }
}
