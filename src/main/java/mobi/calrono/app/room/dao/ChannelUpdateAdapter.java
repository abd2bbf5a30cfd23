package mobi.calrono.app.room.dao;

import mobi.calrono.app.feedsV2.models.ChannelModel;

/**
 * Writes a ChannelModel into the channels row with the same id; the 21 placeholders in c() are
 * filled by index in the order they appear there.
 */
class ChannelUpdateAdapter extends b.t.b_2<ChannelModel> {
    final EventWallDaoImpl database;

    ChannelUpdateAdapter(EventWallDaoImpl database, b.t.g_2 roomDatabase) {
        super(roomDatabase);
        this.database = database;
    }

    @Override
    public void a(b.u.a.f_2 stmt, ChannelModel value) {
        if (value.getId() == null) {
            stmt.a(1);
        } else {
            stmt.a(1, value.getId());
        }

        // admin is a primitive boolean and always becomes 1 or 0, never a null.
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
        if (value.getFollowers() == null) {
            stmt.a(6);
        } else {
            stmt.b(6, value.getFollowers());
        }

        // following is a nullable Boolean, so null stays null instead of collapsing to 0; true is
        // 1 and false is 0.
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
        if (value.getShare_link() == null) {
            stmt.a(10);
        } else {
            stmt.a(10, value.getShare_link());
        }
        if (value.getPic_color() == null) {
            stmt.a(11);
        } else {
            stmt.a(11, value.getPic_color());
        }
        if (value.getPrivacy() == null) {
            stmt.a(12);
        } else {
            stmt.a(12, value.getPrivacy());
        }
        if (value.getType() == null) {
            stmt.a(13);
        } else {
            stmt.a(13, value.getType());
        }
        if (value.getUser_id() == null) {
            stmt.a(14);
        } else {
            stmt.a(14, value.getUser_id());
        }
        if (value.getCover_pic() == null) {
            stmt.a(15);
        } else {
            stmt.a(15, value.getCover_pic());
        }
        if (value.getSeq_id() == null) {
            stmt.a(16);
        } else {
            stmt.a(16, value.getSeq_id());
        }
        if (value.getDescription() == null) {
            stmt.a(17);
        } else {
            stmt.a(17, value.getDescription());
        }
        if (value.getProfile_pic_original() == null) {
            stmt.a(18);
        } else {
            stmt.a(18, value.getProfile_pic_original());
        }
        if (value.getProfile_pic_thumbnail() == null) {
            stmt.a(19);
        } else {
            stmt.a(19, value.getProfile_pic_thumbnail());
        }

        // The pins list is stored as one string column.
        final String _tmp_2;
        _tmp_2 = this.database.stringListConverter.fromStringList(value.getPins());

        if (_tmp_2 == null) {
            stmt.a(20);
        } else {
            stmt.a(20, _tmp_2);
        }
        // The id is bound a second time for the WHERE clause. A null id matches no row, since NULL
        // never equals anything in SQL, so nothing is updated.
        if (value.getId() == null) {
            stmt.a(21);
        } else {
            stmt.a(21, value.getId());
        }
    }

    /**
     * On a uniqueness conflict, OR REPLACE removes the conflicting row instead of aborting the
     * update.
     */
    @Override
    public String c() {
        return "UPDATE OR REPLACE `channels` SET `id` = ?,`admin` = ?,`admin_count` = ?,`category` = ?,`cover_pic_id` = ?,`followers` = ?,`following` = ?,`hashtag` = ?,`name` = ?,`share_link` = ?,`pic_color` = ?,`privacy` = ?,`type` = ?,`user_id` = ?,`cover_pic` = ?,`seq_id` = ?,`description` = ?,`profile_pic_original` = ?,`profile_pic_thumbnail` = ?,`pins` = ? WHERE `id` = ?";
    }
}
