package mobi.calrono.app.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import mobi.calrono.app.feedsV2.OptionsJsonConverter;
import mobi.calrono.app.feedsV2.QuickActionsConverter;
import mobi.calrono.app.feedsV2.StringListConverter;
import mobi.calrono.app.feedsV2.SuggestionConverter;
import mobi.calrono.app.feedsV2.TabListConverter;
import mobi.calrono.app.feedsV2.UpdateProfileFieldsConverter;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.DocumentModelsConverter;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.TagModelsConverter;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.feedsV2.models.UserProfileModel;
import mobi.calrono.app.feedsV2.models.VideoModelConverterPOST;
import mobi.calrono.app.feedsV2.models.VideoModelsConverter;

// Room implementation of FeedsDao: queries and writes for groups, channels, events, profiles and posts.
public final class EventWallDaoImpl implements FeedsDao {

    /**
     * The insertion adapters compile their SQL once and reuse it on every call. How each one
     * handles a row whose key already exists is fixed inside the adapter, not by the methods here.
     */
    private final EntityInsertionAdapter unsyncedPostInsertAdapter;

    private final EntityInsertionAdapter textPostInsertAdapter;

    private final EntityInsertionAdapter eventPostInsertAdapter;

    private final EntityInsertionAdapter pollPostInsertAdapter;

    private final EntityInsertionAdapter groupInsertAdapter;

    private final EntityInsertionAdapter channelInsertAdapter;

    private final EntityInsertionAdapter userProfileInsertAdapter;

    /**
     * Delete and update adapters match rows by primary key. If the passed model has no stored row,
     * nothing changes and no error is raised.
     */
    private final EntityDeletionOrUpdateAdapter channelDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter eventPostDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter feedUpdateAdapter;

    private final EntityDeletionOrUpdateAdapter textPostUpdateAdapter;

    private final EntityDeletionOrUpdateAdapter eventPostUpdateAdapter;

    private final EntityDeletionOrUpdateAdapter channelUpdateAdapter;

    private final EntityDeletionOrUpdateAdapter groupUpdateAdapter;

    private final EntityDeletionOrUpdateAdapter pollPostUpdateAdapter;



    /**
     * Each shared statement is reused across calls. Every acquire must be paired with a release,
     * even when execution throws. decrementGroupMemberCount and updatePollCommentCount release in
     * their finally block for this reason.
     */
    private final SharedSQLiteStatement unsyncedPostDeleteStatement;

    private final SharedSQLiteStatement textPostCommentCountStatement;

    private final SharedSQLiteStatement eventsCommentCountStatement;

    private final SharedSQLiteStatement pollsCommentCountStatement;

    private final SharedSQLiteStatement userProfileResetPicsStatement;

    private final SharedSQLiteStatement userProfileClearCoverStatement;

    private final SharedSQLiteStatement userProfileCoverStatement;

    private final SharedSQLiteStatement userProfileFollowingCountStatement;

    private final SharedSQLiteStatement groupMemberCountDecrementStatement;

    private final SharedSQLiteStatement userProfilePicsStatement;

    private final SharedSQLiteStatement userProfileBioStatement;

    private final SharedSQLiteStatement textPostWallClearStatement;

    private final SharedSQLiteStatement pollsWallClearStatement;

    private final SharedSQLiteStatement eventsWallClearStatement;

