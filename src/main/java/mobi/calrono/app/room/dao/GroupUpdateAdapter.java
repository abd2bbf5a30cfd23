/*
 * Rewrites one row of the groups table from a GroupModel, matched by the model's own id. bind
 * fills the 17 placeholders of the UPDATE OR REPLACE from createQuery in order, so the column
 * order in the two must stay in step. Nullable fields bind NULL, admin binds 1 or 0, and following
 * binds NULL, 1 or 0.
 */
package mobi.calrono.app.room.dao;

import mobi.calrono.app.feedsV2.models.GroupModel;

class GroupUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<GroupModel> {
    /**
     * Owning DAO object; bind uses none of its fields.
     */
    final EventWallDaoImpl database;

    GroupUpdateAdapter(EventWallDaoImpl database, androidx.room.RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, GroupModel value) {
        // Placeholder 1 sets id, and placeholder 17 repeats it for WHERE id = ?, so the row keeps
        // its key. A null id matches no row.
        if (value.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getId());
        }

        final int _tmp;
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
        // A null member_count binds NULL rather than 0, so readers get null back instead of a zero
        // count.
        if (value.getMember_count() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindLong(6, value.getMember_count());
        }

        final Integer _tmp_1;
        // following is tri-state: null binds NULL, which stays distinct from false, which binds 0.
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
        if (value.getPic_color() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.getPic_color());
        }
        if (value.getPrivacy() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.getPrivacy());
        }
        if (value.getType() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, value.getType());
        }
        if (value.getSeq_id() == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.getSeq_id());
        }
        if (value.getProfile_pic_original() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, value.getProfile_pic_original());
        }
        if (value.getProfile_pic_thumbnail() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.getProfile_pic_thumbnail());
        }
        if (value.getUser_id() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.getUser_id());
        }
        // Placeholder 17 is the WHERE value: for id "g1", both it and placeholder 1 bind "g1".
        if (value.getId() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.getId());
        }
    }

    @Override
    public String createQuery() {
        // Unlike the channels statement, this has no share_link, description, cover_pic or pins
        // columns. OR REPLACE removes rows that a uniqueness conflict would otherwise block.
        return "UPDATE OR REPLACE `groups` SET `id` = ?,`admin` = ?,`admin_count` = ?,`category` = ?,`cover_pic_id` = ?,`member_count` = ?,`following` = ?,`hashtag` = ?,`name` = ?,`pic_color` = ?,`privacy` = ?,`type` = ?,`seq_id` = ?,`profile_pic_original` = ?,`profile_pic_thumbnail` = ?,`user_id` = ? WHERE `id` = ?";
    }
}
