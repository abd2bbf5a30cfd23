/*
 * Writes a GroupModel as one row of the groups table, replacing any row the insert conflicts with.
 * Room compiles the createQuery statement and calls bind for each group. bind fills sixteen
 * placeholders by position, binding strings and counts directly and booleans as 1 or 0. Unlike the
 * channel adapter it uses no converter, so the held EventWallDaoImpl is never read in this file.
 */
package mobi.calrono.app.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import mobi.calrono.app.feedsV2.models.GroupModel;

class GroupInsertionAdapter extends EntityInsertionAdapter<GroupModel> {
    final EventWallDaoImpl database;

    GroupInsertionAdapter(EventWallDaoImpl eventWallDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = eventWallDaoImpl;
    }

    @Override
    public String createQuery() {
        // Sixteen columns map to placeholders 1 to 16. Their order fixes each bind index, so
        // member_count is 6 and user_id, last in the list, is 16.
        return "INSERT OR REPLACE INTO `groups`(`id`,`admin`,`admin_count`,`category`,`cover_pic_id`,`member_count`,`following`,`hashtag`,`name`,`pic_color`,`privacy`,`type`,`seq_id`,`profile_pic_original`,`profile_pic_thumbnail`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, GroupModel groupModel) {
        // Every index gets either a value or NULL on each call, so a statement reused for the next
        // group keeps nothing from the one before.
        if (groupModel.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, groupModel.getId());
        }
        // admin always binds 1 or 0, so this adapter never writes NULL into that column.
        supportSQLiteStatement.bindLong(2, groupModel.getAdmin() ? 1L : 0L);
        if (groupModel.getAdmin_count() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindLong(3, groupModel.getAdmin_count().intValue());
        }
        if (groupModel.getCategory() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, groupModel.getCategory());
        }
        if (groupModel.getCover_pic_id() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, groupModel.getCover_pic_id().intValue());
        }
        if (groupModel.getMember_count() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            // member_count takes slot 6, the slot followers has in the channels insert; it is
            // bound through intValue as a long.
            supportSQLiteStatement.bindLong(6, groupModel.getMember_count().intValue());
        }
        Boolean following = groupModel.getFollowing();
        // A null following stays NULL, true is stored as 1 and false as 0, so unknown and
        // not-following remain distinct.
        Integer followingValue = following == null ? null : Integer.valueOf(following.booleanValue() ? 1 : 0);
        if (followingValue == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, followingValue.intValue());
        }
        if (groupModel.getHashtag() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, groupModel.getHashtag());
        }
        if (groupModel.getName() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, groupModel.getName());
        }
        if (groupModel.getPic_color() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, groupModel.getPic_color());
        }
        if (groupModel.getPrivacy() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, groupModel.getPrivacy());
        }
        if (groupModel.getType() == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, groupModel.getType());
        }
        if (groupModel.getSeq_id() == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, groupModel.getSeq_id());
        }
        if (groupModel.getProfile_pic_original() == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, groupModel.getProfile_pic_original());
        }
        if (groupModel.getProfile_pic_thumbnail() == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, groupModel.getProfile_pic_thumbnail());
        }
        // user_id is bound last because it is last in the column list, unlike the channels insert
        // where it sits at 14.
        if (groupModel.getUser_id() == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, groupModel.getUser_id());
        }
    }
}