    /**
     * Java runs the field initializers below before this body. So every converter already exists
     * when the adapters that receive this are built.
     */
    public EventWallDaoImpl(RoomDatabase __db) {
        // Assigned first because every adapter and statement below is built against this database.
        this.database = __db;

        this.unsyncedPostInsertAdapter = new UnsyncedPostInsertAdapter(this,__db);

        this.textPostInsertAdapter = new TextPostInsertionAdapter(this,__db);

        this.eventPostInsertAdapter = new EventPostInsertionAdapter(this,__db);

        this.pollPostInsertAdapter = new PollPostInsertionAdapter(this,__db);

        this.groupInsertAdapter = new GroupInsertionAdapter(this,__db);

        this.channelInsertAdapter = new ChannelInsertionAdapter(this,__db);

        this.userProfileInsertAdapter = new UserProfileInsertionAdapter(this,__db);

        this.channelDeleteAdapter = new ChannelDeletionAdapter(this,__db);

        this.eventPostDeleteAdapter = new EventPostDeletionAdapter(this,__db);

        this.feedUpdateAdapter = new FeedUpdateAdapter(this,__db);

        this.textPostUpdateAdapter = new TextPostUpdateAdapter(this,__db);


        this.eventPostUpdateAdapter = new EventPostUpdateAdapter(this,__db);

        this.channelUpdateAdapter = new ChannelUpdateAdapter(this,__db);

        this.groupUpdateAdapter = new GroupUpdateAdapter(this,__db);

        this.pollPostUpdateAdapter = new PollPostUpdateAdapter(this,__db);



        this.unsyncedPostDeleteStatement = new UnsyncedPostDeleteStatement(this,__db);


        this.textPostCommentCountStatement = new TextPostCommentCountStatement(this,__db);


        this.eventsCommentCountStatement = new EventsCommentCountStatement(this,__db);


        this.pollsCommentCountStatement = new PollsCommentCountStatement(this,__db);


        this.userProfileResetPicsStatement = new UserProfileResetPicsStatement(this,__db);


        this.userProfileClearCoverStatement = new UserProfileClearCoverStatement(this,__db);


        this.userProfileCoverStatement = new UserProfileCoverStatement(this,__db);

        this.userProfileFollowingCountStatement = new UserProfileFollowingCountStatement(this,__db);


        this.groupMemberCountDecrementStatement = new GroupMemberCountDecrementStatement(this,__db);


        this.userProfilePicsStatement = new UserProfilePicsStatement(this,__db);

        this.userProfileBioStatement = new UserProfileBioStatement(this,__db);


        this.textPostWallClearStatement = new TextPostWallClearStatement(this,__db);

        this.pollsWallClearStatement = new PollsWallClearStatement(this,__db);

        this.eventsWallClearStatement = new EventsWallClearStatement(this,__db);
    }

    /**
     * These converters are package-private instance fields. getChannel uses stringListConverter to
     * turn the stored pins text back into a list.
     */
    final VideoModelConverterPOST postVideoConverter = new VideoModelConverterPOST();

    final StringListConverter stringListConverter = new StringListConverter();

    final TagModelsConverter tagConverter = new TagModelsConverter();

    final DocumentModelsConverter documentConverter = new DocumentModelsConverter();

    final VideoModelsConverter videoConverter = new VideoModelsConverter();

    final OptionsJsonConverter optionsJsonConverter = new OptionsJsonConverter();

    final SuggestionConverter suggestionConverter = new SuggestionConverter();

    final TabListConverter tabListConverter = new TabListConverter();

    final UpdateProfileFieldsConverter profileEditFieldConverter = new UpdateProfileFieldsConverter();

    final QuickActionsConverter quickActionsConverter = new QuickActionsConverter();

    final RoomDatabase database;

