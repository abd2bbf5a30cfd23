/*
 * Writes a whole ChannelModel into the channels table as one row, inserting it or replacing an
 * existing row it conflicts with. Room compiles the createQuery text and calls bind for each
 * entity. bind fills the twenty placeholders strictly by position, so the column list and the bind
 * indices must stay in the same order. The pins list is the one value that isn't a plain field: it
 * goes through the string list converter held by the owning EventWallDaoImpl and is stored as that
 * converter's string output.
 */
package mobi.calrono.app.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import mobi.calrono.app.feedsV2.models.ChannelModel;

class ChannelInsertionAdapter extends EntityInsertionAdapter<ChannelModel> {
    /**
     * Owning DAO, read here only for its stringListConverter when binding pins.
     */
    final EventWallDaoImpl database;

    ChannelInsertionAdapter(EventWallDaoImpl eventWallDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.database = eventWallDaoImpl;
    }

    @Override
    public String createQuery() {
        // The twenty columns map to placeholders 1 to 20 in this order; adding or moving a column
        // means shifting every matching bind index below, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `channels`(`id`,`admin`,`admin_count`,`category`,`cover_pic_id`,`followers`,`following`,`hashtag`,`name`,`share_link`,`pic_color`,`privacy`,`type`,`user_id`,`cover_pic`,`seq_id`,`description`,`profile_pic_original`,`profile_pic_thumbnail`,`pins`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, ChannelModel channelModel) {
        // Each nullable field follows one pattern: NULL when the getter returns null, otherwise
        // the typed value. Every index is therefore bound on each call, and no value from an
        // earlier entity bound to the same statement is left behind.
        if (channelModel.getId() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, channelModel.getId());
        }
        // admin is always written, as 1 for true and 0 for false; this column has no NULL path.
        supportSQLiteStatement.bindLong(2, channelModel.getAdmin() ? 1L : 0L);
        if (channelModel.getAdmin_count() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            // Numeric counts such as admin_count, cover_pic_id and followers are bound through
            // intValue, widened to the long that bindLong takes.
            supportSQLiteStatement.bindLong(3, channelModel.getAdmin_count().intValue());
        }
        if (channelModel.getCategory() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, channelModel.getCategory());
        }
        if (channelModel.getCover_pic_id() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, channelModel.getCover_pic_id().intValue());
        }
        if (channelModel.getFollowers() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindLong(6, channelModel.getFollowers().intValue());
        }
        Boolean following = channelModel.getFollowing();
        // following is a three-state Boolean kept apart from false: null stays NULL, true becomes
        // 1 and false becomes 0.
        Integer followingValue = following == null ? null : Integer.valueOf(following.booleanValue() ? 1 : 0);
        if (followingValue == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, followingValue.intValue());
        }
        if (channelModel.getHashtag() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, channelModel.getHashtag());
        }
        if (channelModel.getName() == null) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, channelModel.getName());
        }
        if (channelModel.getShare_link() == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, channelModel.getShare_link());
        }
        if (channelModel.getPic_color() == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, channelModel.getPic_color());
        }
        if (channelModel.getPrivacy() == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, channelModel.getPrivacy());
        }
        if (channelModel.getType() == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, channelModel.getType());
        }
        if (channelModel.getUser_id() == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, channelModel.getUser_id());
        }
        if (channelModel.getCover_pic() == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, channelModel.getCover_pic());
        }
        if (channelModel.getSeq_id() == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, channelModel.getSeq_id());
        }
        if (channelModel.getDescription() == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, channelModel.getDescription());
        }
        if (channelModel.getProfile_pic_original() == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindString(18, channelModel.getProfile_pic_original());
        }
        if (channelModel.getProfile_pic_thumbnail() == null) {
            supportSQLiteStatement.bindNull(19);
        } else {
            supportSQLiteStatement.bindString(19, channelModel.getProfile_pic_thumbnail());
        }
        // pins is stored as the converter's string output; a null result from the converter binds
        // NULL instead of text.
        String pinsValue = this.database.stringListConverter.toJson(channelModel.getPins());
        if (pinsValue == null) {
            supportSQLiteStatement.bindNull(20);
        } else {
            supportSQLiteStatement.bindString(20, pinsValue);
        }
    }
}
