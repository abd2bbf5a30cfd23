package mobi.calrono.app.room.dao;

import mobi.calrono.app.feedsV2.models.GroupModel;

/**
 * Same pattern as ChannelUpdateAdapter for the groups table: 16 SET placeholders plus the WHERE
 * id, 17 in all.
 */
class GroupUpdateAdapter extends b.t.b_2<GroupModel> {
    final EventWallDaoImpl database;

    GroupUpdateAdapter(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public void a(b.u.a.f_2 stmt, GroupModel value) {
        if (value.getId() == null) {
            stmt.a(1);
        } else {
            stmt.a(1, value.getId());
        }

        // admin always becomes 1 or 0.
        final int _tmp;
        _tmp = value.getAdmin() ? 1 : 0;
        stmt.b(2, _tmp);
        if (value.getAdmin_count() == null) {
            stmt.a(3);
        } else {
            stmt.b(3, value.getAdmin_count());
        }
        if (value.getCategory() == null) {
            stmt.a(4);
        } else {
            stmt.a(4, value.getCategory());
        }
        if (value.getCover_pic_id() == null) {
            stmt.a(5);
        } else {
            stmt.b(5, value.getCover_pic_id());
        }
        if (value.getMember_count() == null) {
            stmt.a(6);
        } else {
            stmt.b(6, value.getMember_count());
        }

        // A null following is kept as null rather than stored as false.
        final Integer _tmp_1;
        if (value.getFollowing() == null) {
            _tmp_1 = null;
        } else {
            _tmp_1 = value.getFollowing() ? 1 : 0;
        }
        if (_tmp_1 == null) {
            stmt.a(7);
        } else {
            stmt.b(7, _tmp_1);
        }
        if (value.getHashtag() == null) {
            stmt.a(8);
        } else {
            stmt.a(8, value.getHashtag());
        }
        if (value.getName() == null) {
            stmt.a(9);
        } else {
            stmt.a(9, value.getName());
        }
        if (value.getPic_color() == null) {
            stmt.a(10);
        } else {
            stmt.a(10, value.getPic_color());
        }
        if (value.getPrivacy() == null) {
            stmt.a(11);
        } else {
            stmt.a(11, value.getPrivacy());
        }
        if (value.getType() == null) {
            stmt.a(12);
        } else {
            stmt.a(12, value.getType());
        }
        if (value.getSeq_id() == null) {
            stmt.a(13);
        } else {
            stmt.a(13, value.getSeq_id());
        }
        if (value.getProfile_pic_original() == null) {
            stmt.a(14);
        } else {
            stmt.a(14, value.getProfile_pic_original());
        }
        if (value.getProfile_pic_thumbnail() == null) {
            stmt.a(15);
        } else {
            stmt.a(15, value.getProfile_pic_thumbnail());
        }
        if (value.getUser_id() == null) {
            stmt.a(16);
        } else {
            stmt.a(16, value.getUser_id());
        }
        // Index 17 repeats the id for WHERE; a null id updates no row.
        if (value.getId() == null) {
            stmt.a(17);
        } else {
            stmt.a(17, value.getId());
        }
    }

    /**
     * OR REPLACE resolves a uniqueness conflict by deleting the other row rather than failing.
     */
    @Override
    public String c() {
        return "UPDATE OR REPLACE `groups` SET `id` = ?,`admin` = ?,`admin_count` = ?,`category` = ?,`cover_pic_id` = ?,`member_count` = ?,`following` = ?,`hashtag` = ?,`name` = ?,`pic_color` = ?,`privacy` = ?,`type` = ?,`seq_id` = ?,`profile_pic_original` = ?,`profile_pic_thumbnail` = ?,`user_id` = ? WHERE `id` = ?";
    }
}