    @Override
    public GroupModel getGroup(final String id) {
        // Binding a null id gives the SQL comparison id = NULL. That is never true, so a null id
        // always yields a null result, not an error.
        final String _sql = "select * from groups where id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            // Column indexes are resolved once, before any row is read. If the table lacks any of
            // these columns, getColumnIndexOrThrow throws, and the finally block still closes the
            // cursor.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");

            final int _cursorIndexOfAdmin = _cursor.getColumnIndexOrThrow("admin");

            final int _cursorIndexOfAdminCount = _cursor.getColumnIndexOrThrow("admin_count");

            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");

            final int _cursorIndexOfCoverpicId = _cursor.getColumnIndexOrThrow("cover_pic_id");

            final int _cursorIndexOfMemberCount = _cursor.getColumnIndexOrThrow("member_count");

            final int _cursorIndexOfFollowing = _cursor.getColumnIndexOrThrow("following");

            final int _cursorIndexOfHashtag = _cursor.getColumnIndexOrThrow("hashtag");

            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");

            final int _cursorIndexOfPicColor = _cursor.getColumnIndexOrThrow("pic_color");

            final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");

            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");

            final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");

            final int _cursorIndexOfProfilePicOriginal = _cursor.getColumnIndexOrThrow("profile_pic_original");

            final int _cursorIndexOfProfilePicThumbnail = _cursor.getColumnIndexOrThrow("profile_pic_thumbnail");

            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");

            final GroupModel _result;
            // Only the first row is read. With no matching row the method returns null, so callers
            // must handle a missing group.
            if (_cursor.moveToFirst()) {
                _result = new GroupModel();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final boolean _tmpAdmin;
                final int _tmp;
                // admin is read into a primitive, so there is no null state. Any nonzero value,
                // for example 2, becomes true.
                _tmp = _cursor.getInt(_cursorIndexOfAdmin);
                _tmpAdmin = _tmp != 0;
                _result.setAdmin(_tmpAdmin);
                final Integer _tmpAdmin_count;
                // The isNull check keeps "unknown" apart from zero. A NULL admin_count stays null
                // instead of becoming 0.
                if (_cursor.isNull(_cursorIndexOfAdminCount)) {
                    _tmpAdmin_count = null;
                } else {
                    _tmpAdmin_count = _cursor.getInt(_cursorIndexOfAdminCount);
                }
                _result.setAdmin_count(_tmpAdmin_count);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                _result.setCategory(_tmpCategory);
                final Integer _tmpCover_pic_id;
                if (_cursor.isNull(_cursorIndexOfCoverpicId)) {
                    _tmpCover_pic_id = null;
                } else {
                    _tmpCover_pic_id = _cursor.getInt(_cursorIndexOfCoverpicId);
                }
                _result.setCover_pic_id(_tmpCover_pic_id);
                final Integer _tmpMember_count;
                if (_cursor.isNull(_cursorIndexOfMemberCount)) {
                    _tmpMember_count = null;
                } else {
                    _tmpMember_count = _cursor.getInt(_cursorIndexOfMemberCount);
                }
                _result.setMember_count(_tmpMember_count);
                final Boolean _tmpFollowing;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFollowing)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfFollowing);
                }
                // following stays a nullable Boolean. NULL maps to null, 0 to false and any other
                // integer to true.
                _tmpFollowing = _tmp_1 == null ? null : _tmp_1 != 0;
                _result.setFollowing(_tmpFollowing);
                final String _tmpHashtag;
                _tmpHashtag = _cursor.getString(_cursorIndexOfHashtag);
                _result.setHashtag(_tmpHashtag);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpPic_color;
                _tmpPic_color = _cursor.getString(_cursorIndexOfPicColor);
                _result.setPic_color(_tmpPic_color);
                final String _tmpPrivacy;
                _tmpPrivacy = _cursor.getString(_cursorIndexOfPrivacy);
                _result.setPrivacy(_tmpPrivacy);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpSeq_id;
                _tmpSeq_id = _cursor.getString(_cursorIndexOfSeqId);
                _result.setSeq_id(_tmpSeq_id);
                final String _tmpProfile_pic_original;
                _tmpProfile_pic_original = _cursor.getString(_cursorIndexOfProfilePicOriginal);
                _result.setProfile_pic_original(_tmpProfile_pic_original);
                final String _tmpProfile_pic_thumbnail;
                _tmpProfile_pic_thumbnail = _cursor.getString(_cursorIndexOfProfilePicThumbnail);
                _result.setProfile_pic_thumbnail(_tmpProfile_pic_thumbnail);
                final String _tmpUser_id;
                _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
                _result.setUser_id(_tmpUser_id);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ChannelModel getChannel(final String id) {
        // Same lookup rules as getGroup. A null id or a missing row yields null.
        final String _sql = "select * from channels where id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");

            final int _cursorIndexOfAdmin = _cursor.getColumnIndexOrThrow("admin");

            final int _cursorIndexOfAdminCount = _cursor.getColumnIndexOrThrow("admin_count");

            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");

            final int _cursorIndexOfCoverpicId = _cursor.getColumnIndexOrThrow("cover_pic_id");

            final int _cursorIndexOfFollowers = _cursor.getColumnIndexOrThrow("followers");

            final int _cursorIndexOfFollowing = _cursor.getColumnIndexOrThrow("following");

            final int _cursorIndexOfHashtag = _cursor.getColumnIndexOrThrow("hashtag");

            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");

            final int _cursorIndexOfShareLink = _cursor.getColumnIndexOrThrow("share_link");

            final int _cursorIndexOfPicColor = _cursor.getColumnIndexOrThrow("pic_color");

            final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");

            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");

            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");

            // The channels table carries cover_pic, share_link, description and pins, which the
            // group mapping does not read.
            final int _cursorIndexOfCoverpic = _cursor.getColumnIndexOrThrow("cover_pic");

            final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");

            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");

            final int _cursorIndexOfProfilePicOriginal = _cursor.getColumnIndexOrThrow("profile_pic_original");

            final int _cursorIndexOfProfilePicThumbnail = _cursor.getColumnIndexOrThrow("profile_pic_thumbnail");

            final int _cursorIndexOfPins = _cursor.getColumnIndexOrThrow("pins");

            final ChannelModel _result;
            if (_cursor.moveToFirst()) {
                _result = new ChannelModel();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final boolean _tmpAdmin;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAdmin);
                _tmpAdmin = _tmp != 0;
                _result.setAdmin(_tmpAdmin);
                final Integer _tmpAdmin_count;
                if (_cursor.isNull(_cursorIndexOfAdminCount)) {
                    _tmpAdmin_count = null;
                } else {
                    _tmpAdmin_count = _cursor.getInt(_cursorIndexOfAdminCount);
                }
                _result.setAdmin_count(_tmpAdmin_count);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                _result.setCategory(_tmpCategory);
                final Integer _tmpCover_pic_id;
                if (_cursor.isNull(_cursorIndexOfCoverpicId)) {
                    _tmpCover_pic_id = null;
                } else {
                    _tmpCover_pic_id = _cursor.getInt(_cursorIndexOfCoverpicId);
                }
                _result.setCover_pic_id(_tmpCover_pic_id);
                final Integer _tmpFollowers_count;
                if (_cursor.isNull(_cursorIndexOfFollowers)) {
                    _tmpFollowers_count = null;
                } else {
                    _tmpFollowers_count = _cursor.getInt(_cursorIndexOfFollowers);
                }
                _result.setFollowers(_tmpFollowers_count);
                final Boolean _tmpFollowing;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFollowing)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfFollowing);
                }
                _tmpFollowing = _tmp_1 == null ? null : _tmp_1 != 0;
                _result.setFollowing(_tmpFollowing);
                final String _tmpHashtag;
                _tmpHashtag = _cursor.getString(_cursorIndexOfHashtag);
                _result.setHashtag(_tmpHashtag);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpShare_link;
                _tmpShare_link = _cursor.getString(_cursorIndexOfShareLink);
                _result.setShare_link(_tmpShare_link);
                final String _tmpPic_color;
                _tmpPic_color = _cursor.getString(_cursorIndexOfPicColor);
                _result.setPic_color(_tmpPic_color);
                final String _tmpPrivacy;
                _tmpPrivacy = _cursor.getString(_cursorIndexOfPrivacy);
                _result.setPrivacy(_tmpPrivacy);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpUser_id;
                _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
                _result.setUser_id(_tmpUser_id);
                final String _tmpCover_pic;
                _tmpCover_pic = _cursor.getString(_cursorIndexOfCoverpic);
                _result.setCover_pic(_tmpCover_pic);
                final String _tmpSeq_id;
                _tmpSeq_id = _cursor.getString(_cursorIndexOfSeqId);
                _result.setSeq_id(_tmpSeq_id);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _result.setDescription(_tmpDescription);
                final String _tmpProfile_pic_original;
                _tmpProfile_pic_original = _cursor.getString(_cursorIndexOfProfilePicOriginal);
                _result.setProfile_pic_original(_tmpProfile_pic_original);
                final String _tmpProfile_pic_thumbnail;
                _tmpProfile_pic_thumbnail = _cursor.getString(_cursorIndexOfProfilePicThumbnail);
                _result.setProfile_pic_thumbnail(_tmpProfile_pic_thumbnail);
                final String _tmpPins;
                _tmpPins = _cursor.getString(_cursorIndexOfPins);
                // pins is stored as JSON text in one column. stringListConverter rebuilds the
                // list, so the stored text must be in the form that converter reads.
                _result.setPins(stringListConverter.fromJson(_tmpPins));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertTextPost(final TextPostModel post) {
        // setTransactionSuccessful is reached only if insert returns normally. If it throws,
        // endTransaction rolls the write back.
        database.beginTransaction();
        try {
            textPostInsertAdapter.insert(post);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertGroup(final GroupModel group) {
        database.beginTransaction();
        try {
            groupInsertAdapter.insert(group);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteEventPost(final EventPostModel post) {
        database.beginTransaction();
        try {
            // Matches the stored event by the model's primary key. Other fields of the passed
            // model do not pick the row.
            eventPostDeleteAdapter.handle(post);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertEventPost(final EventPostModel post) {
        database.beginTransaction();
        try {
            eventPostInsertAdapter.insert(post);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void hideEventPost(final EventPostModel post) {
        database.beginTransaction();
        try {
            // This uses the same insert adapter as insertEventPost. The stored row therefore holds
            // exactly the fields of the passed model, and no other hide step happens here.
            eventPostInsertAdapter.insert(post);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public LiveData<ChannelModel> getChannelLive(final String id) {
        final String _sql = "select * from channels where id =?";
        // The bound query is handed to ChannelLiveData together with the database's query
        // executor, and it is not released here. Reading takes place later, outside this call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // A null id binds NULL, which matches no row, so the observed value for it can never be a
        // channel.
        return new ChannelLiveData(this, database.getQueryExecutor(), _statement).getLiveData();
    }

    @Override
    public LiveData<GroupModel> getGroupLive(final String id) {
        final String _sql = "select * from groups where id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Same pattern as getChannelLive, for the groups table.
        return new GroupLiveData(this, database.getQueryExecutor(), _statement).getLiveData();
    }

    @Override
    public LiveData<EventPostModel> getEventPostLive(final String id) {
        final String _sql = "select * from events_wall where id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Same pattern as getChannelLive, for events_wall.
        return new EventPostLiveData(this, database.getQueryExecutor(), _statement).getLiveData();
    }

    @Override
    public LiveData<UserProfileModel> getUserProfileLive(final String id) {
        final String _sql = "select * from userProfile where id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Same pattern as getChannelLive, for userProfile.
        return new UserProfileLiveData(this, database.getQueryExecutor(), _statement).getLiveData();
    }

    @Override
    public void decrementGroupMemberCount(final String id) {
        // The statement is taken before the transaction starts. It is released only after
        // endTransaction, so the slot is returned whether the update commits or fails.
        final SupportSQLiteStatement _stmt = groupMemberCountDecrementStatement.acquire();
        database.beginTransaction();
        try {
            int _argIndex = 1;
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            // The count of changed rows is ignored. An id with no group row changes nothing and
            // raises no error.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            groupMemberCountDecrementStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<TextPostModel> getTextPostLive(final String id) {
        final String _sql = "select * from text_post_wall where id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Same pattern as getChannelLive, for text_post_wall.
        return new TextPostLiveData(this, database.getQueryExecutor(), _statement).getLiveData();
    }

    @Override
    public void insertPollPost(final PollPostModel post) {
        database.beginTransaction();
        try {
            // Same commit-or-roll-back pattern as insertTextPost.
            pollPostInsertAdapter.insert(post);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateTextPost(final TextPostModel post) {
        database.beginTransaction();
        try {
            // Matches by the post's primary key. A post not yet stored leaves the table unchanged.
            textPostUpdateAdapter.handle(post);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateEventField(final String id, final String flag, final int incr) {
        database.beginTransaction();
        try {
            // Runs the interface's default implementation inside this transaction
            FeedsDao.DefaultImpls.dispatchFeedAction(EventWallDaoImpl.this, id, flag, incr);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updatePollCommentCount(final String id, final int count) {
        final SupportSQLiteStatement _stmt = pollsCommentCountStatement.acquire();
        database.beginTransaction();
        try {
            // count fills the first placeholder and id the second. The binding order must match
            // the parameter order in the statement's SQL.
            _stmt.bindLong(1, count);
            int _argIndex = 2;
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // endTransaction comes before release, so the statement is never handed back while its
            // transaction is still open.
            database.endTransaction();
            pollsCommentCountStatement.release(_stmt);
        }
    }

}
