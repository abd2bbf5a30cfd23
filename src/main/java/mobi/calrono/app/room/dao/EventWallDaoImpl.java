/*
 * Caches groups, channels, user profiles and text, event and poll posts in SQLite through Room,
 * with each post type on its own wall table. Reads map cursor rows into models. Objects a post
 * nests come from prefixed columns of the same row and exist only when one of those columns is
 * non-null, and list columns pass through the converter fields. Each write runs a shared statement
 * or entity adapter built in the constructor, inside its own transaction. LiveData getters hand a
 * bound query to a holder object, getPostById merges the three walls, and many later methods just
 * forward to earlier ones.
 */
package mobi.calrono.app.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.EventTypeModel;
import mobi.calrono.app.feedsV2.models.Field;
import mobi.calrono.app.feedsV2.models.FieldsProfile;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.feedsV2.models.Option;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PostTextUrlMetaModel;
import mobi.calrono.app.feedsV2.models.ProfileData;
import mobi.calrono.app.feedsV2.models.UserTagModel;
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

    private final EntityInsertionAdapter unsyncedPostInsertAdapter;

    /**
     * Reused by insertTextPost on every call. It is built once in the constructor from this DAO
     * and the database, and lives as long as the DAO does.
     */
    private final EntityInsertionAdapter textPostInsertAdapter;

    /**
     * Shared by insertEventPost and hideEventPost. Both pass the post to the same insert call, so
     * the two methods write an event post the same way.
     */
    private final EntityInsertionAdapter eventPostInsertAdapter;

    /**
     * Reused by insertPollPost, which wraps its single insert call in a transaction of its own.
     */
    private final EntityInsertionAdapter pollPostInsertAdapter;

    /**
     * Reached through insertGroup and, by forwarding, through saveGroup and upsert, so all three
     * group writes share this one adapter.
     */
    private final EntityInsertionAdapter groupInsertAdapter;

    /**
     * Reached through insertChannel and, by forwarding, through saveChannel.
     */
    private final EntityInsertionAdapter channelInsertAdapter;

    /**
     * Reached through insertUserProfile and, by forwarding, through insertProfile.
     */
    private final EntityInsertionAdapter userProfileInsertAdapter;


    /**
     * Used only by deleteChannel, which passes the whole ChannelModel. Room's deletion adapters
     * pick the row from the model's primary key, whereas deleteGroup binds just the id into
     * groupDeleteStatement.
     */
    private final EntityDeletionOrUpdateAdapter channelDeleteAdapter;

    /**
     * Shared by deleteEventPost and deleteEvent. Event posts are removed through this adapter and
     * a whole model, while text and poll posts are removed by id through plain statements.
     */
    private final EntityDeletionOrUpdateAdapter eventPostDeleteAdapter;

    private final EntityDeletionOrUpdateAdapter feedUpdateAdapter;

    /**
     * Used only by updateTextPost. Room update adapters match the stored row by the model's
     * primary key, so the model must carry the id of a row already cached.
     */
    private final EntityDeletionOrUpdateAdapter textPostUpdateAdapter;

    /**
     * Used only by updateEventPost, inside a transaction opened by that method.
     */
    private final EntityDeletionOrUpdateAdapter eventPostUpdateAdapter;

    /**
     * Used only by updateChannel. A channel copied into a post row's channel_ columns is not
     * reached by this adapter's call in updateChannel.
     */
    private final EntityDeletionOrUpdateAdapter channelUpdateAdapter;

    /**
     * Used only by updateGroup, inside a transaction opened by that method.
     */
    private final EntityDeletionOrUpdateAdapter groupUpdateAdapter;

    /**
     * Used only by updatePollPost, inside a transaction opened by that method.
     */
    private final EntityDeletionOrUpdateAdapter pollPostUpdateAdapter;



    private final SharedSQLiteStatement unsyncedPostDeleteStatement;

    /**
     * Run by updateStatus and by the fallback branch of updateCommentCount. Both bind an integer
     * at position 1 and a post id at position 2, so the two calls bind the same values for the
     * same arguments.
     */
    private final SharedSQLiteStatement textPostCommentCountStatement;

    /**
     * Run by updateEventCount with the count at position 1 and the id at position 2. This is the
     * same layout updatePollCommentCount uses for pollsCommentCountStatement.
     */
    private final SharedSQLiteStatement eventsCommentCountStatement;

    /**
     * Run by updatePollCommentCount. updatePollCount and the "poll" branch of updateCommentCount
     * both forward to that method.
     */
    private final SharedSQLiteStatement pollsCommentCountStatement;

    /**
     * Run by updatePollField and updateProfilePicFields. Both bind a string at 1, an integer at 2
     * and a string at 3, so updateProfilePicFields(id, fields, pct) binds exactly what
     * updatePollField(id, fields, pct) does.
     */
    private final SharedSQLiteStatement userProfileResetPicsStatement;

    /**
     * Run by updateFieldWithCount and updateCoverPicFields with the same string, integer, string
     * layout. For identical arguments those two methods bind identical values.
     */
    private final SharedSQLiteStatement userProfileClearCoverStatement;

    /**
     * Run only by updateFeedFields. That method binds four values in the order feedType,
     * feedPostId, notFoundVal, vote, which is not the order of its parameter list.
     */
    private final SharedSQLiteStatement userProfileCoverStatement;

    /**
     * Run only by updateCount, which binds the integer first and the type second.
     */
    private final SharedSQLiteStatement userProfileFollowingCountStatement;

    /**
     * Run only by decrementGroupMemberCount, with a single bound value: the group id.
     */
    private final SharedSQLiteStatement groupMemberCountDecrementStatement;

    /**
     * Run only by updateFeedDetails, with five bound values whose order differs from that method's
     * parameter list.
     */
    private final SharedSQLiteStatement userProfilePicsStatement;

    /**
     * Run only by updateField, with data at position 1 and type at position 2.
     */
    private final SharedSQLiteStatement userProfileBioStatement;

    /**
     * Run by clearAll, and as the second step of deleteAllPosts. Nothing is bound to it in either
     * place.
     */
    private final SharedSQLiteStatement textPostWallClearStatement;

    /**
     * Run by clearCache, and as the third step of deleteAllPosts. Nothing is bound to it.
     */
    private final SharedSQLiteStatement pollsWallClearStatement;

    /**
     * Run by deleteAll, by clearEvents and as the last step of deleteAllPosts. Nothing is bound to
     * it in any of them.
     */
    private final SharedSQLiteStatement eventsWallClearStatement;

    /**
     * Holds the one-placeholder delete for the feeds table. Its SQL is given inline in the
     * constructor, and only deleteFeedById runs it, through runStatement.
     */
    private final SharedSQLiteStatement feedDeleteStatement;

    /**
     * Holds the one-placeholder delete for text_post_wall, run only by deleteTextPost with the
     * post's id.
     */
    private final SharedSQLiteStatement textPostDeleteStatement;

    /**
     * Holds the one-placeholder delete for polls_wall, run only by deletePollPost with the poll's
     * id.
     */
    private final SharedSQLiteStatement pollPostDeleteStatement;

    /**
     * Holds the one-placeholder delete for the groups table, run only by deleteGroup with the
     * group's id.
     */
    private final SharedSQLiteStatement groupDeleteStatement;

    /**
     * Holds the two-placeholder update of hideOnHome on events_wall, run only by updateEventFlag.
     */
    private final SharedSQLiteStatement eventHideStatement;

    /**
     * Holds the unconditional delete of every feeds row, run only as the first step of
     * deleteAllPosts.
     */
    private final SharedSQLiteStatement feedsClearStatement;

    /**
     * Holds the unconditional delete of every unsynced_post row, run only by
     * deleteAllPendingPosts.
     */
    private final SharedSQLiteStatement unsyncedPostClearStatement;

    /**
     * Holds the unconditional delete of every video_post row, run only by deleteAllPostDrafts.
     */
    private final SharedSQLiteStatement videoPostClearStatement;

    /**
     * Builds every adapter and shared statement once, so later calls reuse the same objects
     * instead of creating new ones. The named classes get this DAO and the database; the anonymous
     * statements get only the database.
     */
    public EventWallDaoImpl(RoomDatabase __db) {
        // Assigned before any adapter or statement is built, so when the constructor hands this to
        // them the database field is already set.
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


        // Each anonymous statement supplies its SQL through createQuery, which the shared
        // statement calls when it compiles. deleteFeedById binds the id to the single placeholder.
        this.feedDeleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Binding null here deletes nothing, since id = NULL is never true in SQL.
                // deleteFeedById(null) therefore leaves the table unchanged instead of failing.
                return "delete from feeds where id = ?";
            }
        };

        this.textPostDeleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every text_post_wall row whose id equals the bound value. deleteTextPost
                // supplies textPost.getId().
                return "delete from text_post_wall where id = ?";
            }
        };

        this.pollPostDeleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every polls_wall row whose id equals the bound value. deletePollPost
                // supplies pollPost.getId().
                return "delete from polls_wall where id = ?";
            }
        };

        this.groupDeleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every groups row whose id equals the bound value. deleteGroup supplies
                // group.getId(), and posts that copy that group into their group_ columns are not
                // touched.
                return "delete from groups where id = ?";
            }
        };

        this.eventHideStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the new hideOnHome value and placeholder 2 the id;
                // updateEventFlag passes is_hidden then id in that order. A row set to 1 drops out
                // of getEventPosts, whose query keeps only hideOnHome = 0.
                return "update events_wall set hideOnHome = ? where id = ?";
            }
        };

        this.feedsClearStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no placeholder and no WHERE clause, so every row in feeds goes.
                // deleteAllPosts runs it before clearing the three walls.
                return "DELETE FROM feeds";
            }
        };

        this.unsyncedPostClearStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no placeholder, so every unsynced_post row goes at once. No method here
                // deletes a single unsynced row.
                return "DELETE FROM unsynced_post";
            }
        };

        this.videoPostClearStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no placeholder, so every video_post row goes at once.
                return "DELETE FROM video_post";
            }
        };
    }

    final VideoModelConverterPOST postVideoConverter = new VideoModelConverterPOST();

    /**
     * Java runs field initializers before the constructor body, so this converter and the ones
     * below already exist when the constructor passes this to the adapters, even though they are
     * declared after it. This one turns JSON text in pins, images and channel_pins columns into
     * List<String>.
     */
    final StringListConverter stringListConverter = new StringListConverter();

    /**
     * Turns the JSON text of tags and event_tags columns into UserTagModel lists through
     * fromTagList.
     */
    final TagModelsConverter tagConverter = new TagModelsConverter();

    /**
     * Applied to the docs column of every post read, through fromDocList.
     */
    final DocumentModelsConverter documentConverter = new DocumentModelsConverter();

    /**
     * Applied to the videos column of every post read, through fromVideoList.
     */
    final VideoModelsConverter videoConverter = new VideoModelsConverter();

    /**
     * Used only by getPollPosts, on the options column, to give each poll its Option list.
     */
    final OptionsJsonConverter optionsJsonConverter = new OptionsJsonConverter();

    /**
     * Used only by getUserProfile, on the suggestions column.
     */
    final SuggestionConverter suggestionConverter = new SuggestionConverter();

    /**
     * Used only by getUserProfile, on the tabs column.
     */
    final TabListConverter tabListConverter = new TabListConverter();

    /**
     * Used only by getUserProfile, on the profile_edit_fields column.
     */
    final UpdateProfileFieldsConverter profileEditFieldConverter = new UpdateProfileFieldsConverter();

    /**
     * Used only by getUserProfile, on the quick_actions column.
     */
    final QuickActionsConverter quickActionsConverter = new QuickActionsConverter();

    /**
     * Every query, shared statement and transaction in this class goes through this one Room
     * database. It is final and set once at the start of the constructor.
     */
    final RoomDatabase database;

    /**
     * Returns the first groups row with this id as a GroupModel, or null when no row matches. The
     * read runs synchronously on the calling thread and opens no transaction.
     */
    @Override
    public GroupModel getGroup(final String id) {
        final String _sql = "select * from groups where id =?";
        // The 1 is the number of placeholders. acquire takes a query object from Room's shared
        // pool, which is why release in the finally block must run on every path.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as SQL NULL. Because id = NULL matches no row, getGroup(null) returns
        // null rather than throwing.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // The cursor is opened before the try block, so if query itself throws, neither close nor
        // release in the finally block is reached.
        final Cursor _cursor = database.query(_statement);
        try {
            // Column indexes are looked up by name once, before reading. getColumnIndexOrThrow
            // throws IllegalArgumentException if the groups table lacks a listed column, and the
            // finally block still closes the cursor.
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
            // Only the first row is mapped. If more than one row carried this id, the others would
            // be ignored.
            if (_cursor.moveToFirst()) {
                _result = new GroupModel();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final boolean _tmpAdmin;
                final int _tmp;
                // admin is read as a plain int with no null check, and any non-zero value becomes
                // true: 1 and 2 both give true, 0 gives false.
                _tmp = _cursor.getInt(_cursorIndexOfAdmin);
                _tmpAdmin = _tmp != 0;
                _result.setAdmin(_tmpAdmin);
                final Integer _tmpAdmin_count;
                // Nullable counts keep SQL NULL as a null Integer instead of 0, so a missing
                // admin_count stays distinguishable from a count of zero.
                if (_cursor.isNull(_cursorIndexOfAdminCount)) {
                    _tmpAdmin_count = null;
                } else {
                    _tmpAdmin_count = _cursor.getInt(_cursorIndexOfAdminCount);
                }
                _result.setAdmin_count(_tmpAdmin_count);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                _result.setCategory(_tmpCategory);
                // cover_pic_id and member_count follow the same rule: a null Integer when the
                // column is NULL, otherwise its int value.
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
                // following is three-valued: NULL stays null, 0 becomes false, any other integer
                // becomes true. Callers must unbox it with a null check.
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
                // seq_id is kept as text in the model, exactly as stored.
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
                // With no matching row, null is returned and the model constructor is never
                // called.
                _result = null;
            }
            return _result;
        } finally {
            // Both steps run whether the method returns or throws. After release the pooled query
            // may be handed to another caller, so it must not be used again here.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same shape as getGroup for the channels table, with followers, share_link, cover_pic,
     * description and pins in place of member_count. Returns null when no row has this id.
     */
    @Override
    public ChannelModel getChannel(final String id) {
        final String _sql = "select * from channels where id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id matches nothing, so getChannel(null) returns null.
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

            // followers is a nullable integer count, while following, read below, is a nullable
            // flag.
            final int _cursorIndexOfFollowers = _cursor.getColumnIndexOrThrow("followers");

            final int _cursorIndexOfFollowing = _cursor.getColumnIndexOrThrow("following");

            final int _cursorIndexOfHashtag = _cursor.getColumnIndexOrThrow("hashtag");

            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");

            final int _cursorIndexOfShareLink = _cursor.getColumnIndexOrThrow("share_link");

            final int _cursorIndexOfPicColor = _cursor.getColumnIndexOrThrow("pic_color");

            final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");

            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");

            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");

            final int _cursorIndexOfCoverpic = _cursor.getColumnIndexOrThrow("cover_pic");

            final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");

            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");

            final int _cursorIndexOfProfilePicOriginal = _cursor.getColumnIndexOrThrow("profile_pic_original");

            final int _cursorIndexOfProfilePicThumbnail = _cursor.getColumnIndexOrThrow("profile_pic_thumbnail");

            final int _cursorIndexOfPins = _cursor.getColumnIndexOrThrow("pins");

            final ChannelModel _result;
            // Only the first matching row becomes the result.
            if (_cursor.moveToFirst()) {
                _result = new ChannelModel();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final boolean _tmpAdmin;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAdmin);
                // admin has no null check: only a non-zero value gives true.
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
                // NULL, 0 and non-zero map to null, false and true respectively.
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
                // pins is stored as JSON text and rebuilt into a List<String> by
                // stringListConverter. What a NULL pins column turns into is left to that
                // converter.
                _result.setPins(stringListConverter.fromJson(_tmpPins));
            } else {
                // No matching row gives null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs one insert inside its own transaction. If the adapter throws, setTransactionSuccessful
     * is skipped, endTransaction rolls the insert back and the exception reaches the caller.
     */
    @Override
    public void insertTextPost(final TextPostModel post) {
        database.beginTransaction();
        try {
            textPostInsertAdapter.insert(post);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Backs insertGroup, saveGroup and upsert. The single adapter call is committed only if it
     * returns normally.
     */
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

    /**
     * Removes the event post through the deletion adapter, in a transaction of its own.
     * deleteEvent forwards here.
     */
    @Override
    public void deleteEventPost(final EventPostModel post) {
        database.beginTransaction();
        try {
            eventPostDeleteAdapter.handle(post);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts through eventPostInsertAdapter inside a transaction that commits only if the insert
     * returns normally.
     */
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

    /**
     * The body is identical to insertEventPost: the post goes to eventPostInsertAdapter.
     * updateEventFlag is the method that runs eventHideStatement.
     */
    @Override
    public void hideEventPost(final EventPostModel post) {
        database.beginTransaction();
        try {
            eventPostInsertAdapter.insert(post);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds the id into a pooled query and returns the LiveData built by ChannelLiveData from this
     * DAO, the database's query executor and that query. The query is not released here; it stays
     * with that object.
     */
    @Override
    public LiveData<ChannelModel> getChannelLive(final String id) {
        final String _sql = "select * from channels where id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as NULL, which no channels row can equal.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // getQueryExecutor is the database's executor for query work, handed over together with
        // the bound statement.
        return new ChannelLiveData(this, database.getQueryExecutor(), _statement).getLiveData();
    }

    /**
     * Same pattern as getChannelLive for the groups table: bind the id, then hand the query and
     * executor to GroupLiveData.
     */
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
        // The returned LiveData comes from GroupLiveData; nothing is read from the database in
        // this method itself.
        return new GroupLiveData(this, database.getQueryExecutor(), _statement).getLiveData();
    }

    /**
     * Builds the stream for one events_wall row by id. getEventPost, getEventById and getPostById
     * all reach it.
     */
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
        // Unlike getEventPosts, this query has no hideOnHome filter, so a hidden event can still
        // be followed by id.
        return new EventPostLiveData(this, database.getQueryExecutor(), _statement).getLiveData();
    }

    /**
     * Builds the stream for one userProfile row by id through UserProfileLiveData. No method in
     * this class forwards to it.
     */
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
        // The statement is handed over unreleased, as in the other live getters.
        return new UserProfileLiveData(this, database.getQueryExecutor(), _statement).getLiveData();
    }

    /**
     * Runs groupMemberCountDecrementStatement for one id inside its own transaction.
     */
    @Override
    public void decrementGroupMemberCount(final String id) {
        // The statement is acquired before the transaction and released only after endTransaction,
        // in the finally block.
        final SupportSQLiteStatement _stmt = groupMemberCountDecrementStatement.acquire();
        database.beginTransaction();
        try {
            int _argIndex = 1;
            // A null id is bound as NULL rather than skipped, so the placeholder is always filled.
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            // executeUpdateDelete returns the number of changed rows, which is dropped here. An id
            // that matches no row is therefore not reported.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            groupMemberCountDecrementStatement.release(_stmt);
        }
    }

    /**
     * Builds the stream for one text_post_wall row by id through TextPostLiveData. getTextPost and
     * getPostById reach it.
     */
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
        // As with the other walls, no hideOnHome filter applies to this by-id query.
        return new TextPostLiveData(this, database.getQueryExecutor(), _statement).getLiveData();
    }

    /**
     * Inserts through pollPostInsertAdapter inside a transaction that commits only if the insert
     * returns normally.
     */
    @Override
    public void insertPollPost(final PollPostModel post) {
        database.beginTransaction();
        try {
            pollPostInsertAdapter.insert(post);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Room update adapters match the stored row by the model's primary key. handle returns the
     * number of rows changed, which is dropped, so a post that is not cached changes nothing and
     * raises no error.
     */
    @Override
    public void updateTextPost(final TextPostModel post) {
        database.beginTransaction();
        try {
            textPostUpdateAdapter.handle(post);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Wraps dispatchFeedAction from FeedsDao.FeedsDaoKt in one transaction, passing this DAO and
     * id, flag and incr unchanged. What the action does with them is decided there.
     */
    @Override
    public void updateEventField(final String id, final String flag, final int incr) {
        database.beginTransaction();
        try {
            // Runs the interface's default implementation inside this transaction
            FeedsDao.FeedsDaoKt.dispatchFeedAction(EventWallDaoImpl.this, id, flag, incr);
            // Reached only if dispatchFeedAction returns normally. If it throws, changes it made
            // through this database are rolled back by endTransaction.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds count at position 1 and id at position 2 of pollsCommentCountStatement.
     * updatePollCount and the "poll" branch of updateCommentCount both land here.
     */
    @Override
    public void updatePollCommentCount(final String id, final int count) {
        final SupportSQLiteStatement _stmt = pollsCommentCountStatement.acquire();
        database.beginTransaction();
        try {
            // count is widened to long for bindLong; an int always fits, so 42 binds as 42L.
            _stmt.bindLong(1, count);
            int _argIndex = 2;
            // A null id is bound as NULL.
            if (id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, id);
            }
            // The changed-row count is ignored, so an unknown poll id passes silently.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            pollsCommentCountStatement.release(_stmt);
        }
    }


  /**
   * Reads the first userProfile row with this id into a UserProfileModel, or null. Unlike getGroup
   * and getChannel, it collects every column into locals first and only then creates the model and
   * calls its setters.
   */
  @Override
  public UserProfileModel getUserProfile(final String id) {
    final String _sql = "select * from userProfile where id =?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id matches no row, giving a null result.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The query runs synchronously on the calling thread, with no transaction.
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfCoverPic = _cursor.getColumnIndexOrThrow("cover_pic");
      final int _cursorIndexOfDesignations = _cursor.getColumnIndexOrThrow("designations");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfBio = _cursor.getColumnIndexOrThrow("bio");
      final int _cursorIndexOfFollowers = _cursor.getColumnIndexOrThrow("followers");
      final int _cursorIndexOfFollowing = _cursor.getColumnIndexOrThrow("following");
      final int _cursorIndexOfFollowingCount = _cursor.getColumnIndexOrThrow("following_count");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPicColor = _cursor.getColumnIndexOrThrow("pic_color");
      final int _cursorIndexOfProfilePicOriginal = _cursor.getColumnIndexOrThrow("profile_pic_original");
      final int _cursorIndexOfProfilePicThumbnail = _cursor.getColumnIndexOrThrow("profile_pic_thumbnail");
      final int _cursorIndexOfMessageType = _cursor.getColumnIndexOrThrow("message_type");
      final int _cursorIndexOfShareLink = _cursor.getColumnIndexOrThrow("share_link");
      final int _cursorIndexOfSuggestions = _cursor.getColumnIndexOrThrow("suggestions");
      final int _cursorIndexOfTabs = _cursor.getColumnIndexOrThrow("tabs");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCompletionPercentage = _cursor.getColumnIndexOrThrow("completion_percentage");
      final int _cursorIndexOfProfileEditFields = _cursor.getColumnIndexOrThrow("profile_edit_fields");
      final int _cursorIndexOfQuickActions = _cursor.getColumnIndexOrThrow("quick_actions");
      // The profile_data_ columns hold an embedded ProfileData. profile_data_field__0 to __3 hold
      // four Field slots inside it, seven columns each, 28 in all.
      final int _cursorIndexOfProfileDataId = _cursor.getColumnIndexOrThrow("profile_data__id");
      final int _cursorIndexOfProfileDataName = _cursor.getColumnIndexOrThrow("profile_data_name");
      final int _cursorIndexOfProfileDataTemplate = _cursor.getColumnIndexOrThrow("profile_data_template");
      final int _cursorIndexOfProfileDataEnableBio = _cursor.getColumnIndexOrThrow("profile_data_enable_bio");
      final int _cursorIndexOfProfileDataCoverPicEditable = _cursor.getColumnIndexOrThrow("profile_data_cover_pic_editable");
      final int _cursorIndexOfProfileDataFieldId = _cursor.getColumnIndexOrThrow("profile_data_field__0_id");
      final int _cursorIndexOfProfileDataFieldDialingCode = _cursor.getColumnIndexOrThrow("profile_data_field__0dialing_code");
      final int _cursorIndexOfProfileDataFieldLbl = _cursor.getColumnIndexOrThrow("profile_data_field__0lbl");
      final int _cursorIndexOfProfileDataFieldMobile = _cursor.getColumnIndexOrThrow("profile_data_field__0mobile");
      final int _cursorIndexOfProfileDataFieldEmail = _cursor.getColumnIndexOrThrow("profile_data_field__0email");
      final int _cursorIndexOfProfileDataFieldType = _cursor.getColumnIndexOrThrow("profile_data_field__0type");
      final int _cursorIndexOfProfileDataFieldValue = _cursor.getColumnIndexOrThrow("profile_data_field__0value");
      final int _cursorIndexOfProfileDataFieldId_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1_id");
      final int _cursorIndexOfProfileDataFieldDialingCode_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1dialing_code");
      final int _cursorIndexOfProfileDataFieldLbl_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1lbl");
      final int _cursorIndexOfProfileDataFieldMobile_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1mobile");
      final int _cursorIndexOfProfileDataFieldEmail_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1email");
      final int _cursorIndexOfProfileDataFieldType_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1type");
      final int _cursorIndexOfProfileDataFieldValue_1 = _cursor.getColumnIndexOrThrow("profile_data_field__1value");
      final int _cursorIndexOfProfileDataFieldId_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2_id");
      final int _cursorIndexOfProfileDataFieldDialingCode_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2dialing_code");
      final int _cursorIndexOfProfileDataFieldLbl_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2lbl");
      final int _cursorIndexOfProfileDataFieldMobile_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2mobile");
      final int _cursorIndexOfProfileDataFieldEmail_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2email");
      final int _cursorIndexOfProfileDataFieldType_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2type");
      final int _cursorIndexOfProfileDataFieldValue_2 = _cursor.getColumnIndexOrThrow("profile_data_field__2value");
      final int _cursorIndexOfProfileDataFieldId_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3_id");
      final int _cursorIndexOfProfileDataFieldDialingCode_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3dialing_code");
      final int _cursorIndexOfProfileDataFieldLbl_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3lbl");
      final int _cursorIndexOfProfileDataFieldMobile_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3mobile");
      final int _cursorIndexOfProfileDataFieldEmail_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3email");
      final int _cursorIndexOfProfileDataFieldType_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3type");
      final int _cursorIndexOfProfileDataFieldValue_3 = _cursor.getColumnIndexOrThrow("profile_data_field__3value");
      final UserProfileModel _result;
      if (_cursor.moveToFirst()) {
        ProfileData _tmpProfile_data;
        // The embedded profile data is null only when every one of its columns is null.
        if (_cursor.isNull(_cursorIndexOfProfileDataId) && _cursor.isNull(_cursorIndexOfProfileDataName) && _cursor.isNull(_cursorIndexOfProfileDataTemplate) && _cursor.isNull(_cursorIndexOfProfileDataEnableBio) && _cursor.isNull(_cursorIndexOfProfileDataCoverPicEditable) && _cursor.isNull(_cursorIndexOfProfileDataFieldId) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail) && _cursor.isNull(_cursorIndexOfProfileDataFieldType) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue) && _cursor.isNull(_cursorIndexOfProfileDataFieldId_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldId_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldId_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_3)) {
          // All 33 embedded columns were NULL, so the model gets no profile data at all.
          _tmpProfile_data = null;
        } else {
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfProfileDataId);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfProfileDataName);
          final Double _tmpTemplate;
          // template is a nullable floating-point value, read with getDouble only when the column
          // is not NULL.
          if (_cursor.isNull(_cursorIndexOfProfileDataTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getDouble(_cursorIndexOfProfileDataTemplate);
          }
          final boolean _tmpEnable_bio;
          final int _tmp;
          // enable_bio and cover_pic_editable are read without a null check; only a non-zero value
          // gives true.
          _tmp = _cursor.getInt(_cursorIndexOfProfileDataEnableBio);
          _tmpEnable_bio = _tmp != 0;
          final boolean _tmpCover_pic_editable;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfProfileDataCoverPicEditable);
          _tmpCover_pic_editable = _tmp_1 != 0;
          final FieldsProfile _tmpField;
          // FieldsProfile is null only when all 28 field columns are NULL. A profile data row with
          // just a name still ends up with a null field set.
          if (_cursor.isNull(_cursorIndexOfProfileDataFieldId) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail) && _cursor.isNull(_cursorIndexOfProfileDataFieldType) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue) && _cursor.isNull(_cursorIndexOfProfileDataFieldId_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldId_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldId_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_3)) {
            _tmpField = null;
          } else {
            final Field _tmpField_1;
            // Each slot is null only when its own seven columns are NULL. Example: if only
            // profile_data_field__2lbl has a value, the result is FieldsProfile(null, null, Field,
            // null), and that Field has every part null except lbl.
            if (_cursor.isNull(_cursorIndexOfProfileDataFieldId) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail) && _cursor.isNull(_cursorIndexOfProfileDataFieldType) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue)) {
              _tmpField_1 = null;
            } else {
              final String _tmpId_1;
              _tmpId_1 = _cursor.getString(_cursorIndexOfProfileDataFieldId);
              final String _tmpDialing_code;
              _tmpDialing_code = _cursor.getString(_cursorIndexOfProfileDataFieldDialingCode);
              final String _tmpLbl;
              _tmpLbl = _cursor.getString(_cursorIndexOfProfileDataFieldLbl);
              final String _tmpMobile;
              _tmpMobile = _cursor.getString(_cursorIndexOfProfileDataFieldMobile);
              final String _tmpEmail;
              _tmpEmail = _cursor.getString(_cursorIndexOfProfileDataFieldEmail);
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfProfileDataFieldType);
              final String _tmpValue;
              _tmpValue = _cursor.getString(_cursorIndexOfProfileDataFieldValue);
              // Field takes its seven strings in column order: id, dialing code, label, mobile,
              // email, type, value.
              _tmpField_1 = new Field(_tmpId_1,_tmpDialing_code,_tmpLbl,_tmpMobile,_tmpEmail,_tmpType,_tmpValue);
            }
            final Field _tmpField_2;
            if (_cursor.isNull(_cursorIndexOfProfileDataFieldId_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_1) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_1)) {
              _tmpField_2 = null;
            } else {
              final String _tmpId_2;
              _tmpId_2 = _cursor.getString(_cursorIndexOfProfileDataFieldId_1);
              final String _tmpDialing_code_1;
              _tmpDialing_code_1 = _cursor.getString(_cursorIndexOfProfileDataFieldDialingCode_1);
              final String _tmpLbl_1;
              _tmpLbl_1 = _cursor.getString(_cursorIndexOfProfileDataFieldLbl_1);
              final String _tmpMobile_1;
              _tmpMobile_1 = _cursor.getString(_cursorIndexOfProfileDataFieldMobile_1);
              final String _tmpEmail_1;
              _tmpEmail_1 = _cursor.getString(_cursorIndexOfProfileDataFieldEmail_1);
              final String _tmpType_1;
              _tmpType_1 = _cursor.getString(_cursorIndexOfProfileDataFieldType_1);
              final String _tmpValue_1;
              _tmpValue_1 = _cursor.getString(_cursorIndexOfProfileDataFieldValue_1);
              _tmpField_2 = new Field(_tmpId_2,_tmpDialing_code_1,_tmpLbl_1,_tmpMobile_1,_tmpEmail_1,_tmpType_1,_tmpValue_1);
            }
            final Field _tmpField_3;
            if (_cursor.isNull(_cursorIndexOfProfileDataFieldId_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_2) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_2)) {
              _tmpField_3 = null;
            } else {
              final String _tmpId_3;
              _tmpId_3 = _cursor.getString(_cursorIndexOfProfileDataFieldId_2);
              final String _tmpDialing_code_2;
              _tmpDialing_code_2 = _cursor.getString(_cursorIndexOfProfileDataFieldDialingCode_2);
              final String _tmpLbl_2;
              _tmpLbl_2 = _cursor.getString(_cursorIndexOfProfileDataFieldLbl_2);
              final String _tmpMobile_2;
              _tmpMobile_2 = _cursor.getString(_cursorIndexOfProfileDataFieldMobile_2);
              final String _tmpEmail_2;
              _tmpEmail_2 = _cursor.getString(_cursorIndexOfProfileDataFieldEmail_2);
              final String _tmpType_2;
              _tmpType_2 = _cursor.getString(_cursorIndexOfProfileDataFieldType_2);
              final String _tmpValue_2;
              _tmpValue_2 = _cursor.getString(_cursorIndexOfProfileDataFieldValue_2);
              _tmpField_3 = new Field(_tmpId_3,_tmpDialing_code_2,_tmpLbl_2,_tmpMobile_2,_tmpEmail_2,_tmpType_2,_tmpValue_2);
            }
            final Field _tmpField_4;
            if (_cursor.isNull(_cursorIndexOfProfileDataFieldId_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldDialingCode_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldLbl_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldMobile_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldEmail_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldType_3) && _cursor.isNull(_cursorIndexOfProfileDataFieldValue_3)) {
              _tmpField_4 = null;
            } else {
              final String _tmpId_4;
              _tmpId_4 = _cursor.getString(_cursorIndexOfProfileDataFieldId_3);
              final String _tmpDialing_code_3;
              _tmpDialing_code_3 = _cursor.getString(_cursorIndexOfProfileDataFieldDialingCode_3);
              final String _tmpLbl_3;
              _tmpLbl_3 = _cursor.getString(_cursorIndexOfProfileDataFieldLbl_3);
              final String _tmpMobile_3;
              _tmpMobile_3 = _cursor.getString(_cursorIndexOfProfileDataFieldMobile_3);
              final String _tmpEmail_3;
              _tmpEmail_3 = _cursor.getString(_cursorIndexOfProfileDataFieldEmail_3);
              final String _tmpType_3;
              _tmpType_3 = _cursor.getString(_cursorIndexOfProfileDataFieldType_3);
              final String _tmpValue_3;
              _tmpValue_3 = _cursor.getString(_cursorIndexOfProfileDataFieldValue_3);
              _tmpField_4 = new Field(_tmpId_4,_tmpDialing_code_3,_tmpLbl_3,_tmpMobile_3,_tmpEmail_3,_tmpType_3,_tmpValue_3);
            }
            // Slots go in column order, __0 first and __3 last, whether or not the earlier ones
            // are null.
            _tmpField = new FieldsProfile(_tmpField_1,_tmpField_2,_tmpField_3,_tmpField_4);
          }
          // ProfileData receives the template as a Double and the two flags as primitives. The
          // field set is passed in as the fourth argument.
          _tmpProfile_data = new ProfileData(_tmpId,_tmpName,_tmpTemplate,_tmpField,_tmpEnable_bio,_tmpCover_pic_editable);
        }
        final String _tmpId_5;
        // The row's own id is read only after the embedded object, so it is named _tmpId_5 to
        // avoid clashing with the embedded ids above.
        _tmpId_5 = _cursor.getString(_cursorIndexOfId);
        final Boolean _tmpActive;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        }
        // active is three-valued: NULL gives null, 0 false, anything else true.
        _tmpActive = _tmp_2 == null ? null : _tmp_2 != 0;
        final String _tmpCover_pic;
        _tmpCover_pic = _cursor.getString(_cursorIndexOfCoverPic);
        final String _tmpDesignations;
        _tmpDesignations = _cursor.getString(_cursorIndexOfDesignations);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpBio;
        _tmpBio = _cursor.getString(_cursorIndexOfBio);
        final Integer _tmpFollowers;
        // followers and following_count are nullable counts kept as null Integers when NULL.
        if (_cursor.isNull(_cursorIndexOfFollowers)) {
          _tmpFollowers = null;
        } else {
          _tmpFollowers = _cursor.getInt(_cursorIndexOfFollowers);
        }
        final Boolean _tmpFollowing;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFollowing)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfFollowing);
        }
        // following follows the same NULL, 0, non-zero rule as active.
        _tmpFollowing = _tmp_3 == null ? null : _tmp_3 != 0;
        final Integer _tmpFollowing_count;
        if (_cursor.isNull(_cursorIndexOfFollowingCount)) {
          _tmpFollowing_count = null;
        } else {
          _tmpFollowing_count = _cursor.getInt(_cursorIndexOfFollowingCount);
        }
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPic_color;
        _tmpPic_color = _cursor.getString(_cursorIndexOfPicColor);
        final String _tmpProfile_pic_original;
        _tmpProfile_pic_original = _cursor.getString(_cursorIndexOfProfilePicOriginal);
        final String _tmpProfile_pic_thumbnail;
        _tmpProfile_pic_thumbnail = _cursor.getString(_cursorIndexOfProfilePicThumbnail);
        final String _tmpMessage_type;
        _tmpMessage_type = _cursor.getString(_cursorIndexOfMessageType);
        final String _tmpShare_link;
        _tmpShare_link = _cursor.getString(_cursorIndexOfShareLink);
        final String _tmp_4;
        // suggestions and tabs stay raw JSON text here. They are converted only after the model
        // exists.
        _tmp_4 = _cursor.getString(_cursorIndexOfSuggestions);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfTabs);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Integer _tmpCompletion_percentage;
        // completion_percentage is nullable and is kept as a null Integer when the column is NULL.
        if (_cursor.isNull(_cursorIndexOfCompletionPercentage)) {
          _tmpCompletion_percentage = null;
        } else {
          _tmpCompletion_percentage = _cursor.getInt(_cursorIndexOfCompletionPercentage);
        }
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfProfileEditFields);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfQuickActions);
        // The model is created with its no-argument constructor and filled only through setters.
        _result = new UserProfileModel();
        _result.setId(_tmpId_5);
        _result.setActive(_tmpActive);
        _result.setCover_pic(_tmpCover_pic);
        _result.setDesignations(_tmpDesignations);
        _result.setEmail(_tmpEmail);
        _result.setBio(_tmpBio);
        _result.setFollowers(_tmpFollowers);
        _result.setFollowing(_tmpFollowing);
        _result.setFollowing_count(_tmpFollowing_count);
        _result.setGender(_tmpGender);
        _result.setLocation(_tmpLocation);
        _result.setMobile(_tmpMobile);
        _result.setName(_tmpName);
        _result.setPic_color(_tmpPic_color);
        _result.setProfile_pic_original(_tmpProfile_pic_original);
        _result.setProfile_pic_thumbnail(_tmpProfile_pic_thumbnail);
        _result.setMessage_type(_tmpMessage_type);
        _result.setShare_link(_tmpShare_link);
        // Each JSON column goes through its own converter field: suggestions, tabs,
        // profile_edit_fields and quick_actions. What a NULL column becomes is up to each
        // converter.
        _result.setSuggestions(suggestionConverter.fromJson(_tmp_4));
        _result.setTabs(tabListConverter.fromJson(_tmp_5));
        _result.setType(_tmpType);
        _result.setCompletion_percentage(_tmpCompletion_percentage);
        _result.setProfile_edit_fields(profileEditFieldConverter.fromJson(_tmp_6));
        _result.setQuick_actions(quickActionsConverter.fromJson(_tmp_7));
        // The embedded profile data, possibly null, is set last.
        _result.setProfile_data(_tmpProfile_data);
      } else {
        // No row gives null, and no converter is called.
        _result = null;
      }
      // The cursor is closed and _statement.release() is called on every path, including no row and an
      // exception thrown while mapping.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reached directly and, by forwarding, from saveChannel. The only write here is the insert
   * adapter call.
   */
  @Override
  public void insertChannel(final ChannelModel channel) {
    // database.setTransactionSuccessful() runs only after the adapter call returns normally, and database.endTransaction() runs on every path.
    // The same b, k, d order is used by every write method in this class.
    database.beginTransaction();
    try {
      channelInsertAdapter.insert(channel);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Writes the channel through channelUpdateAdapter, matched by primary key. The count of updated
   * rows is not returned.
   */
  @Override
  public void updateChannel(final ChannelModel channel) {
    database.beginTransaction();
    try {
      channelUpdateAdapter.handle(channel);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Binds status at position 1 and postId at position 2 of textPostCommentCountStatement. That is
   * the same statement and layout updateCommentCount uses for types other than event and poll.
   */
  @Override
  public void updateStatus(String postId, int status) {
    // The statement is obtained before database.beginTransaction() and handed back through
    // textPostCommentCountStatement.release(_stmt) in the finally block. That hand-back happens after
    // database.endTransaction(), even if binding or execution throws.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = textPostCommentCountStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // status is an int widened to long; the value is unchanged.
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      // A null postId is bound as NULL, which matches no row.
      if (postId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, postId);
      }
      // database.setTransactionSuccessful() is reached only when _stmt.executeUpdateDelete() returns without throwing.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      textPostCommentCountStatement.release(_stmt);
    }
  }

  /**
   * Passes the profile to __insertionAdapterOfUserProfileModel. database.setTransactionSuccessful() is skipped if that call
   * throws.
   */
  @Override
  public void insertUserProfile(UserProfileModel userProfile) {
    // Reached directly and, by forwarding, from insertProfile.
    database.beginTransaction();
    try {
      userProfileInsertAdapter.insert(userProfile);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Writes the poll through pollPostUpdateAdapter, matched by primary key, inside a transaction of
   * its own.
   */
  @Override
  public void updatePollPost(PollPostModel pollPostModel) {
    database.beginTransaction();
    try {
      pollPostUpdateAdapter.handle(pollPostModel);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Runs eventsWallClearStatement once, with nothing bound, in its own transaction. clearEvents
   * runs the same statement through runStatement.
   */
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = eventsWallClearStatement.acquire();
    database.beginTransaction();
    try {
      // The number of deleted rows is not returned.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      eventsWallClearStatement.release(_stmt);
    }
  }

  /**
   * Hands the model to dispatchFeed in FeedsDao.FeedsDaoKt inside one transaction. insertFeed has
   * the same body, so the two are interchangeable.
   */
  @Override
  public void saveFeed(BaseFeedsModel baseFeedsModel) {
    database.beginTransaction();
    try {
      FeedsDao.FeedsDaoKt.dispatchFeed(this, baseFeedsModel);
      // Marked successful only if dispatchFeed returns normally. Otherwise every write it made
      // through this database in the call is rolled back together.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns up to ten event posts of one account that are not hidden from home, highest seq_id
   * first. An account with no rows, or a null id, gives an empty list, never null.
   */
  @Override
  public List<EventPostModel> getEventPosts(String id) {
    // hideOnHome = 0 also leaves out rows whose flag is NULL, since NULL = 0 is not true. The
    // limit caps the result at ten, so older posts need a different query.
    final String _sql = "select * from events_wall where hideOnHome = 0 and account_id =? order by seq_id desc limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding null makes account_id = NULL, which is never true, so the list comes back empty.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = database.query(_statement);
    try {
      // Lookups cover the event fields first, then the shared post fields, then the prefixed
      // embedded objects. Those are event_type_, event_location_, user_, post_link_, channel_,
      // group_, and event_ with its own event_user_ and event_event_location_.
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
      final int _cursorIndexOfGoingCount = _cursor.getColumnIndexOrThrow("going_count");
      final int _cursorIndexOfNotGoingCount = _cursor.getColumnIndexOrThrow("not_going_count");
      final int _cursorIndexOfInvited = _cursor.getColumnIndexOrThrow("invited");
      final int _cursorIndexOfCanceled = _cursor.getColumnIndexOrThrow("canceled");
      final int _cursorIndexOfCheckinEnabled = _cursor.getColumnIndexOrThrow("checkin_enabled");
      final int _cursorIndexOfInvitedCount = _cursor.getColumnIndexOrThrow("invited_count");
      final int _cursorIndexOfIsExpired = _cursor.getColumnIndexOrThrow("is_expired");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channelId");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("groupId");
      final int _cursorIndexOfSeatLimitEnabled = _cursor.getColumnIndexOrThrow("seat_limit_enabled");
      final int _cursorIndexOfSeatLimit = _cursor.getColumnIndexOrThrow("seat_limit");
      final int _cursorIndexOfWaitingListCount = _cursor.getColumnIndexOrThrow("waiting_list_count");
      final int _cursorIndexOfCheckinOpen = _cursor.getColumnIndexOrThrow("checkin_open");
      final int _cursorIndexOfCheckinClose = _cursor.getColumnIndexOrThrow("checkin_close");
      final int _cursorIndexOfMaybeCount = _cursor.getColumnIndexOrThrow("maybe_count");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
      final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUserCheckinStatus = _cursor.getColumnIndexOrThrow("user_checkin_status");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTempId = _cursor.getColumnIndexOrThrow("temp_id");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfPostedIn = _cursor.getColumnIndexOrThrow("postedIn");
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("account_id");
      final int _cursorIndexOfLikedCount = _cursor.getColumnIndexOrThrow("liked_count");
      final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("comment_count");
      final int _cursorIndexOfShareLink = _cursor.getColumnIndexOrThrow("share_link");
      final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final int _cursorIndexOfHideOnHome = _cursor.getColumnIndexOrThrow("hideOnHome");
      final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
      final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
      final int _cursorIndexOfDocs = _cursor.getColumnIndexOrThrow("docs");
      final int _cursorIndexOfPins = _cursor.getColumnIndexOrThrow("pins");
      final int _cursorIndexOfVideos = _cursor.getColumnIndexOrThrow("videos");
      final int _cursorIndexOfEventTypeName = _cursor.getColumnIndexOrThrow("event_type_name");
      final int _cursorIndexOfEventTypeType = _cursor.getColumnIndexOrThrow("event_type_type");
      final int _cursorIndexOfEventType_id = _cursor.getColumnIndexOrThrow("event_type__id");
      final int _cursorIndexOfEventLocationAddress = _cursor.getColumnIndexOrThrow("event_location_address");
      final int _cursorIndexOfEventLocationName = _cursor.getColumnIndexOrThrow("event_location_name");
      final int _cursorIndexOfEventLocationLatitude = _cursor.getColumnIndexOrThrow("event_location_latitude");
      final int _cursorIndexOfEventLocationLongitude = _cursor.getColumnIndexOrThrow("event_location_longitude");
      final int _cursorIndexOfEventLocationTimezone = _cursor.getColumnIndexOrThrow("event_location_timezone");
      final int _cursorIndexOfUser_id = _cursor.getColumnIndexOrThrow("user__id");
      final int _cursorIndexOfUserCoverPic = _cursor.getColumnIndexOrThrow("user_cover_pic");
      final int _cursorIndexOfUserDesignations = _cursor.getColumnIndexOrThrow("user_designations");
      final int _cursorIndexOfUserFollowing = _cursor.getColumnIndexOrThrow("user_following");
      final int _cursorIndexOfUserGender = _cursor.getColumnIndexOrThrow("user_gender");
      final int _cursorIndexOfUserName = _cursor.getColumnIndexOrThrow("user_name");
      final int _cursorIndexOfUserPicColor = _cursor.getColumnIndexOrThrow("user_pic_color");
      final int _cursorIndexOfUserProfilePicOriginal = _cursor.getColumnIndexOrThrow("user_profile_pic_original");
      final int _cursorIndexOfUserProfilePicThumbnail = _cursor.getColumnIndexOrThrow("user_profile_pic_thumbnail");
      final int _cursorIndexOfUserAdmin = _cursor.getColumnIndexOrThrow("user_admin");
      final int _cursorIndexOfUserTemplate = _cursor.getColumnIndexOrThrow("user_template");
      final int _cursorIndexOfUserDeletedUser = _cursor.getColumnIndexOrThrow("user_deletedUser");
      final int _cursorIndexOfPostLinkUrl = _cursor.getColumnIndexOrThrow("post_link_url");
      final int _cursorIndexOfPostLinkRootUrl = _cursor.getColumnIndexOrThrow("post_link_root_url");
      final int _cursorIndexOfPostLinkTitle = _cursor.getColumnIndexOrThrow("post_link_title");
      final int _cursorIndexOfPostLinkDescription = _cursor.getColumnIndexOrThrow("post_link_description");
      final int _cursorIndexOfPostLinkImage = _cursor.getColumnIndexOrThrow("post_link_image");
      final int _cursorIndexOfChannel_id = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfChannelAdmin = _cursor.getColumnIndexOrThrow("channel_admin");
      final int _cursorIndexOfChannelAdminCount = _cursor.getColumnIndexOrThrow("channel_admin_count");
      final int _cursorIndexOfChannelCategory = _cursor.getColumnIndexOrThrow("channel_category");
      final int _cursorIndexOfChannelCoverPicId = _cursor.getColumnIndexOrThrow("channel_cover_pic_id");
      final int _cursorIndexOfChannelFollowers = _cursor.getColumnIndexOrThrow("channel_followers");
      final int _cursorIndexOfChannelFollowing = _cursor.getColumnIndexOrThrow("channel_following");
      final int _cursorIndexOfChannelHashtag = _cursor.getColumnIndexOrThrow("channel_hashtag");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channel_name");
      final int _cursorIndexOfChannelShareLink = _cursor.getColumnIndexOrThrow("channel_share_link");
      final int _cursorIndexOfChannelPicColor = _cursor.getColumnIndexOrThrow("channel_pic_color");
      final int _cursorIndexOfChannelPrivacy = _cursor.getColumnIndexOrThrow("channel_privacy");
      final int _cursorIndexOfChannelType = _cursor.getColumnIndexOrThrow("channel_type");
      final int _cursorIndexOfChannelUserId = _cursor.getColumnIndexOrThrow("channel_user_id");
      final int _cursorIndexOfChannelCoverPic = _cursor.getColumnIndexOrThrow("channel_cover_pic");
      final int _cursorIndexOfChannelSeqId = _cursor.getColumnIndexOrThrow("channel_seq_id");
      final int _cursorIndexOfChannelDescription = _cursor.getColumnIndexOrThrow("channel_description");
      final int _cursorIndexOfChannelProfilePicOriginal = _cursor.getColumnIndexOrThrow("channel_profile_pic_original");
      final int _cursorIndexOfChannelProfilePicThumbnail = _cursor.getColumnIndexOrThrow("channel_profile_pic_thumbnail");
      final int _cursorIndexOfChannelPins = _cursor.getColumnIndexOrThrow("channel_pins");
      final int _cursorIndexOfGroup_id = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfGroupAdmin = _cursor.getColumnIndexOrThrow("group_admin");
      final int _cursorIndexOfGroupAdminCount = _cursor.getColumnIndexOrThrow("group_admin_count");
      final int _cursorIndexOfGroupCategory = _cursor.getColumnIndexOrThrow("group_category");
      final int _cursorIndexOfGroupCoverPicId = _cursor.getColumnIndexOrThrow("group_cover_pic_id");
      final int _cursorIndexOfGroupMemberCount = _cursor.getColumnIndexOrThrow("group_member_count");
      final int _cursorIndexOfGroupFollowing = _cursor.getColumnIndexOrThrow("group_following");
      final int _cursorIndexOfGroupHashtag = _cursor.getColumnIndexOrThrow("group_hashtag");
      final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
      final int _cursorIndexOfGroupPicColor = _cursor.getColumnIndexOrThrow("group_pic_color");
      final int _cursorIndexOfGroupPrivacy = _cursor.getColumnIndexOrThrow("group_privacy");
      final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("group_type");
      final int _cursorIndexOfGroupSeqId = _cursor.getColumnIndexOrThrow("group_seq_id");
      final int _cursorIndexOfGroupProfilePicOriginal = _cursor.getColumnIndexOrThrow("group_profile_pic_original");
      final int _cursorIndexOfGroupProfilePicThumbnail = _cursor.getColumnIndexOrThrow("group_profile_pic_thumbnail");
      final int _cursorIndexOfGroupUserId = _cursor.getColumnIndexOrThrow("group_user_id");
      final int _cursorIndexOfEvent_id = _cursor.getColumnIndexOrThrow("event_id");
      final int _cursorIndexOfEventTempId = _cursor.getColumnIndexOrThrow("event_temp_id");
      final int _cursorIndexOfEventSeqId = _cursor.getColumnIndexOrThrow("event_seq_id");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("event_type");
      final int _cursorIndexOfEventCreatedAt = _cursor.getColumnIndexOrThrow("event_createdAt");
      final int _cursorIndexOfEventText = _cursor.getColumnIndexOrThrow("event_text");
      final int _cursorIndexOfEventPostedIn = _cursor.getColumnIndexOrThrow("event_postedIn");
      final int _cursorIndexOfEventAccountId = _cursor.getColumnIndexOrThrow("event_account_id");
      final int _cursorIndexOfEventUserCheckinStatus = _cursor.getColumnIndexOrThrow("event_user_checkin_status");
      final int _cursorIndexOfEventCheckinEnabled = _cursor.getColumnIndexOrThrow("event_checkin_enabled");
      final int _cursorIndexOfEventCheckinOpen = _cursor.getColumnIndexOrThrow("event_checkin_open");
      final int _cursorIndexOfEventCheckinClose = _cursor.getColumnIndexOrThrow("event_checkin_close");
      final int _cursorIndexOfEventLikedCount = _cursor.getColumnIndexOrThrow("event_liked_count");
      final int _cursorIndexOfEventCommentCount = _cursor.getColumnIndexOrThrow("event_comment_count");
      final int _cursorIndexOfEventWaitingListCount = _cursor.getColumnIndexOrThrow("event_waiting_list_count");
      final int _cursorIndexOfEventLiked = _cursor.getColumnIndexOrThrow("event_liked");
      final int _cursorIndexOfEventDisabled = _cursor.getColumnIndexOrThrow("event_disabled");
      final int _cursorIndexOfEventDeleted = _cursor.getColumnIndexOrThrow("event_deleted");
      final int _cursorIndexOfEventTags = _cursor.getColumnIndexOrThrow("event_tags");
      final int _cursorIndexOfEventDescription = _cursor.getColumnIndexOrThrow("event_description");
      final int _cursorIndexOfEventEndDate = _cursor.getColumnIndexOrThrow("event_end_date");
      final int _cursorIndexOfEventGoingCount = _cursor.getColumnIndexOrThrow("event_going_count");
      final int _cursorIndexOfEventInvited = _cursor.getColumnIndexOrThrow("event_invited");
      final int _cursorIndexOfEventInvitedCount = _cursor.getColumnIndexOrThrow("event_invited_count");
      final int _cursorIndexOfEventIsExpired = _cursor.getColumnIndexOrThrow("event_is_expired");
      final int _cursorIndexOfEventMaybeCount = _cursor.getColumnIndexOrThrow("event_maybe_count");
      final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("event_name");
      final int _cursorIndexOfEventPrivacy = _cursor.getColumnIndexOrThrow("event_privacy");
      final int _cursorIndexOfEventStartDate = _cursor.getColumnIndexOrThrow("event_start_date");
      final int _cursorIndexOfEventWebsite = _cursor.getColumnIndexOrThrow("event_website");
      final int _cursorIndexOfEventStatus = _cursor.getColumnIndexOrThrow("event_status");
      final int _cursorIndexOfEventEventId = _cursor.getColumnIndexOrThrow("event_eventId");
      final int _cursorIndexOfEventPins = _cursor.getColumnIndexOrThrow("event_pins");
      final int _cursorIndexOfEventImages = _cursor.getColumnIndexOrThrow("event_images");
      final int _cursorIndexOfEventUser_id = _cursor.getColumnIndexOrThrow("event_user__id");
      final int _cursorIndexOfEventUserCoverPic = _cursor.getColumnIndexOrThrow("event_user_cover_pic");
      final int _cursorIndexOfEventUserDesignations = _cursor.getColumnIndexOrThrow("event_user_designations");
      final int _cursorIndexOfEventUserFollowing = _cursor.getColumnIndexOrThrow("event_user_following");
      final int _cursorIndexOfEventUserGender = _cursor.getColumnIndexOrThrow("event_user_gender");
      final int _cursorIndexOfEventUserName = _cursor.getColumnIndexOrThrow("event_user_name");
      final int _cursorIndexOfEventUserPicColor = _cursor.getColumnIndexOrThrow("event_user_pic_color");
      final int _cursorIndexOfEventUserProfilePicOriginal = _cursor.getColumnIndexOrThrow("event_user_profile_pic_original");
      final int _cursorIndexOfEventUserProfilePicThumbnail = _cursor.getColumnIndexOrThrow("event_user_profile_pic_thumbnail");
      final int _cursorIndexOfEventUserAdmin = _cursor.getColumnIndexOrThrow("event_user_admin");
      final int _cursorIndexOfEventUserTemplate = _cursor.getColumnIndexOrThrow("event_user_template");
      final int _cursorIndexOfEventUserDeletedUser = _cursor.getColumnIndexOrThrow("event_user_deletedUser");
      final int _cursorIndexOfEventEventLocationAddress = _cursor.getColumnIndexOrThrow("event_event_location_address");
      final int _cursorIndexOfEventEventLocationName = _cursor.getColumnIndexOrThrow("event_event_location_name");
      final int _cursorIndexOfEventEventLocationLatitude = _cursor.getColumnIndexOrThrow("event_event_location_latitude");
      final int _cursorIndexOfEventEventLocationLongitude = _cursor.getColumnIndexOrThrow("event_event_location_longitude");
      final int _cursorIndexOfEventEventLocationTimezone = _cursor.getColumnIndexOrThrow("event_event_location_timezone");
      // Capacity comes from getCount, at most ten here, so the list never grows during the loop.
      final List<EventPostModel> _result = new ArrayList<EventPostModel>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty cursor skips the loop and an empty
      // list is returned.
      while(_cursor.moveToNext()) {
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDescription);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
        final int _tmp_2;
        // going_count and not_going_count are primitive ints with no null check.
        _tmp_2 = _cursor.getInt(_cursorIndexOfGoingCount);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfNotGoingCount);
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfInvited)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfInvited);
        }
        final Boolean _tmp_5;
        final Integer _tmp_6;
        // The nullable invited integer becomes a three-valued Boolean: null, false for 0, true
        // otherwise. is_expired, seat_limit_enabled and the following flags below use the same
        // rule.
        _tmp_6 = _tmp_4;
        _tmp_5 = _tmp_6 == null ? null : _tmp_6 != 0;
        final boolean _tmp_7;
        // canceled and checkin_enabled are primitive flags: only a non-zero value gives true.
        _tmp_7 = _cursor.getInt(_cursorIndexOfCanceled) != 0;
        final boolean _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfCheckinEnabled) != 0;
        final Integer _tmp_9;
        if (_cursor.isNull(_cursorIndexOfInvitedCount)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfInvitedCount);
        }
        final Integer _tmp_10;
        if (_cursor.isNull(_cursorIndexOfIsExpired)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfIsExpired);
        }
        final Boolean _tmp_11;
        final Integer _tmp_12;
        _tmp_12 = _tmp_10;
        _tmp_11 = _tmp_12 == null ? null : _tmp_12 != 0;
        final String _tmp_13;
        // channelId and groupId are plain text columns of the event post. They are distinct from
        // channel_id and group_id, which belong to the embedded channel and group objects read
        // further down.
        _tmp_13 = _cursor.getString(_cursorIndexOfChannelId);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfGroupId);
        final Integer _tmp_15;
        if (_cursor.isNull(_cursorIndexOfSeatLimitEnabled)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfSeatLimitEnabled);
        }
        final Boolean _tmp_16;
        final Integer _tmp_17;
        _tmp_17 = _tmp_15;
        _tmp_16 = _tmp_17 == null ? null : _tmp_17 != 0;
        final Integer _tmp_18;
        // seat_limit, waiting_list_count, checkin_open, checkin_close and maybe_count are nullable
        // integers and stay null when NULL.
        if (_cursor.isNull(_cursorIndexOfSeatLimit)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getInt(_cursorIndexOfSeatLimit);
        }
        final Integer _tmp_19;
        if (_cursor.isNull(_cursorIndexOfWaitingListCount)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getInt(_cursorIndexOfWaitingListCount);
        }
        final Integer _tmp_20;
        if (_cursor.isNull(_cursorIndexOfCheckinOpen)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getInt(_cursorIndexOfCheckinOpen);
        }
        final Integer _tmp_21;
        if (_cursor.isNull(_cursorIndexOfCheckinClose)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getInt(_cursorIndexOfCheckinClose);
        }
        final Integer _tmp_22;
        if (_cursor.isNull(_cursorIndexOfMaybeCount)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getInt(_cursorIndexOfMaybeCount);
        }
        final String _tmp_23;
        _tmp_23 = _cursor.getString(_cursorIndexOfName);
        final String _tmp_24;
        _tmp_24 = _cursor.getString(_cursorIndexOfPrivacy);
        final String _tmp_25;
        _tmp_25 = _cursor.getString(_cursorIndexOfStartDate);
        final String _tmp_26;
        _tmp_26 = _cursor.getString(_cursorIndexOfWebsite);
        final String _tmp_27;
        _tmp_27 = _cursor.getString(_cursorIndexOfStatus);
        final String _tmp_28;
        _tmp_28 = _cursor.getString(_cursorIndexOfUserCheckinStatus);
        final EventTypeModel _tmp_29;
        // EventTypeModel is built only when one of event_type_name, event_type_type or
        // event_type__id is non-null. event_type with no suffix is a different column: the type of
        // the embedded event, read later.
        if (_cursor.isNull(_cursorIndexOfEventTypeName) && _cursor.isNull(_cursorIndexOfEventTypeType) && _cursor.isNull(_cursorIndexOfEventType_id)) {
          _tmp_29 = null;
        } else {
          final String _tmp_30;
          _tmp_30 = _cursor.getString(_cursorIndexOfEventTypeName);
          final String _tmp_31;
          _tmp_31 = _cursor.getString(_cursorIndexOfEventTypeType);
          final String _tmp_32;
          _tmp_32 = _cursor.getString(_cursorIndexOfEventType_id);
          _tmp_29 = new EventTypeModel(_tmp_30,_tmp_31,_tmp_32);
        }
        final LocationModel _tmp_33;
        // Example: a row with only event_location_latitude set still yields a LocationModel, with
        // address, name, longitude and timezone all null.
        if (_cursor.isNull(_cursorIndexOfEventLocationAddress) && _cursor.isNull(_cursorIndexOfEventLocationName) && _cursor.isNull(_cursorIndexOfEventLocationLatitude) && _cursor.isNull(_cursorIndexOfEventLocationLongitude) && _cursor.isNull(_cursorIndexOfEventLocationTimezone)) {
          _tmp_33 = null;
        } else {
          final String _tmp_34;
          _tmp_34 = _cursor.getString(_cursorIndexOfEventLocationAddress);
          final String _tmp_35;
          _tmp_35 = _cursor.getString(_cursorIndexOfEventLocationName);
          final Double _tmp_36;
          // Latitude and longitude are nullable doubles read with getDouble only when present.
          if (_cursor.isNull(_cursorIndexOfEventLocationLatitude)) {
            _tmp_36 = null;
          } else {
            _tmp_36 = _cursor.getDouble(_cursorIndexOfEventLocationLatitude);
          }
          Double _tmp_37;
          if (_cursor.isNull(_cursorIndexOfEventLocationLongitude)) {
            _tmp_37 = null;
          } else {
            _tmp_37 = _cursor.getDouble(_cursorIndexOfEventLocationLongitude);
          }
          final String _tmp_38;
          _tmp_38 = _cursor.getString(_cursorIndexOfEventLocationTimezone);
          _tmp_33 = new LocationModel(_tmp_34,_tmp_35,_tmp_36,_tmp_37,_tmp_38);
        }
        final Owner _tmp_39;
        // The owner comes from the twelve user_ columns and is null only when all twelve are NULL.
        if (_cursor.isNull(_cursorIndexOfUser_id) && _cursor.isNull(_cursorIndexOfUserCoverPic) && _cursor.isNull(_cursorIndexOfUserDesignations) && _cursor.isNull(_cursorIndexOfUserFollowing) && _cursor.isNull(_cursorIndexOfUserGender) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserPicColor) && _cursor.isNull(_cursorIndexOfUserProfilePicOriginal) && _cursor.isNull(_cursorIndexOfUserProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfUserAdmin) && _cursor.isNull(_cursorIndexOfUserTemplate) && _cursor.isNull(_cursorIndexOfUserDeletedUser)) {
          _tmp_39 = null;
        } else {
          // Owner is filled through setters after its no-argument constructor.
          _tmp_39 = new Owner();
          final String _tmp_40;
          _tmp_40 = _cursor.getString(_cursorIndexOfUser_id);
          _tmp_39.set_id(_tmp_40);
          final String _tmp_41;
          _tmp_41 = _cursor.getString(_cursorIndexOfUserCoverPic);
          _tmp_39.setCover_pic(_tmp_41);
          final String _tmp_42;
          _tmp_42 = _cursor.getString(_cursorIndexOfUserDesignations);
          _tmp_39.setDesignations(_tmp_42);
          final Integer _tmp_43;
          if (_cursor.isNull(_cursorIndexOfUserFollowing)) {
            _tmp_43 = null;
          } else {
            _tmp_43 = _cursor.getInt(_cursorIndexOfUserFollowing);
          }
          final Boolean _tmp_44;
          final Integer _tmp_45;
          _tmp_45 = _tmp_43;
          // The owner's following flag is three-valued, like the post's own nullable flags.
          _tmp_44 = _tmp_45 == null ? null : _tmp_45 != 0;
          _tmp_39.setFollowing(_tmp_44);
          final String _tmp_46;
          _tmp_46 = _cursor.getString(_cursorIndexOfUserGender);
          _tmp_39.setGender(_tmp_46);
          final String _tmp_47;
          _tmp_47 = _cursor.getString(_cursorIndexOfUserName);
          _tmp_39.setName(_tmp_47);
          final String _tmp_48;
          _tmp_48 = _cursor.getString(_cursorIndexOfUserPicColor);
          _tmp_39.setPic_color(_tmp_48);
          final String _tmp_49;
          _tmp_49 = _cursor.getString(_cursorIndexOfUserProfilePicOriginal);
          _tmp_39.setProfile_pic_original(_tmp_49);
          final String _tmp_50;
          _tmp_50 = _cursor.getString(_cursorIndexOfUserProfilePicThumbnail);
          _tmp_39.setProfile_pic_thumbnail(_tmp_50);
          final boolean _tmp_51;
          // admin and deletedUser are read as primitives with no null check; only a non-zero value
          // gives true.
          _tmp_51 = _cursor.getInt(_cursorIndexOfUserAdmin) != 0;
          _tmp_39.setAdmin(_tmp_51);
          final Integer _tmp_52;
          // template is a nullable integer here, unlike the Double template of a profile's
          // ProfileData.
          if (_cursor.isNull(_cursorIndexOfUserTemplate)) {
            _tmp_52 = null;
          } else {
            _tmp_52 = _cursor.getInt(_cursorIndexOfUserTemplate);
          }
          _tmp_39.setTemplate(_tmp_52);
          final boolean _tmp_53;
          _tmp_53 = _cursor.getInt(_cursorIndexOfUserDeletedUser) != 0;
          _tmp_39.setDeletedUser(_tmp_53);
        }
        final PostTextUrlMetaModel _tmp_54;
        // The link preview is null only when all five post_link_ columns are NULL. Its fields are
        // assigned directly rather than through setters.
        if (_cursor.isNull(_cursorIndexOfPostLinkUrl) && _cursor.isNull(_cursorIndexOfPostLinkRootUrl) && _cursor.isNull(_cursorIndexOfPostLinkTitle) && _cursor.isNull(_cursorIndexOfPostLinkDescription) && _cursor.isNull(_cursorIndexOfPostLinkImage)) {
          _tmp_54 = null;
        } else {
          final PostTextUrlMetaModel _item_1;
          _item_1 = new PostTextUrlMetaModel();
          final String _tmp_55;
          _tmp_55 = _cursor.getString(_cursorIndexOfPostLinkUrl);
          _item_1.url = _tmp_55;
          final String _tmp_56;
          _tmp_56 = _cursor.getString(_cursorIndexOfPostLinkRootUrl);
          _item_1.root_url = _tmp_56;
          final String _tmp_57;
          _tmp_57 = _cursor.getString(_cursorIndexOfPostLinkTitle);
          _item_1.title = _tmp_57;
          final String _tmp_58;
          _tmp_58 = _cursor.getString(_cursorIndexOfPostLinkDescription);
          _item_1.description = _tmp_58;
          final String _tmp_59;
          _tmp_59 = _cursor.getString(_cursorIndexOfPostLinkImage);
          _item_1.image = _tmp_59;
          _tmp_54 = _item_1;
        }
        final ChannelModel _tmp_60;
        // The embedded channel is null only when all twenty channel_ columns are NULL.
        if (_cursor.isNull(_cursorIndexOfChannel_id) && _cursor.isNull(_cursorIndexOfChannelAdmin) && _cursor.isNull(_cursorIndexOfChannelAdminCount) && _cursor.isNull(_cursorIndexOfChannelCategory) && _cursor.isNull(_cursorIndexOfChannelCoverPicId) && _cursor.isNull(_cursorIndexOfChannelFollowers) && _cursor.isNull(_cursorIndexOfChannelFollowing) && _cursor.isNull(_cursorIndexOfChannelHashtag) && _cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelShareLink) && _cursor.isNull(_cursorIndexOfChannelPicColor) && _cursor.isNull(_cursorIndexOfChannelPrivacy) && _cursor.isNull(_cursorIndexOfChannelType) && _cursor.isNull(_cursorIndexOfChannelUserId) && _cursor.isNull(_cursorIndexOfChannelCoverPic) && _cursor.isNull(_cursorIndexOfChannelSeqId) && _cursor.isNull(_cursorIndexOfChannelDescription) && _cursor.isNull(_cursorIndexOfChannelProfilePicOriginal) && _cursor.isNull(_cursorIndexOfChannelProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfChannelPins)) {
          _tmp_60 = null;
        } else {
          _tmp_60 = new ChannelModel();
          final String _tmp_61;
          _tmp_61 = _cursor.getString(_cursorIndexOfChannel_id);
          _tmp_60.setId(_tmp_61);
          final boolean _tmp_62;
          // The channel's admin flag is read without a null check, so a channel with only a name
          // gets admin false unless the column holds a non-zero value.
          _tmp_62 = _cursor.getInt(_cursorIndexOfChannelAdmin) != 0;
          _tmp_60.setAdmin(_tmp_62);
          final Integer _tmp_63;
          if (_cursor.isNull(_cursorIndexOfChannelAdminCount)) {
            _tmp_63 = null;
          } else {
            _tmp_63 = _cursor.getInt(_cursorIndexOfChannelAdminCount);
          }
          _tmp_60.setAdmin_count(_tmp_63);
          final String _tmp_64;
          _tmp_64 = _cursor.getString(_cursorIndexOfChannelCategory);
          _tmp_60.setCategory(_tmp_64);
          final Integer _tmp_65;
          if (_cursor.isNull(_cursorIndexOfChannelCoverPicId)) {
            _tmp_65 = null;
          } else {
            _tmp_65 = _cursor.getInt(_cursorIndexOfChannelCoverPicId);
          }
          _tmp_60.setCover_pic_id(_tmp_65);
          final Integer _tmp_66;
          if (_cursor.isNull(_cursorIndexOfChannelFollowers)) {
            _tmp_66 = null;
          } else {
            _tmp_66 = _cursor.getInt(_cursorIndexOfChannelFollowers);
          }
          _tmp_60.setFollowers(_tmp_66);
          final Integer _tmp_67;
          if (_cursor.isNull(_cursorIndexOfChannelFollowing)) {
            _tmp_67 = null;
          } else {
            _tmp_67 = _cursor.getInt(_cursorIndexOfChannelFollowing);
          }
          final Boolean _tmp_68;
          final Integer _tmp_69;
          _tmp_69 = _tmp_67;
          _tmp_68 = _tmp_69 == null ? null : _tmp_69 != 0;
          _tmp_60.setFollowing(_tmp_68);
          final String _tmp_70;
          _tmp_70 = _cursor.getString(_cursorIndexOfChannelHashtag);
          _tmp_60.setHashtag(_tmp_70);
          final String _tmp_71;
          _tmp_71 = _cursor.getString(_cursorIndexOfChannelName);
          _tmp_60.setName(_tmp_71);
          final String _tmp_72;
          _tmp_72 = _cursor.getString(_cursorIndexOfChannelShareLink);
          _tmp_60.setShare_link(_tmp_72);
          final String _tmp_73;
          _tmp_73 = _cursor.getString(_cursorIndexOfChannelPicColor);
          _tmp_60.setPic_color(_tmp_73);
          final String _tmp_74;
          _tmp_74 = _cursor.getString(_cursorIndexOfChannelPrivacy);
          _tmp_60.setPrivacy(_tmp_74);
          final String _tmp_75;
          _tmp_75 = _cursor.getString(_cursorIndexOfChannelType);
          _tmp_60.setType(_tmp_75);
          final String _tmp_76;
          _tmp_76 = _cursor.getString(_cursorIndexOfChannelUserId);
          _tmp_60.setUser_id(_tmp_76);
          final String _tmp_77;
          _tmp_77 = _cursor.getString(_cursorIndexOfChannelCoverPic);
          _tmp_60.setCover_pic(_tmp_77);
          final String _tmp_78;
          _tmp_78 = _cursor.getString(_cursorIndexOfChannelSeqId);
          _tmp_60.setSeq_id(_tmp_78);
          final String _tmp_79;
          _tmp_79 = _cursor.getString(_cursorIndexOfChannelDescription);
          _tmp_60.setDescription(_tmp_79);
          final String _tmp_80;
          _tmp_80 = _cursor.getString(_cursorIndexOfChannelProfilePicOriginal);
          _tmp_60.setProfile_pic_original(_tmp_80);
          final String _tmp_81;
          _tmp_81 = _cursor.getString(_cursorIndexOfChannelProfilePicThumbnail);
          _tmp_60.setProfile_pic_thumbnail(_tmp_81);
          final String _tmp_82;
          _tmp_82 = _cursor.getString(_cursorIndexOfChannelPins);
          final List<String> _tmp_83;
          // channel_pins is JSON text turned into a list by the same converter as the post's own
          // pins.
          _tmp_83 = stringListConverter.fromJson(_tmp_82);
          _tmp_60.setPins(_tmp_83);
        }
        final GroupModel _tmp_84;
        // The embedded group is null only when all sixteen group_ columns are NULL.
        if (_cursor.isNull(_cursorIndexOfGroup_id) && _cursor.isNull(_cursorIndexOfGroupAdmin) && _cursor.isNull(_cursorIndexOfGroupAdminCount) && _cursor.isNull(_cursorIndexOfGroupCategory) && _cursor.isNull(_cursorIndexOfGroupCoverPicId) && _cursor.isNull(_cursorIndexOfGroupMemberCount) && _cursor.isNull(_cursorIndexOfGroupFollowing) && _cursor.isNull(_cursorIndexOfGroupHashtag) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfGroupPicColor) && _cursor.isNull(_cursorIndexOfGroupPrivacy) && _cursor.isNull(_cursorIndexOfGroupType) && _cursor.isNull(_cursorIndexOfGroupSeqId) && _cursor.isNull(_cursorIndexOfGroupProfilePicOriginal) && _cursor.isNull(_cursorIndexOfGroupProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfGroupUserId)) {
          _tmp_84 = null;
        } else {
          _tmp_84 = new GroupModel();
          final String _tmp_85;
          _tmp_85 = _cursor.getString(_cursorIndexOfGroup_id);
          _tmp_84.setId(_tmp_85);
          final boolean _tmp_86;
          _tmp_86 = _cursor.getInt(_cursorIndexOfGroupAdmin) != 0;
          _tmp_84.setAdmin(_tmp_86);
          final Integer _tmp_87;
          if (_cursor.isNull(_cursorIndexOfGroupAdminCount)) {
            _tmp_87 = null;
          } else {
            _tmp_87 = _cursor.getInt(_cursorIndexOfGroupAdminCount);
          }
          _tmp_84.setAdmin_count(_tmp_87);
          final String _tmp_88;
          _tmp_88 = _cursor.getString(_cursorIndexOfGroupCategory);
          _tmp_84.setCategory(_tmp_88);
          final Integer _tmp_89;
          if (_cursor.isNull(_cursorIndexOfGroupCoverPicId)) {
            _tmp_89 = null;
          } else {
            _tmp_89 = _cursor.getInt(_cursorIndexOfGroupCoverPicId);
          }
          _tmp_84.setCover_pic_id(_tmp_89);
          final Integer _tmp_90;
          if (_cursor.isNull(_cursorIndexOfGroupMemberCount)) {
            _tmp_90 = null;
          } else {
            _tmp_90 = _cursor.getInt(_cursorIndexOfGroupMemberCount);
          }
          _tmp_84.setMember_count(_tmp_90);
          final Integer _tmp_91;
          if (_cursor.isNull(_cursorIndexOfGroupFollowing)) {
            _tmp_91 = null;
          } else {
            _tmp_91 = _cursor.getInt(_cursorIndexOfGroupFollowing);
          }
          final Boolean _tmp_92;
          final Integer _tmp_93;
          _tmp_93 = _tmp_91;
          // The group's following flag keeps NULL as null.
          _tmp_92 = _tmp_93 == null ? null : _tmp_93 != 0;
          _tmp_84.setFollowing(_tmp_92);
          final String _tmp_94;
          _tmp_94 = _cursor.getString(_cursorIndexOfGroupHashtag);
          _tmp_84.setHashtag(_tmp_94);
          final String _tmp_95;
          _tmp_95 = _cursor.getString(_cursorIndexOfGroupName);
          _tmp_84.setName(_tmp_95);
          final String _tmp_96;
          _tmp_96 = _cursor.getString(_cursorIndexOfGroupPicColor);
          _tmp_84.setPic_color(_tmp_96);
          final String _tmp_97;
          _tmp_97 = _cursor.getString(_cursorIndexOfGroupPrivacy);
          _tmp_84.setPrivacy(_tmp_97);
          final String _tmp_98;
          _tmp_98 = _cursor.getString(_cursorIndexOfGroupType);
          _tmp_84.setType(_tmp_98);
          final String _tmp_99;
          _tmp_99 = _cursor.getString(_cursorIndexOfGroupSeqId);
          _tmp_84.setSeq_id(_tmp_99);
          final String _tmp_100;
          _tmp_100 = _cursor.getString(_cursorIndexOfGroupProfilePicOriginal);
          _tmp_84.setProfile_pic_original(_tmp_100);
          final String _tmp_101;
          _tmp_101 = _cursor.getString(_cursorIndexOfGroupProfilePicThumbnail);
          _tmp_84.setProfile_pic_thumbnail(_tmp_101);
          final String _tmp_102;
          _tmp_102 = _cursor.getString(_cursorIndexOfGroupUserId);
          _tmp_84.setUser_id(_tmp_102);
        }
        final EventModel _tmp_103;
        // The event embedded in the post is null only when every one of its 51 columns is NULL,
        // including those of its own owner and location.
        if (_cursor.isNull(_cursorIndexOfEvent_id) && _cursor.isNull(_cursorIndexOfEventTempId) && _cursor.isNull(_cursorIndexOfEventSeqId) && _cursor.isNull(_cursorIndexOfEventType) && _cursor.isNull(_cursorIndexOfEventCreatedAt) && _cursor.isNull(_cursorIndexOfEventText) && _cursor.isNull(_cursorIndexOfEventPostedIn) && _cursor.isNull(_cursorIndexOfEventAccountId) && _cursor.isNull(_cursorIndexOfEventUserCheckinStatus) && _cursor.isNull(_cursorIndexOfEventCheckinEnabled) && _cursor.isNull(_cursorIndexOfEventCheckinOpen) && _cursor.isNull(_cursorIndexOfEventCheckinClose) && _cursor.isNull(_cursorIndexOfEventLikedCount) && _cursor.isNull(_cursorIndexOfEventCommentCount) && _cursor.isNull(_cursorIndexOfEventWaitingListCount) && _cursor.isNull(_cursorIndexOfEventLiked) && _cursor.isNull(_cursorIndexOfEventDisabled) && _cursor.isNull(_cursorIndexOfEventDeleted) && _cursor.isNull(_cursorIndexOfEventTags) && _cursor.isNull(_cursorIndexOfEventDescription) && _cursor.isNull(_cursorIndexOfEventEndDate) && _cursor.isNull(_cursorIndexOfEventGoingCount) && _cursor.isNull(_cursorIndexOfEventInvited) && _cursor.isNull(_cursorIndexOfEventInvitedCount) && _cursor.isNull(_cursorIndexOfEventIsExpired) && _cursor.isNull(_cursorIndexOfEventMaybeCount) && _cursor.isNull(_cursorIndexOfEventName) && _cursor.isNull(_cursorIndexOfEventPrivacy) && _cursor.isNull(_cursorIndexOfEventStartDate) && _cursor.isNull(_cursorIndexOfEventWebsite) && _cursor.isNull(_cursorIndexOfEventStatus) && _cursor.isNull(_cursorIndexOfEventEventId) && _cursor.isNull(_cursorIndexOfEventPins) && _cursor.isNull(_cursorIndexOfEventImages) && _cursor.isNull(_cursorIndexOfEventUser_id) && _cursor.isNull(_cursorIndexOfEventUserCoverPic) && _cursor.isNull(_cursorIndexOfEventUserDesignations) && _cursor.isNull(_cursorIndexOfEventUserFollowing) && _cursor.isNull(_cursorIndexOfEventUserGender) && _cursor.isNull(_cursorIndexOfEventUserName) && _cursor.isNull(_cursorIndexOfEventUserPicColor) && _cursor.isNull(_cursorIndexOfEventUserProfilePicOriginal) && _cursor.isNull(_cursorIndexOfEventUserProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfEventUserAdmin) && _cursor.isNull(_cursorIndexOfEventUserTemplate) && _cursor.isNull(_cursorIndexOfEventUserDeletedUser) && _cursor.isNull(_cursorIndexOfEventEventLocationAddress) && _cursor.isNull(_cursorIndexOfEventEventLocationName) && _cursor.isNull(_cursorIndexOfEventEventLocationLatitude) && _cursor.isNull(_cursorIndexOfEventEventLocationLongitude) && _cursor.isNull(_cursorIndexOfEventEventLocationTimezone)) {
          _tmp_103 = null;
        } else {
          final String _tmp_104;
          _tmp_104 = _cursor.getString(_cursorIndexOfEvent_id);
          final String _tmp_105;
          _tmp_105 = _cursor.getString(_cursorIndexOfEventTempId);
          final String _tmp_106;
          _tmp_106 = _cursor.getString(_cursorIndexOfEventSeqId);
          final String _tmp_107;
          _tmp_107 = _cursor.getString(_cursorIndexOfEventType);
          final String _tmp_108;
          _tmp_108 = _cursor.getString(_cursorIndexOfEventCreatedAt);
          final String _tmp_109;
          _tmp_109 = _cursor.getString(_cursorIndexOfEventText);
          final String _tmp_110;
          _tmp_110 = _cursor.getString(_cursorIndexOfEventPostedIn);
          final String _tmp_111;
          _tmp_111 = _cursor.getString(_cursorIndexOfEventAccountId);
          final String _tmp_112;
          _tmp_112 = _cursor.getString(_cursorIndexOfEventUserCheckinStatus);
          final boolean _tmp_113;
          // checkin_enabled, liked, disabled and deleted of the embedded event are primitive
          // flags.
          _tmp_113 = _cursor.getInt(_cursorIndexOfEventCheckinEnabled) != 0;
          final Integer _tmp_114;
          if (_cursor.isNull(_cursorIndexOfEventCheckinOpen)) {
            _tmp_114 = null;
          } else {
            _tmp_114 = _cursor.getInt(_cursorIndexOfEventCheckinOpen);
          }
          final Integer _tmp_115;
          if (_cursor.isNull(_cursorIndexOfEventCheckinClose)) {
            _tmp_115 = null;
          } else {
            _tmp_115 = _cursor.getInt(_cursorIndexOfEventCheckinClose);
          }
          final int _tmp_116;
          // liked_count, comment_count and going_count of the embedded event are primitive ints
          // with no null check.
          _tmp_116 = _cursor.getInt(_cursorIndexOfEventLikedCount);
          final int _tmp_117;
          _tmp_117 = _cursor.getInt(_cursorIndexOfEventCommentCount);
          final Integer _tmp_118;
          if (_cursor.isNull(_cursorIndexOfEventWaitingListCount)) {
            _tmp_118 = null;
          } else {
            _tmp_118 = _cursor.getInt(_cursorIndexOfEventWaitingListCount);
          }
          final boolean _tmp_119;
          _tmp_119 = _cursor.getInt(_cursorIndexOfEventLiked) != 0;
          final boolean _tmp_120;
          _tmp_120 = _cursor.getInt(_cursorIndexOfEventDisabled) != 0;
          final boolean _tmp_121;
          _tmp_121 = _cursor.getInt(_cursorIndexOfEventDeleted) != 0;
          final String _tmp_122;
          _tmp_122 = _cursor.getString(_cursorIndexOfEventTags);
          final List<UserTagModel> _tmp_123;
          // event_tags is JSON text turned into UserTagModel objects by tagConverter.
          _tmp_123 = tagConverter.fromTagList(_tmp_122);
          final String _tmp_124;
          _tmp_124 = _cursor.getString(_cursorIndexOfEventDescription);
          final String _tmp_125;
          _tmp_125 = _cursor.getString(_cursorIndexOfEventEndDate);
          final int _tmp_126;
          _tmp_126 = _cursor.getInt(_cursorIndexOfEventGoingCount);
          final Integer _tmp_127;
          if (_cursor.isNull(_cursorIndexOfEventInvited)) {
            _tmp_127 = null;
          } else {
            _tmp_127 = _cursor.getInt(_cursorIndexOfEventInvited);
          }
          final Boolean _tmp_128;
          final Integer _tmp_129;
          _tmp_129 = _tmp_127;
          // invited and is_expired of the embedded event are three-valued, as on the post itself.
          _tmp_128 = _tmp_129 == null ? null : _tmp_129 != 0;
          final Integer _tmp_130;
          if (_cursor.isNull(_cursorIndexOfEventInvitedCount)) {
            _tmp_130 = null;
          } else {
            _tmp_130 = _cursor.getInt(_cursorIndexOfEventInvitedCount);
          }
          final Integer _tmp_131;
          if (_cursor.isNull(_cursorIndexOfEventIsExpired)) {
            _tmp_131 = null;
          } else {
            _tmp_131 = _cursor.getInt(_cursorIndexOfEventIsExpired);
          }
          final Boolean _tmp_132;
          final Integer _tmp_133;
          _tmp_133 = _tmp_131;
          _tmp_132 = _tmp_133 == null ? null : _tmp_133 != 0;
          final Integer _tmp_134;
          if (_cursor.isNull(_cursorIndexOfEventMaybeCount)) {
            _tmp_134 = null;
          } else {
            _tmp_134 = _cursor.getInt(_cursorIndexOfEventMaybeCount);
          }
          final String _tmp_135;
          _tmp_135 = _cursor.getString(_cursorIndexOfEventName);
          final String _tmp_136;
          _tmp_136 = _cursor.getString(_cursorIndexOfEventPrivacy);
          final String _tmp_137;
          _tmp_137 = _cursor.getString(_cursorIndexOfEventStartDate);
          final String _tmp_138;
          _tmp_138 = _cursor.getString(_cursorIndexOfEventWebsite);
          final String _tmp_139;
          _tmp_139 = _cursor.getString(_cursorIndexOfEventStatus);
          final String _tmp_140;
          _tmp_140 = _cursor.getString(_cursorIndexOfEventEventId);
          final String _tmp_141;
          _tmp_141 = _cursor.getString(_cursorIndexOfEventPins);
          final List<String> _tmp_142;
          // event_pins and event_images both go through stringListConverter.
          _tmp_142 = stringListConverter.fromJson(_tmp_141);
          final String _tmp_143;
          _tmp_143 = _cursor.getString(_cursorIndexOfEventImages);
          final List<String> _tmp_144;
          _tmp_144 = stringListConverter.fromJson(_tmp_143);
          final Owner _tmp_145;
          // The event's owner comes from the twelve event_user_ columns, separate from the post's
          // own user_ owner.
          if (_cursor.isNull(_cursorIndexOfEventUser_id) && _cursor.isNull(_cursorIndexOfEventUserCoverPic) && _cursor.isNull(_cursorIndexOfEventUserDesignations) && _cursor.isNull(_cursorIndexOfEventUserFollowing) && _cursor.isNull(_cursorIndexOfEventUserGender) && _cursor.isNull(_cursorIndexOfEventUserName) && _cursor.isNull(_cursorIndexOfEventUserPicColor) && _cursor.isNull(_cursorIndexOfEventUserProfilePicOriginal) && _cursor.isNull(_cursorIndexOfEventUserProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfEventUserAdmin) && _cursor.isNull(_cursorIndexOfEventUserTemplate) && _cursor.isNull(_cursorIndexOfEventUserDeletedUser)) {
            _tmp_145 = null;
          } else {
            _tmp_145 = new Owner();
            final String _tmp_146;
            _tmp_146 = _cursor.getString(_cursorIndexOfEventUser_id);
            _tmp_145.set_id(_tmp_146);
            final String _tmp_147;
            _tmp_147 = _cursor.getString(_cursorIndexOfEventUserCoverPic);
            _tmp_145.setCover_pic(_tmp_147);
            final String _tmp_148;
            _tmp_148 = _cursor.getString(_cursorIndexOfEventUserDesignations);
            _tmp_145.setDesignations(_tmp_148);
            final Integer _tmp_149;
            if (_cursor.isNull(_cursorIndexOfEventUserFollowing)) {
              _tmp_149 = null;
            } else {
              _tmp_149 = _cursor.getInt(_cursorIndexOfEventUserFollowing);
            }
            final Boolean _tmp_150;
            final Integer _tmp_151;
            _tmp_151 = _tmp_149;
            _tmp_150 = _tmp_151 == null ? null : _tmp_151 != 0;
            _tmp_145.setFollowing(_tmp_150);
            final String _tmp_152;
            _tmp_152 = _cursor.getString(_cursorIndexOfEventUserGender);
            _tmp_145.setGender(_tmp_152);
            final String _tmp_153;
            _tmp_153 = _cursor.getString(_cursorIndexOfEventUserName);
            _tmp_145.setName(_tmp_153);
            final String _tmp_154;
            _tmp_154 = _cursor.getString(_cursorIndexOfEventUserPicColor);
            _tmp_145.setPic_color(_tmp_154);
            final String _tmp_155;
            _tmp_155 = _cursor.getString(_cursorIndexOfEventUserProfilePicOriginal);
            _tmp_145.setProfile_pic_original(_tmp_155);
            final String _tmp_156;
            _tmp_156 = _cursor.getString(_cursorIndexOfEventUserProfilePicThumbnail);
            _tmp_145.setProfile_pic_thumbnail(_tmp_156);
            final boolean _tmp_157;
            _tmp_157 = _cursor.getInt(_cursorIndexOfEventUserAdmin) != 0;
            _tmp_145.setAdmin(_tmp_157);
            final Integer _tmp_158;
            if (_cursor.isNull(_cursorIndexOfEventUserTemplate)) {
              _tmp_158 = null;
            } else {
              _tmp_158 = _cursor.getInt(_cursorIndexOfEventUserTemplate);
            }
            _tmp_145.setTemplate(_tmp_158);
            final boolean _tmp_159;
            _tmp_159 = _cursor.getInt(_cursorIndexOfEventUserDeletedUser) != 0;
            _tmp_145.setDeletedUser(_tmp_159);
          }
          final LocationModel _tmp_160;
          // The event's location comes from the five event_event_location_ columns, separate from
          // the post's own event_location_ columns.
          if (_cursor.isNull(_cursorIndexOfEventEventLocationAddress) && _cursor.isNull(_cursorIndexOfEventEventLocationName) && _cursor.isNull(_cursorIndexOfEventEventLocationLatitude) && _cursor.isNull(_cursorIndexOfEventEventLocationLongitude) && _cursor.isNull(_cursorIndexOfEventEventLocationTimezone)) {
            _tmp_160 = null;
          } else {
            final String _tmp_161;
            _tmp_161 = _cursor.getString(_cursorIndexOfEventEventLocationAddress);
            final String _tmp_162;
            _tmp_162 = _cursor.getString(_cursorIndexOfEventEventLocationName);
            final Double _tmp_163;
            if (_cursor.isNull(_cursorIndexOfEventEventLocationLatitude)) {
              _tmp_163 = null;
            } else {
              _tmp_163 = _cursor.getDouble(_cursorIndexOfEventEventLocationLatitude);
            }
            Double _tmp_164;
            if (_cursor.isNull(_cursorIndexOfEventEventLocationLongitude)) {
              _tmp_164 = null;
            } else {
              _tmp_164 = _cursor.getDouble(_cursorIndexOfEventEventLocationLongitude);
            }
            final String _tmp_165;
            _tmp_165 = _cursor.getString(_cursorIndexOfEventEventLocationTimezone);
            _tmp_160 = new LocationModel(_tmp_161,_tmp_162,_tmp_163,_tmp_164,_tmp_165);
          }
          // EventModel takes 36 arguments in a fixed positional order. The owner goes in as the
          // 19th, after deleted and before tags, not where its columns sit.
          _tmp_103 = new EventModel(_tmp_104,_tmp_105,_tmp_106,_tmp_107,_tmp_108,_tmp_109,_tmp_110,_tmp_111,_tmp_112,_tmp_113,_tmp_114,_tmp_115,_tmp_116,_tmp_117,_tmp_118,_tmp_119,_tmp_120,_tmp_121,_tmp_145,_tmp_123,_tmp_124,_tmp_125,_tmp_126,_tmp_128,_tmp_130,_tmp_132,_tmp_134,_tmp_135,_tmp_136,_tmp_137,_tmp_138,_tmp_139,_tmp_140,_tmp_142,_tmp_144,_tmp_160);
        }
        final EventPostModel _item;
        // EventPostModel takes 25 constructor values, with the event type 13th, between
        // seat_limit_enabled and seat_limit. The shared post fields and the nested objects are
        // then applied through setters.
        _item = new EventPostModel(_tmp,_tmp_1,_tmp_2,_tmp_3,_tmp_5,_tmp_7,_tmp_8,_tmp_9,_tmp_11,_tmp_13,_tmp_14,_tmp_16,_tmp_29,_tmp_18,_tmp_19,_tmp_20,_tmp_21,_tmp_22,_tmp_23,_tmp_24,_tmp_25,_tmp_26,_tmp_27,_tmp_28,_tmp_33);
        final String _tmp_166;
        _tmp_166 = _cursor.getString(_cursorIndexOfId);
        // id, temp_id, seq_id, type, createdAt, text, postedIn and account_id are read as stored
        // text.
        _item.setId(_tmp_166);
        final String _tmp_167;
        _tmp_167 = _cursor.getString(_cursorIndexOfTempId);
        _item.setTemp_id(_tmp_167);
        final String _tmp_168;
        _tmp_168 = _cursor.getString(_cursorIndexOfSeqId);
        _item.setSeq_id(_tmp_168);
        final String _tmp_169;
        _tmp_169 = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmp_169);
        final String _tmp_170;
        _tmp_170 = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmp_170);
        final String _tmp_171;
        _tmp_171 = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmp_171);
        final String _tmp_172;
        _tmp_172 = _cursor.getString(_cursorIndexOfPostedIn);
        _item.setPostedIn(_tmp_172);
        final String _tmp_173;
        _tmp_173 = _cursor.getString(_cursorIndexOfAccountId);
        _item.setAccount_id(_tmp_173);
        final int _tmp_174;
        _tmp_174 = _cursor.getInt(_cursorIndexOfLikedCount);
        // liked_count and comment_count are primitive ints with no null check.
        _item.setLiked_count(_tmp_174);
        final int _tmp_175;
        _tmp_175 = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.setComment_count(_tmp_175);
        final String _tmp_176;
        _tmp_176 = _cursor.getString(_cursorIndexOfShareLink);
        _item.setShare_link(_tmp_176);
        final boolean _tmp_177;
        _tmp_177 = _cursor.getInt(_cursorIndexOfLiked) != 0;
        _item.setLiked(_tmp_177);
        final boolean _tmp_178;
        _tmp_178 = _cursor.getInt(_cursorIndexOfDisabled) != 0;
        _item.setDisabled(_tmp_178);
        final boolean _tmp_179;
        _tmp_179 = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _item.setDeleted(_tmp_179);
        final boolean _tmp_180;
        // hideOnHome is still read back, but the query only returns rows where it is 0, so every
        // post in this list ends up with false.
        _tmp_180 = _cursor.getInt(_cursorIndexOfHideOnHome) != 0;
        _item.setHideOnHome(_tmp_180);
        final String _tmp_181;
        _tmp_181 = _cursor.getString(_cursorIndexOfImages);
        final List<String> _tmp_182;
        _tmp_182 = stringListConverter.fromJson(_tmp_181);
        // images, tags, docs, pins and videos are JSON text columns, each decoded by its matching
        // converter.
        _item.setImages(_tmp_182);
        final String _tmp_183;
        _tmp_183 = _cursor.getString(_cursorIndexOfTags);
        final List<UserTagModel> _tmp_184;
        _tmp_184 = tagConverter.fromTagList(_tmp_183);
        _item.setTags(_tmp_184);
        final String _tmp_185;
        _tmp_185 = _cursor.getString(_cursorIndexOfDocs);
        _item.setDocs(documentConverter.fromDocList(_tmp_185));
        final String _tmp_187;
        _tmp_187 = _cursor.getString(_cursorIndexOfPins);
        final List<String> _tmp_188;
        _tmp_188 = stringListConverter.fromJson(_tmp_187);
        _item.setPins(_tmp_188);
        final String _tmp_189;
        _tmp_189 = _cursor.getString(_cursorIndexOfVideos);
        _item.setVideos(videoConverter.fromVideoList(_tmp_189));
        // The nested objects built above are attached last; any of them may be null.
        _item.setOwner(_tmp_39);
        _item.setUrl_metadata(_tmp_54);
        _item.setChannel(_tmp_60);
        _item.setGroup(_tmp_84);
        _item.setEvent(_tmp_103);
        _result.add(_item);
      }
      // The cursor and the pooled query are released in finally, after this list is built.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes the event post through eventPostUpdateAdapter, matched by primary key, in its own
   * transaction.
   */
  @Override
  public void updateEventPost(EventPostModel eventPostModel) {
    database.beginTransaction();
    try {
      eventPostUpdateAdapter.handle(eventPostModel);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Writes the group through groupUpdateAdapter, matched by primary key, in its own transaction.
   */
  @Override
  public void updateGroup(final GroupModel groupModel) {
    database.beginTransaction();
    try {
      groupUpdateAdapter.handle(groupModel);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Same filter, order and ten-row limit as getEventPosts, applied to polls_wall. Poll fields come
   * first, then the shared post columns and the same embedded owner, link, channel, group and
   * event columns.
   */
  @Override
  public List<PollPostModel> getPollPosts(final String account_id) {
    final String _sql = "select * from polls_wall where hideOnHome = 0 and account_id =? order by seq_id desc limit 10";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null account_id matches no row, giving an empty list.
    if (account_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_id);
    }
    final Cursor _cursor = database.query(_statement);

    try {
      final int _cursorIndexOfCanVote = _cursor.getColumnIndexOrThrow("can_vote");
        final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
        final int _cursorIndexOfExpireScheduleId = _cursor.getColumnIndexOrThrow("expire_schedule_id");
        final int _cursorIndexOfInvited = _cursor.getColumnIndexOrThrow("invited");
        final int _cursorIndexOfOptions = _cursor.getColumnIndexOrThrow("options");
        final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");
        final int _cursorIndexOfQuestion = _cursor.getColumnIndexOrThrow("question");
        final int _cursorIndexOfReminderScheduleId = _cursor.getColumnIndexOrThrow("reminder_schedule_id");
        final int _cursorIndexOfTimeLeft = _cursor.getColumnIndexOrThrow("time_left");
        final int _cursorIndexOfTotalVotes = _cursor.getColumnIndexOrThrow("total_votes");
        final int _cursorIndexOfVoted = _cursor.getColumnIndexOrThrow("voted");
        final int _cursorIndexOfAllowMultipleOptions = _cursor.getColumnIndexOrThrow("allow_multiple_options");
        final int _cursorIndexOfAnimated = _cursor.getColumnIndexOrThrow("animated");
        final int _cursorIndexOfMultipleOptionSelected = _cursor.getColumnIndexOrThrow("multiple_option_selected");
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfTempId = _cursor.getColumnIndexOrThrow("temp_id");
        final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
        final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
        final int _cursorIndexOfPostedIn = _cursor.getColumnIndexOrThrow("postedIn");
        final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("account_id");
        final int _cursorIndexOfLikedCount = _cursor.getColumnIndexOrThrow("liked_count");
        final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("comment_count");
        final int _cursorIndexOfShareLink = _cursor.getColumnIndexOrThrow("share_link");
        final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
        final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
        final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
        final int _cursorIndexOfHideOnHome = _cursor.getColumnIndexOrThrow("hideOnHome");
        final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
        final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
        final int _cursorIndexOfDocs = _cursor.getColumnIndexOrThrow("docs");
        final int _cursorIndexOfPins = _cursor.getColumnIndexOrThrow("pins");
        final int _cursorIndexOfVideos = _cursor.getColumnIndexOrThrow("videos");
        final int _cursorIndexOfUserMId = _cursor.getColumnIndexOrThrow("user__id");
        final int _cursorIndexOfUserMCoverPic = _cursor.getColumnIndexOrThrow("user_cover_pic");
        final int _cursorIndexOfUserMDesignations = _cursor.getColumnIndexOrThrow("user_designations");
        final int _cursorIndexOfUserMFollowing = _cursor.getColumnIndexOrThrow("user_following");
        final int _cursorIndexOfUserMGender = _cursor.getColumnIndexOrThrow("user_gender");
        final int _cursorIndexOfUserMName = _cursor.getColumnIndexOrThrow("user_name");
        final int _cursorIndexOfUserMPicColor = _cursor.getColumnIndexOrThrow("user_pic_color");
        final int _cursorIndexOfUserMProfilePicOriginal = _cursor.getColumnIndexOrThrow("user_profile_pic_original");
        final int _cursorIndexOfUserMProfilePicThumbnail = _cursor.getColumnIndexOrThrow("user_profile_pic_thumbnail");
        final int _cursorIndexOfUserMAdmin = _cursor.getColumnIndexOrThrow("user_admin");
        final int _cursorIndexOfUserMTemplate = _cursor.getColumnIndexOrThrow("user_template");
        final int _cursorIndexOfUserMDeletedUser = _cursor.getColumnIndexOrThrow("user_deletedUser");
        final int _cursorIndexOfUrlMetadataURL = _cursor.getColumnIndexOrThrow("post_link_url");
        final int _cursorIndexOfUrlMetadataRootURL = _cursor.getColumnIndexOrThrow("post_link_root_url");
        final int _cursorIndexOfUrlMetadataTitle = _cursor.getColumnIndexOrThrow("post_link_title");
        final int _cursorIndexOfUrlMetadataDescription = _cursor.getColumnIndexOrThrow("post_link_description");
        final int _cursorIndexOfUrlMetadataImage = _cursor.getColumnIndexOrThrow("post_link_image");
        final int _cursorIndexOfChannelMId = _cursor.getColumnIndexOrThrow("channel_id");
        final int _cursorIndexOfChannelMAdmin = _cursor.getColumnIndexOrThrow("channel_admin");
        final int _cursorIndexOfChannelMAdminCount = _cursor.getColumnIndexOrThrow("channel_admin_count");
        final int _cursorIndexOfChannelMCategory = _cursor.getColumnIndexOrThrow("channel_category");
        final int _cursorIndexOfChannelMCoverPicId = _cursor.getColumnIndexOrThrow("channel_cover_pic_id");
        final int _cursorIndexOfChannelMFollowers = _cursor.getColumnIndexOrThrow("channel_followers");
        final int _cursorIndexOfChannelMFollowing = _cursor.getColumnIndexOrThrow("channel_following");
        final int _cursorIndexOfChannelMHashtag = _cursor.getColumnIndexOrThrow("channel_hashtag");
        final int _cursorIndexOfChannelMName = _cursor.getColumnIndexOrThrow("channel_name");
        final int _cursorIndexOfChannelMShareLink = _cursor.getColumnIndexOrThrow("channel_share_link");
        final int _cursorIndexOfChannelMPicColor = _cursor.getColumnIndexOrThrow("channel_pic_color");
        final int _cursorIndexOfChannelMPrivacy = _cursor.getColumnIndexOrThrow("channel_privacy");
        final int _cursorIndexOfChannelMType = _cursor.getColumnIndexOrThrow("channel_type");
        final int _cursorIndexOfChannelMUserId = _cursor.getColumnIndexOrThrow("channel_user_id");
        final int _cursorIndexOfChannelMCoverPic = _cursor.getColumnIndexOrThrow("channel_cover_pic");
        final int _cursorIndexOfChannelMSeqId = _cursor.getColumnIndexOrThrow("channel_seq_id");
        final int _cursorIndexOfChannelMDescription = _cursor.getColumnIndexOrThrow("channel_description");
        final int _cursorIndexOfChannelMProfilePicOriginal = _cursor.getColumnIndexOrThrow("channel_profile_pic_original");
        final int _cursorIndexOfChannelMProfilePicThumbnail = _cursor.getColumnIndexOrThrow("channel_profile_pic_thumbnail");
        final int _cursorIndexOfChannelMPins = _cursor.getColumnIndexOrThrow("channel_pins");
        final int _cursorIndexOfGroupMId = _cursor.getColumnIndexOrThrow("group_id");
        final int _cursorIndexOfGroupMAdmin = _cursor.getColumnIndexOrThrow("group_admin");
        final int _cursorIndexOfGroupMAdminCount = _cursor.getColumnIndexOrThrow("group_admin_count");
        final int _cursorIndexOfGroupMCategory = _cursor.getColumnIndexOrThrow("group_category");
        final int _cursorIndexOfGroupMCoverPicId = _cursor.getColumnIndexOrThrow("group_cover_pic_id");
        final int _cursorIndexOfGroupMMemberCount = _cursor.getColumnIndexOrThrow("group_member_count");
        final int _cursorIndexOfGroupMFollowing = _cursor.getColumnIndexOrThrow("group_following");
        final int _cursorIndexOfGroupMHashtag = _cursor.getColumnIndexOrThrow("group_hashtag");
        final int _cursorIndexOfGroupMName = _cursor.getColumnIndexOrThrow("group_name");
        final int _cursorIndexOfGroupMPicColor = _cursor.getColumnIndexOrThrow("group_pic_color");
        final int _cursorIndexOfGroupMPrivacy = _cursor.getColumnIndexOrThrow("group_privacy");
        final int _cursorIndexOfGroupMType = _cursor.getColumnIndexOrThrow("group_type");
        final int _cursorIndexOfGroupMSeqId = _cursor.getColumnIndexOrThrow("group_seq_id");
        final int _cursorIndexOfGroupMProfilePicOriginal = _cursor.getColumnIndexOrThrow("group_profile_pic_original");
        final int _cursorIndexOfGroupMProfilePicThumbnail = _cursor.getColumnIndexOrThrow("group_profile_pic_thumbnail");
        final int _cursorIndexOfGroupMUserId = _cursor.getColumnIndexOrThrow("group_user_id");
        final int _cursorIndexOfEventMId = _cursor.getColumnIndexOrThrow("event_id");
        final int _cursorIndexOfEventMTempId = _cursor.getColumnIndexOrThrow("event_temp_id");
        final int _cursorIndexOfEventMSeqId = _cursor.getColumnIndexOrThrow("event_seq_id");
        final int _cursorIndexOfEventMType = _cursor.getColumnIndexOrThrow("event_type");
        final int _cursorIndexOfEventMCreatedAt = _cursor.getColumnIndexOrThrow("event_createdAt");
        final int _cursorIndexOfEventMText = _cursor.getColumnIndexOrThrow("event_text");
        final int _cursorIndexOfEventMPostedIn = _cursor.getColumnIndexOrThrow("event_postedIn");
        final int _cursorIndexOfEventMAccountId = _cursor.getColumnIndexOrThrow("event_account_id");
        final int _cursorIndexOfEventMUserCheckinStatus = _cursor.getColumnIndexOrThrow("event_user_checkin_status");
        final int _cursorIndexOfEventMCheckinEnabled = _cursor.getColumnIndexOrThrow("event_checkin_enabled");
        final int _cursorIndexOfEventMCheckinOpen = _cursor.getColumnIndexOrThrow("event_checkin_open");
        final int _cursorIndexOfEventMCheckinClose = _cursor.getColumnIndexOrThrow("event_checkin_close");
        final int _cursorIndexOfEventMLikedCount = _cursor.getColumnIndexOrThrow("event_liked_count");
        final int _cursorIndexOfEventMCommentCount = _cursor.getColumnIndexOrThrow("event_comment_count");
        final int _cursorIndexOfEventMWaitingListCount = _cursor.getColumnIndexOrThrow("event_waiting_list_count");
        final int _cursorIndexOfEventMLiked = _cursor.getColumnIndexOrThrow("event_liked");
        final int _cursorIndexOfEventMDisabled = _cursor.getColumnIndexOrThrow("event_disabled");
        final int _cursorIndexOfEventMDeleted = _cursor.getColumnIndexOrThrow("event_deleted");
        final int _cursorIndexOfEventMTags = _cursor.getColumnIndexOrThrow("event_tags");
        final int _cursorIndexOfEventMDescription = _cursor.getColumnIndexOrThrow("event_description");
        final int _cursorIndexOfEventMEndDate = _cursor.getColumnIndexOrThrow("event_end_date");
        final int _cursorIndexOfEventMGoingCount = _cursor.getColumnIndexOrThrow("event_going_count");
        final int _cursorIndexOfEventMInvited = _cursor.getColumnIndexOrThrow("event_invited");
        final int _cursorIndexOfEventMInvitedCount = _cursor.getColumnIndexOrThrow("event_invited_count");
        final int _cursorIndexOfEventMIsExpired = _cursor.getColumnIndexOrThrow("event_is_expired");
        final int _cursorIndexOfEventMMaybeCount = _cursor.getColumnIndexOrThrow("event_maybe_count");
        final int _cursorIndexOfEventMName = _cursor.getColumnIndexOrThrow("event_name");
        final int _cursorIndexOfEventMPrivacy = _cursor.getColumnIndexOrThrow("event_privacy");
        final int _cursorIndexOfEventMStartDate = _cursor.getColumnIndexOrThrow("event_start_date");
        final int _cursorIndexOfEventMWebsite = _cursor.getColumnIndexOrThrow("event_website");
        final int _cursorIndexOfEventMStatus = _cursor.getColumnIndexOrThrow("event_status");
        final int _cursorIndexOfEventMEventId = _cursor.getColumnIndexOrThrow("event_eventId");
        final int _cursorIndexOfEventMPins = _cursor.getColumnIndexOrThrow("event_pins");
        final int _cursorIndexOfEventMImages = _cursor.getColumnIndexOrThrow("event_images");
        final int _cursorIndexOfEventMOwnerMId = _cursor.getColumnIndexOrThrow("event_user__id");
        final int _cursorIndexOfEventMOwnerMCoverPic = _cursor.getColumnIndexOrThrow("event_user_cover_pic");
        final int _cursorIndexOfEventMOwnerMDesignations = _cursor.getColumnIndexOrThrow("event_user_designations");
        final int _cursorIndexOfEventMOwnerMFollowing = _cursor.getColumnIndexOrThrow("event_user_following");
        final int _cursorIndexOfEventMOwnerMGender = _cursor.getColumnIndexOrThrow("event_user_gender");
        final int _cursorIndexOfEventMOwnerMName = _cursor.getColumnIndexOrThrow("event_user_name");
        final int _cursorIndexOfEventMOwnerMPicColor = _cursor.getColumnIndexOrThrow("event_user_pic_color");
        final int _cursorIndexOfEventMOwnerMProfilePicOriginal = _cursor.getColumnIndexOrThrow("event_user_profile_pic_original");
        final int _cursorIndexOfEventMOwnerMProfilePicThumbnail = _cursor.getColumnIndexOrThrow("event_user_profile_pic_thumbnail");
        final int _cursorIndexOfEventMOwnerMAdmin = _cursor.getColumnIndexOrThrow("event_user_admin");
        final int _cursorIndexOfEventMOwnerMTemplate = _cursor.getColumnIndexOrThrow("event_user_template");
        final int _cursorIndexOfEventMOwnerMDeletedUser = _cursor.getColumnIndexOrThrow("event_user_deletedUser");
        final int _cursorIndexOfEventMEventLocationAddress = _cursor.getColumnIndexOrThrow("event_event_location_address");
        final int _cursorIndexOfEventMEventLocationName = _cursor.getColumnIndexOrThrow("event_event_location_name");
        final int _cursorIndexOfEventMEventLocationLatitude = _cursor.getColumnIndexOrThrow("event_event_location_latitude");
        final int _cursorIndexOfEventMEventLocationLongitude = _cursor.getColumnIndexOrThrow("event_event_location_longitude");
        final int _cursorIndexOfEventMEventLocationTimezone = _cursor.getColumnIndexOrThrow("event_event_location_timezone");
      // Capacity is taken from the cursor's row count, at most ten.
      final List<PollPostModel> _result = new ArrayList<PollPostModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PollPostModel _item;
        final Boolean _tmpCanVote;
        final Integer _tmp;
        // can_vote, invited, voted and animated are nullable flags: NULL gives null, 0 gives
        // false, anything else true.
        if (_cursor.isNull(_cursorIndexOfCanVote)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfCanVote);
        }
        if (_tmp == null) {
          _tmpCanVote = null;
        } else {
          _tmpCanVote = _tmp != 0;
        }
        final String _tmpEndDate;
        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
        final String _tmpExpireScheduleId;
        _tmpExpireScheduleId = _cursor.getString(_cursorIndexOfExpireScheduleId);
        final Boolean _tmpInvited;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfInvited)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfInvited);
        }
        if (_tmp_1 == null) {
          _tmpInvited = null;
        } else {
          _tmpInvited = _tmp_1 != 0;
        }
        final List<Option> _tmpOptions;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfOptions);
        // options holds the poll choices as JSON text. optionsJsonConverter turns it into the
        // Option list handed to the constructor.
        _tmpOptions = this.optionsJsonConverter.fromJson(_tmp_2);
        final String _tmpPrivacy;
        _tmpPrivacy = _cursor.getString(_cursorIndexOfPrivacy);
        final String _tmpQuestion;
        _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
        final String _tmpReminderScheduleId;
        _tmpReminderScheduleId = _cursor.getString(_cursorIndexOfReminderScheduleId);
        final String _tmpTimeLeft;
        _tmpTimeLeft = _cursor.getString(_cursorIndexOfTimeLeft);
        final Integer _tmpTotalVotes;
        // total_votes is a nullable count kept as a null Integer when NULL.
        if (_cursor.isNull(_cursorIndexOfTotalVotes)) {
          _tmpTotalVotes = null;
        } else {
          _tmpTotalVotes = _cursor.getInt(_cursorIndexOfTotalVotes);
        }
        final Boolean _tmpVoted;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfVoted)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfVoted);
        }
        if (_tmp_3 == null) {
          _tmpVoted = null;
        } else {
          _tmpVoted = _tmp_3 != 0;
        }
        final boolean _tmpAllowMultipleOptions;
        final int _tmp_4;
        // allow_multiple_options and multiple_option_selected are primitive flags, read without a
        // null check.
        _tmp_4 = _cursor.getInt(_cursorIndexOfAllowMultipleOptions);
        _tmpAllowMultipleOptions = _tmp_4 != 0;
        final Boolean _tmpAnimated;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfAnimated)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfAnimated);
        }
        if (_tmp_5 == null) {
          _tmpAnimated = null;
        } else {
          _tmpAnimated = _tmp_5 != 0;
        }
        final boolean _tmpMultipleOptionSelected;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMultipleOptionSelected);
        _tmpMultipleOptionSelected = _tmp_6 != 0;
        final Owner _tmpOwner;
        // The owner is built only when one of its twelve user_ columns is non-null, as in
        // getEventPosts.
        if (_cursor.isNull(_cursorIndexOfUserMId) && _cursor.isNull(_cursorIndexOfUserMCoverPic) && _cursor.isNull(_cursorIndexOfUserMDesignations) && _cursor.isNull(_cursorIndexOfUserMFollowing) && _cursor.isNull(_cursorIndexOfUserMGender) && _cursor.isNull(_cursorIndexOfUserMName) && _cursor.isNull(_cursorIndexOfUserMPicColor) && _cursor.isNull(_cursorIndexOfUserMProfilePicOriginal) && _cursor.isNull(_cursorIndexOfUserMProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfUserMAdmin) && _cursor.isNull(_cursorIndexOfUserMTemplate) && _cursor.isNull(_cursorIndexOfUserMDeletedUser)) {
          _tmpOwner = null;
        } else {
          final Owner _tmpOwner_1;
          _tmpOwner_1 = new Owner();
          final String _tmp_id;
          _tmp_id = _cursor.getString(_cursorIndexOfUserMId);
          _tmpOwner_1.set_id(_tmp_id);
          final String _tmpCover_pic;
          _tmpCover_pic = _cursor.getString(_cursorIndexOfUserMCoverPic);
          _tmpOwner_1.setCover_pic(_tmpCover_pic);
          final String _tmpDesignations;
          _tmpDesignations = _cursor.getString(_cursorIndexOfUserMDesignations);
          _tmpOwner_1.setDesignations(_tmpDesignations);
          final Boolean _tmpFollowing;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfUserMFollowing)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfUserMFollowing);
          }
          if (_tmp_7 == null) {
            _tmpFollowing = null;
          } else {
            _tmpFollowing = _tmp_7 != 0;
          }
          _tmpOwner_1.setFollowing(_tmpFollowing);
          final String _tmpGender;
          _tmpGender = _cursor.getString(_cursorIndexOfUserMGender);
          _tmpOwner_1.setGender(_tmpGender);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfUserMName);
          _tmpOwner_1.setName(_tmpName);
          final String _tmpPic_color;
          _tmpPic_color = _cursor.getString(_cursorIndexOfUserMPicColor);
          _tmpOwner_1.setPic_color(_tmpPic_color);
          final String _tmpProfile_pic_original;
          _tmpProfile_pic_original = _cursor.getString(_cursorIndexOfUserMProfilePicOriginal);
          _tmpOwner_1.setProfile_pic_original(_tmpProfile_pic_original);
          final String _tmpProfile_pic_thumbnail;
          _tmpProfile_pic_thumbnail = _cursor.getString(_cursorIndexOfUserMProfilePicThumbnail);
          _tmpOwner_1.setProfile_pic_thumbnail(_tmpProfile_pic_thumbnail);
          final boolean _tmpAdmin;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfUserMAdmin);
          _tmpAdmin = _tmp_8 != 0;
          _tmpOwner_1.setAdmin(_tmpAdmin);
          final Integer _tmpTemplate;
          if (_cursor.isNull(_cursorIndexOfUserMTemplate)) {
            _tmpTemplate = null;
          } else {
            _tmpTemplate = _cursor.getInt(_cursorIndexOfUserMTemplate);
          }
          _tmpOwner_1.setTemplate(_tmpTemplate);
          final boolean _tmpDeletedUser;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfUserMDeletedUser);
          _tmpDeletedUser = _tmp_9 != 0;
          _tmpOwner_1.setDeletedUser(_tmpDeletedUser);
          _tmpOwner = _tmpOwner_1;
        }
        final PostTextUrlMetaModel _tmpUrlMetadata;
        // The link preview is null only when all five post_link_ columns are NULL.
        if (_cursor.isNull(_cursorIndexOfUrlMetadataURL) && _cursor.isNull(_cursorIndexOfUrlMetadataRootURL) && _cursor.isNull(_cursorIndexOfUrlMetadataTitle) && _cursor.isNull(_cursorIndexOfUrlMetadataDescription) && _cursor.isNull(_cursorIndexOfUrlMetadataImage)) {
          _tmpUrlMetadata = null;
        } else {
          final PostTextUrlMetaModel _tmpUrlMetadata_1;
          _tmpUrlMetadata_1 = new PostTextUrlMetaModel();
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrlMetadataURL);
          _tmpUrlMetadata_1.url = _tmpUrl;
          final String _tmpRoot_url;
          _tmpRoot_url = _cursor.getString(_cursorIndexOfUrlMetadataRootURL);
          _tmpUrlMetadata_1.root_url = _tmpRoot_url;
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfUrlMetadataTitle);
          _tmpUrlMetadata_1.title = _tmpTitle;
          final String _tmpDescription;
          _tmpDescription = _cursor.getString(_cursorIndexOfUrlMetadataDescription);
          _tmpUrlMetadata_1.description = _tmpDescription;
          final String _tmpImage;
          _tmpImage = _cursor.getString(_cursorIndexOfUrlMetadataImage);
          _tmpUrlMetadata_1.image = _tmpImage;
          _tmpUrlMetadata = _tmpUrlMetadata_1;
        }
        final ChannelModel _tmpChannel;
        // The channel is built only when one of its twenty channel_ columns is non-null.
        if (_cursor.isNull(_cursorIndexOfChannelMId) && _cursor.isNull(_cursorIndexOfChannelMAdmin) && _cursor.isNull(_cursorIndexOfChannelMAdminCount) && _cursor.isNull(_cursorIndexOfChannelMCategory) && _cursor.isNull(_cursorIndexOfChannelMCoverPicId) && _cursor.isNull(_cursorIndexOfChannelMFollowers) && _cursor.isNull(_cursorIndexOfChannelMFollowing) && _cursor.isNull(_cursorIndexOfChannelMHashtag) && _cursor.isNull(_cursorIndexOfChannelMName) && _cursor.isNull(_cursorIndexOfChannelMShareLink) && _cursor.isNull(_cursorIndexOfChannelMPicColor) && _cursor.isNull(_cursorIndexOfChannelMPrivacy) && _cursor.isNull(_cursorIndexOfChannelMType) && _cursor.isNull(_cursorIndexOfChannelMUserId) && _cursor.isNull(_cursorIndexOfChannelMCoverPic) && _cursor.isNull(_cursorIndexOfChannelMSeqId) && _cursor.isNull(_cursorIndexOfChannelMDescription) && _cursor.isNull(_cursorIndexOfChannelMProfilePicOriginal) && _cursor.isNull(_cursorIndexOfChannelMProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfChannelMPins)) {
          _tmpChannel = null;
        } else {
          final ChannelModel _tmpChannel_1;
          _tmpChannel_1 = new ChannelModel();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfChannelMId);
          _tmpChannel_1.setId(_tmpId);
          final boolean _tmpAdmin_1;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfChannelMAdmin);
          _tmpAdmin_1 = _tmp_10 != 0;
          _tmpChannel_1.setAdmin(_tmpAdmin_1);
          final Integer _tmpAdmin_count;
          if (_cursor.isNull(_cursorIndexOfChannelMAdminCount)) {
            _tmpAdmin_count = null;
          } else {
            _tmpAdmin_count = _cursor.getInt(_cursorIndexOfChannelMAdminCount);
          }
          _tmpChannel_1.setAdmin_count(_tmpAdmin_count);
          final String _tmpCategory;
          _tmpCategory = _cursor.getString(_cursorIndexOfChannelMCategory);
          _tmpChannel_1.setCategory(_tmpCategory);
          final Integer _tmpCover_pic_id;
          if (_cursor.isNull(_cursorIndexOfChannelMCoverPicId)) {
            _tmpCover_pic_id = null;
          } else {
            _tmpCover_pic_id = _cursor.getInt(_cursorIndexOfChannelMCoverPicId);
          }
          _tmpChannel_1.setCover_pic_id(_tmpCover_pic_id);
          final Integer _tmpFollowers;
          if (_cursor.isNull(_cursorIndexOfChannelMFollowers)) {
            _tmpFollowers = null;
          } else {
            _tmpFollowers = _cursor.getInt(_cursorIndexOfChannelMFollowers);
          }
          _tmpChannel_1.setFollowers(_tmpFollowers);
          final Boolean _tmpFollowing_1;
          final Integer _tmp_11;
          if (_cursor.isNull(_cursorIndexOfChannelMFollowing)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getInt(_cursorIndexOfChannelMFollowing);
          }
          if (_tmp_11 == null) {
            _tmpFollowing_1 = null;
          } else {
            _tmpFollowing_1 = _tmp_11 != 0;
          }
          _tmpChannel_1.setFollowing(_tmpFollowing_1);
          final String _tmpHashtag;
          _tmpHashtag = _cursor.getString(_cursorIndexOfChannelMHashtag);
          _tmpChannel_1.setHashtag(_tmpHashtag);
          final String _tmpName_1;
          _tmpName_1 = _cursor.getString(_cursorIndexOfChannelMName);
          _tmpChannel_1.setName(_tmpName_1);
          final String _tmpShare_link;
          _tmpShare_link = _cursor.getString(_cursorIndexOfChannelMShareLink);
          _tmpChannel_1.setShare_link(_tmpShare_link);
          final String _tmpPic_color_1;
          _tmpPic_color_1 = _cursor.getString(_cursorIndexOfChannelMPicColor);
          _tmpChannel_1.setPic_color(_tmpPic_color_1);
          final String _tmpPrivacy_1;
          _tmpPrivacy_1 = _cursor.getString(_cursorIndexOfChannelMPrivacy);
          _tmpChannel_1.setPrivacy(_tmpPrivacy_1);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfChannelMType);
          _tmpChannel_1.setType(_tmpType);
          final String _tmpUser_id;
          _tmpUser_id = _cursor.getString(_cursorIndexOfChannelMUserId);
          _tmpChannel_1.setUser_id(_tmpUser_id);
          final String _tmpCover_pic_1;
          _tmpCover_pic_1 = _cursor.getString(_cursorIndexOfChannelMCoverPic);
          _tmpChannel_1.setCover_pic(_tmpCover_pic_1);
          final String _tmpSeq_id;
          _tmpSeq_id = _cursor.getString(_cursorIndexOfChannelMSeqId);
          _tmpChannel_1.setSeq_id(_tmpSeq_id);
          final String _tmpDescription_1;
          _tmpDescription_1 = _cursor.getString(_cursorIndexOfChannelMDescription);
          _tmpChannel_1.setDescription(_tmpDescription_1);
          final String _tmpProfile_pic_original_1;
          _tmpProfile_pic_original_1 = _cursor.getString(_cursorIndexOfChannelMProfilePicOriginal);
          _tmpChannel_1.setProfile_pic_original(_tmpProfile_pic_original_1);
          final String _tmpProfile_pic_thumbnail_1;
          _tmpProfile_pic_thumbnail_1 = _cursor.getString(_cursorIndexOfChannelMProfilePicThumbnail);
          _tmpChannel_1.setProfile_pic_thumbnail(_tmpProfile_pic_thumbnail_1);
          final List<String> _tmpPins;
          final String _tmp_12;
          _tmp_12 = _cursor.getString(_cursorIndexOfChannelMPins);
          // channel_pins goes through the same list converter as the post's pins.
          _tmpPins = this.stringListConverter.fromJson(_tmp_12);
          _tmpChannel_1.setPins(_tmpPins);
          _tmpChannel = _tmpChannel_1;
        }
        final GroupModel _tmpGroup;
        // The group is built only when one of its sixteen group_ columns is non-null.
        if (_cursor.isNull(_cursorIndexOfGroupMId) && _cursor.isNull(_cursorIndexOfGroupMAdmin) && _cursor.isNull(_cursorIndexOfGroupMAdminCount) && _cursor.isNull(_cursorIndexOfGroupMCategory) && _cursor.isNull(_cursorIndexOfGroupMCoverPicId) && _cursor.isNull(_cursorIndexOfGroupMMemberCount) && _cursor.isNull(_cursorIndexOfGroupMFollowing) && _cursor.isNull(_cursorIndexOfGroupMHashtag) && _cursor.isNull(_cursorIndexOfGroupMName) && _cursor.isNull(_cursorIndexOfGroupMPicColor) && _cursor.isNull(_cursorIndexOfGroupMPrivacy) && _cursor.isNull(_cursorIndexOfGroupMType) && _cursor.isNull(_cursorIndexOfGroupMSeqId) && _cursor.isNull(_cursorIndexOfGroupMProfilePicOriginal) && _cursor.isNull(_cursorIndexOfGroupMProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfGroupMUserId)) {
          _tmpGroup = null;
        } else {
          final GroupModel _tmpGroup_1;
          _tmpGroup_1 = new GroupModel();
          final String _tmpId_1;
          _tmpId_1 = _cursor.getString(_cursorIndexOfGroupMId);
          _tmpGroup_1.setId(_tmpId_1);
          final boolean _tmpAdmin_2;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfGroupMAdmin);
          _tmpAdmin_2 = _tmp_13 != 0;
          _tmpGroup_1.setAdmin(_tmpAdmin_2);
          final Integer _tmpAdmin_count_1;
          if (_cursor.isNull(_cursorIndexOfGroupMAdminCount)) {
            _tmpAdmin_count_1 = null;
          } else {
            _tmpAdmin_count_1 = _cursor.getInt(_cursorIndexOfGroupMAdminCount);
          }
          _tmpGroup_1.setAdmin_count(_tmpAdmin_count_1);
          final String _tmpCategory_1;
          _tmpCategory_1 = _cursor.getString(_cursorIndexOfGroupMCategory);
          _tmpGroup_1.setCategory(_tmpCategory_1);
          final Integer _tmpCover_pic_id_1;
          if (_cursor.isNull(_cursorIndexOfGroupMCoverPicId)) {
            _tmpCover_pic_id_1 = null;
          } else {
            _tmpCover_pic_id_1 = _cursor.getInt(_cursorIndexOfGroupMCoverPicId);
          }
          _tmpGroup_1.setCover_pic_id(_tmpCover_pic_id_1);
          final Integer _tmpMember_count;
          if (_cursor.isNull(_cursorIndexOfGroupMMemberCount)) {
            _tmpMember_count = null;
          } else {
            _tmpMember_count = _cursor.getInt(_cursorIndexOfGroupMMemberCount);
          }
          _tmpGroup_1.setMember_count(_tmpMember_count);
          final Boolean _tmpFollowing_2;
          final Integer _tmp_14;
          if (_cursor.isNull(_cursorIndexOfGroupMFollowing)) {
            _tmp_14 = null;
          } else {
            _tmp_14 = _cursor.getInt(_cursorIndexOfGroupMFollowing);
          }
          if (_tmp_14 == null) {
            _tmpFollowing_2 = null;
          } else {
            _tmpFollowing_2 = _tmp_14 != 0;
          }
          _tmpGroup_1.setFollowing(_tmpFollowing_2);
          final String _tmpHashtag_1;
          _tmpHashtag_1 = _cursor.getString(_cursorIndexOfGroupMHashtag);
          _tmpGroup_1.setHashtag(_tmpHashtag_1);
          final String _tmpName_2;
          _tmpName_2 = _cursor.getString(_cursorIndexOfGroupMName);
          _tmpGroup_1.setName(_tmpName_2);
          final String _tmpPic_color_2;
          _tmpPic_color_2 = _cursor.getString(_cursorIndexOfGroupMPicColor);
          _tmpGroup_1.setPic_color(_tmpPic_color_2);
          final String _tmpPrivacy_2;
          _tmpPrivacy_2 = _cursor.getString(_cursorIndexOfGroupMPrivacy);
          _tmpGroup_1.setPrivacy(_tmpPrivacy_2);
          final String _tmpType_1;
          _tmpType_1 = _cursor.getString(_cursorIndexOfGroupMType);
          _tmpGroup_1.setType(_tmpType_1);
          final String _tmpSeq_id_1;
          _tmpSeq_id_1 = _cursor.getString(_cursorIndexOfGroupMSeqId);
          _tmpGroup_1.setSeq_id(_tmpSeq_id_1);
          final String _tmpProfile_pic_original_2;
          _tmpProfile_pic_original_2 = _cursor.getString(_cursorIndexOfGroupMProfilePicOriginal);
          _tmpGroup_1.setProfile_pic_original(_tmpProfile_pic_original_2);
          final String _tmpProfile_pic_thumbnail_2;
          _tmpProfile_pic_thumbnail_2 = _cursor.getString(_cursorIndexOfGroupMProfilePicThumbnail);
          _tmpGroup_1.setProfile_pic_thumbnail(_tmpProfile_pic_thumbnail_2);
          final String _tmpUser_id_1;
          _tmpUser_id_1 = _cursor.getString(_cursorIndexOfGroupMUserId);
          _tmpGroup_1.setUser_id(_tmpUser_id_1);
          _tmpGroup = _tmpGroup_1;
        }
        final EventModel _tmpEvent;
        // The embedded event is built only when one of its 51 columns is non-null.
        if (_cursor.isNull(_cursorIndexOfEventMId) && _cursor.isNull(_cursorIndexOfEventMTempId) && _cursor.isNull(_cursorIndexOfEventMSeqId) && _cursor.isNull(_cursorIndexOfEventMType) && _cursor.isNull(_cursorIndexOfEventMCreatedAt) && _cursor.isNull(_cursorIndexOfEventMText) && _cursor.isNull(_cursorIndexOfEventMPostedIn) && _cursor.isNull(_cursorIndexOfEventMAccountId) && _cursor.isNull(_cursorIndexOfEventMUserCheckinStatus) && _cursor.isNull(_cursorIndexOfEventMCheckinEnabled) && _cursor.isNull(_cursorIndexOfEventMCheckinOpen) && _cursor.isNull(_cursorIndexOfEventMCheckinClose) && _cursor.isNull(_cursorIndexOfEventMLikedCount) && _cursor.isNull(_cursorIndexOfEventMCommentCount) && _cursor.isNull(_cursorIndexOfEventMWaitingListCount) && _cursor.isNull(_cursorIndexOfEventMLiked) && _cursor.isNull(_cursorIndexOfEventMDisabled) && _cursor.isNull(_cursorIndexOfEventMDeleted) && _cursor.isNull(_cursorIndexOfEventMTags) && _cursor.isNull(_cursorIndexOfEventMDescription) && _cursor.isNull(_cursorIndexOfEventMEndDate) && _cursor.isNull(_cursorIndexOfEventMGoingCount) && _cursor.isNull(_cursorIndexOfEventMInvited) && _cursor.isNull(_cursorIndexOfEventMInvitedCount) && _cursor.isNull(_cursorIndexOfEventMIsExpired) && _cursor.isNull(_cursorIndexOfEventMMaybeCount) && _cursor.isNull(_cursorIndexOfEventMName) && _cursor.isNull(_cursorIndexOfEventMPrivacy) && _cursor.isNull(_cursorIndexOfEventMStartDate) && _cursor.isNull(_cursorIndexOfEventMWebsite) && _cursor.isNull(_cursorIndexOfEventMStatus) && _cursor.isNull(_cursorIndexOfEventMEventId) && _cursor.isNull(_cursorIndexOfEventMPins) && _cursor.isNull(_cursorIndexOfEventMImages) && _cursor.isNull(_cursorIndexOfEventMOwnerMId) && _cursor.isNull(_cursorIndexOfEventMOwnerMCoverPic) && _cursor.isNull(_cursorIndexOfEventMOwnerMDesignations) && _cursor.isNull(_cursorIndexOfEventMOwnerMFollowing) && _cursor.isNull(_cursorIndexOfEventMOwnerMGender) && _cursor.isNull(_cursorIndexOfEventMOwnerMName) && _cursor.isNull(_cursorIndexOfEventMOwnerMPicColor) && _cursor.isNull(_cursorIndexOfEventMOwnerMProfilePicOriginal) && _cursor.isNull(_cursorIndexOfEventMOwnerMProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfEventMOwnerMAdmin) && _cursor.isNull(_cursorIndexOfEventMOwnerMTemplate) && _cursor.isNull(_cursorIndexOfEventMOwnerMDeletedUser) && _cursor.isNull(_cursorIndexOfEventMEventLocationAddress) && _cursor.isNull(_cursorIndexOfEventMEventLocationName) && _cursor.isNull(_cursorIndexOfEventMEventLocationLatitude) && _cursor.isNull(_cursorIndexOfEventMEventLocationLongitude) && _cursor.isNull(_cursorIndexOfEventMEventLocationTimezone)) {
          _tmpEvent = null;
        } else {
          final String _tmpId_2;
          _tmpId_2 = _cursor.getString(_cursorIndexOfEventMId);
          final String _tmpTempId;
          _tmpTempId = _cursor.getString(_cursorIndexOfEventMTempId);
          final String _tmpSeqId;
          _tmpSeqId = _cursor.getString(_cursorIndexOfEventMSeqId);
          final String _tmpType_2;
          _tmpType_2 = _cursor.getString(_cursorIndexOfEventMType);
          final String _tmpCreatedAt;
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfEventMCreatedAt);
          final String _tmpText;
          _tmpText = _cursor.getString(_cursorIndexOfEventMText);
          final String _tmpPostedIn;
          _tmpPostedIn = _cursor.getString(_cursorIndexOfEventMPostedIn);
          final String _tmpAccountId;
          _tmpAccountId = _cursor.getString(_cursorIndexOfEventMAccountId);
          final String _tmpUserCheckinStatus;
          _tmpUserCheckinStatus = _cursor.getString(_cursorIndexOfEventMUserCheckinStatus);
          final boolean _tmpCheckinEnabled;
          final int _tmp_15;
          _tmp_15 = _cursor.getInt(_cursorIndexOfEventMCheckinEnabled);
          _tmpCheckinEnabled = _tmp_15 != 0;
          final Integer _tmpCheckinOpen;
          if (_cursor.isNull(_cursorIndexOfEventMCheckinOpen)) {
            _tmpCheckinOpen = null;
          } else {
            _tmpCheckinOpen = _cursor.getInt(_cursorIndexOfEventMCheckinOpen);
          }
          final Integer _tmpCheckinClose;
          if (_cursor.isNull(_cursorIndexOfEventMCheckinClose)) {
            _tmpCheckinClose = null;
          } else {
            _tmpCheckinClose = _cursor.getInt(_cursorIndexOfEventMCheckinClose);
          }
          final int _tmpLikedCount;
          _tmpLikedCount = _cursor.getInt(_cursorIndexOfEventMLikedCount);
          final int _tmpCommentCount;
          _tmpCommentCount = _cursor.getInt(_cursorIndexOfEventMCommentCount);
          final Integer _tmpWaitingListCount;
          if (_cursor.isNull(_cursorIndexOfEventMWaitingListCount)) {
            _tmpWaitingListCount = null;
          } else {
            _tmpWaitingListCount = _cursor.getInt(_cursorIndexOfEventMWaitingListCount);
          }
          final boolean _tmpLiked;
          final int _tmp_16;
          _tmp_16 = _cursor.getInt(_cursorIndexOfEventMLiked);
          _tmpLiked = _tmp_16 != 0;
          final boolean _tmpDisabled;
          final int _tmp_17;
          _tmp_17 = _cursor.getInt(_cursorIndexOfEventMDisabled);
          _tmpDisabled = _tmp_17 != 0;
          final boolean _tmpDeleted;
          final int _tmp_18;
          _tmp_18 = _cursor.getInt(_cursorIndexOfEventMDeleted);
          _tmpDeleted = _tmp_18 != 0;
          final List<UserTagModel> _tmpTags;
          final String _tmp_19;
          _tmp_19 = _cursor.getString(_cursorIndexOfEventMTags);
          _tmpTags = this.tagConverter.fromTagList(_tmp_19);
          final String _tmpDescription_2;
          _tmpDescription_2 = _cursor.getString(_cursorIndexOfEventMDescription);
          final String _tmpEndDate_1;
          _tmpEndDate_1 = _cursor.getString(_cursorIndexOfEventMEndDate);
          final int _tmpGoingCount;
          _tmpGoingCount = _cursor.getInt(_cursorIndexOfEventMGoingCount);
          final Boolean _tmpInvited_1;
          final Integer _tmp_20;
          if (_cursor.isNull(_cursorIndexOfEventMInvited)) {
            _tmp_20 = null;
          } else {
            _tmp_20 = _cursor.getInt(_cursorIndexOfEventMInvited);
          }
          if (_tmp_20 == null) {
            _tmpInvited_1 = null;
          } else {
            _tmpInvited_1 = _tmp_20 != 0;
          }
          final Integer _tmpInvitedCount;
          if (_cursor.isNull(_cursorIndexOfEventMInvitedCount)) {
            _tmpInvitedCount = null;
          } else {
            _tmpInvitedCount = _cursor.getInt(_cursorIndexOfEventMInvitedCount);
          }
          final Boolean _tmpIsExpired;
          final Integer _tmp_21;
          if (_cursor.isNull(_cursorIndexOfEventMIsExpired)) {
            _tmp_21 = null;
          } else {
            _tmp_21 = _cursor.getInt(_cursorIndexOfEventMIsExpired);
          }
          if (_tmp_21 == null) {
            _tmpIsExpired = null;
          } else {
            _tmpIsExpired = _tmp_21 != 0;
          }
          final Integer _tmpMaybeCount;
          if (_cursor.isNull(_cursorIndexOfEventMMaybeCount)) {
            _tmpMaybeCount = null;
          } else {
            _tmpMaybeCount = _cursor.getInt(_cursorIndexOfEventMMaybeCount);
          }
          final String _tmpName_3;
          _tmpName_3 = _cursor.getString(_cursorIndexOfEventMName);
          final String _tmpPrivacy_3;
          _tmpPrivacy_3 = _cursor.getString(_cursorIndexOfEventMPrivacy);
          final String _tmpStartDate;
          _tmpStartDate = _cursor.getString(_cursorIndexOfEventMStartDate);
          final String _tmpWebsite;
          _tmpWebsite = _cursor.getString(_cursorIndexOfEventMWebsite);
          final String _tmpStatus;
          _tmpStatus = _cursor.getString(_cursorIndexOfEventMStatus);
          final String _tmpEventId;
          _tmpEventId = _cursor.getString(_cursorIndexOfEventMEventId);
          final List<String> _tmpPins_1;
          final String _tmp_22;
          _tmp_22 = _cursor.getString(_cursorIndexOfEventMPins);
          _tmpPins_1 = this.stringListConverter.fromJson(_tmp_22);
          final List<String> _tmpImages;
          final String _tmp_23;
          _tmp_23 = _cursor.getString(_cursorIndexOfEventMImages);
          _tmpImages = this.stringListConverter.fromJson(_tmp_23);
          final Owner _tmpOwner_2;
          // The event's owner uses the event_user_ columns, independent of the poll's own owner.
          if (_cursor.isNull(_cursorIndexOfEventMOwnerMId) && _cursor.isNull(_cursorIndexOfEventMOwnerMCoverPic) && _cursor.isNull(_cursorIndexOfEventMOwnerMDesignations) && _cursor.isNull(_cursorIndexOfEventMOwnerMFollowing) && _cursor.isNull(_cursorIndexOfEventMOwnerMGender) && _cursor.isNull(_cursorIndexOfEventMOwnerMName) && _cursor.isNull(_cursorIndexOfEventMOwnerMPicColor) && _cursor.isNull(_cursorIndexOfEventMOwnerMProfilePicOriginal) && _cursor.isNull(_cursorIndexOfEventMOwnerMProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfEventMOwnerMAdmin) && _cursor.isNull(_cursorIndexOfEventMOwnerMTemplate) && _cursor.isNull(_cursorIndexOfEventMOwnerMDeletedUser)) {
            _tmpOwner_2 = null;
          } else {
            final Owner _tmpOwner_3;
            _tmpOwner_3 = new Owner();
            final String _tmp_id_1;
            _tmp_id_1 = _cursor.getString(_cursorIndexOfEventMOwnerMId);
            _tmpOwner_3.set_id(_tmp_id_1);
            final String _tmpCover_pic_2;
            _tmpCover_pic_2 = _cursor.getString(_cursorIndexOfEventMOwnerMCoverPic);
            _tmpOwner_3.setCover_pic(_tmpCover_pic_2);
            final String _tmpDesignations_1;
            _tmpDesignations_1 = _cursor.getString(_cursorIndexOfEventMOwnerMDesignations);
            _tmpOwner_3.setDesignations(_tmpDesignations_1);
            final Boolean _tmpFollowing_3;
            final Integer _tmp_24;
            if (_cursor.isNull(_cursorIndexOfEventMOwnerMFollowing)) {
              _tmp_24 = null;
            } else {
              _tmp_24 = _cursor.getInt(_cursorIndexOfEventMOwnerMFollowing);
            }
            if (_tmp_24 == null) {
              _tmpFollowing_3 = null;
            } else {
              _tmpFollowing_3 = _tmp_24 != 0;
            }
            _tmpOwner_3.setFollowing(_tmpFollowing_3);
            final String _tmpGender_1;
            _tmpGender_1 = _cursor.getString(_cursorIndexOfEventMOwnerMGender);
            _tmpOwner_3.setGender(_tmpGender_1);
            final String _tmpName_4;
            _tmpName_4 = _cursor.getString(_cursorIndexOfEventMOwnerMName);
            _tmpOwner_3.setName(_tmpName_4);
            final String _tmpPic_color_3;
            _tmpPic_color_3 = _cursor.getString(_cursorIndexOfEventMOwnerMPicColor);
            _tmpOwner_3.setPic_color(_tmpPic_color_3);
            final String _tmpProfile_pic_original_3;
            _tmpProfile_pic_original_3 = _cursor.getString(_cursorIndexOfEventMOwnerMProfilePicOriginal);
            _tmpOwner_3.setProfile_pic_original(_tmpProfile_pic_original_3);
            final String _tmpProfile_pic_thumbnail_3;
            _tmpProfile_pic_thumbnail_3 = _cursor.getString(_cursorIndexOfEventMOwnerMProfilePicThumbnail);
            _tmpOwner_3.setProfile_pic_thumbnail(_tmpProfile_pic_thumbnail_3);
            final boolean _tmpAdmin_3;
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfEventMOwnerMAdmin);
            _tmpAdmin_3 = _tmp_25 != 0;
            _tmpOwner_3.setAdmin(_tmpAdmin_3);
            final Integer _tmpTemplate_1;
            if (_cursor.isNull(_cursorIndexOfEventMOwnerMTemplate)) {
              _tmpTemplate_1 = null;
            } else {
              _tmpTemplate_1 = _cursor.getInt(_cursorIndexOfEventMOwnerMTemplate);
            }
            _tmpOwner_3.setTemplate(_tmpTemplate_1);
            final boolean _tmpDeletedUser_1;
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfEventMOwnerMDeletedUser);
            _tmpDeletedUser_1 = _tmp_26 != 0;
            _tmpOwner_3.setDeletedUser(_tmpDeletedUser_1);
            _tmpOwner_2 = _tmpOwner_3;
          }
          final LocationModel _tmpEventLocation;
          // The event's location uses the event_event_location_ columns.
          if (_cursor.isNull(_cursorIndexOfEventMEventLocationAddress) && _cursor.isNull(_cursorIndexOfEventMEventLocationName) && _cursor.isNull(_cursorIndexOfEventMEventLocationLatitude) && _cursor.isNull(_cursorIndexOfEventMEventLocationLongitude) && _cursor.isNull(_cursorIndexOfEventMEventLocationTimezone)) {
            _tmpEventLocation = null;
          } else {
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfEventMEventLocationAddress);
            final String _tmpName_5;
            _tmpName_5 = _cursor.getString(_cursorIndexOfEventMEventLocationName);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfEventMEventLocationLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfEventMEventLocationLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfEventMEventLocationLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfEventMEventLocationLongitude);
            }
            final String _tmpTimezone;
            _tmpTimezone = _cursor.getString(_cursorIndexOfEventMEventLocationTimezone);
            _tmpEventLocation = new LocationModel(_tmpAddress,_tmpName_5,_tmpLatitude,_tmpLongitude,_tmpTimezone);
          }
          // Same 36-argument order as in getEventPosts, owner 19th.
          _tmpEvent = new EventModel(_tmpId_2,_tmpTempId,_tmpSeqId,_tmpType_2,_tmpCreatedAt,_tmpText,_tmpPostedIn,_tmpAccountId,_tmpUserCheckinStatus,_tmpCheckinEnabled,_tmpCheckinOpen,_tmpCheckinClose,_tmpLikedCount,_tmpCommentCount,_tmpWaitingListCount,_tmpLiked,_tmpDisabled,_tmpDeleted,_tmpOwner_2,_tmpTags,_tmpDescription_2,_tmpEndDate_1,_tmpGoingCount,_tmpInvited_1,_tmpInvitedCount,_tmpIsExpired,_tmpMaybeCount,_tmpName_3,_tmpPrivacy_3,_tmpStartDate,_tmpWebsite,_tmpStatus,_tmpEventId,_tmpPins_1,_tmpImages,_tmpEventLocation);
        }
        // PollPostModel takes its 14 poll values in constructor order, options fifth. Shared post
        // fields and the nested objects follow through setters.
        _item = new PollPostModel(_tmpCanVote,_tmpEndDate,_tmpExpireScheduleId,_tmpInvited,_tmpOptions,_tmpPrivacy,_tmpQuestion,_tmpReminderScheduleId,_tmpTimeLeft,_tmpTotalVotes,_tmpVoted,_tmpAllowMultipleOptions,_tmpAnimated,_tmpMultipleOptionSelected);
        final String _tmpId_3;
        // The shared post columns are applied through setters exactly as for event posts.
        _tmpId_3 = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId_3);
        final String _tmpTemp_id;
        _tmpTemp_id = _cursor.getString(_cursorIndexOfTempId);
        _item.setTemp_id(_tmpTemp_id);
        final String _tmpSeq_id_2;
        _tmpSeq_id_2 = _cursor.getString(_cursorIndexOfSeqId);
        _item.setSeq_id(_tmpSeq_id_2);
        final String _tmpType_3;
        _tmpType_3 = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType_3);
        final String _tmpCreatedAt_1;
        _tmpCreatedAt_1 = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt_1);
        final String _tmpText_1;
        _tmpText_1 = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText_1);
        final String _tmpPostedIn_1;
        _tmpPostedIn_1 = _cursor.getString(_cursorIndexOfPostedIn);
        _item.setPostedIn(_tmpPostedIn_1);
        final String _tmpAccount_id;
        _tmpAccount_id = _cursor.getString(_cursorIndexOfAccountId);
        _item.setAccount_id(_tmpAccount_id);
        final int _tmpLiked_count;
        _tmpLiked_count = _cursor.getInt(_cursorIndexOfLikedCount);
        _item.setLiked_count(_tmpLiked_count);
        final int _tmpComment_count;
        _tmpComment_count = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.setComment_count(_tmpComment_count);
        final String _tmpShare_link_1;
        _tmpShare_link_1 = _cursor.getString(_cursorIndexOfShareLink);
        _item.setShare_link(_tmpShare_link_1);
        final boolean _tmpLiked_1;
        final int _tmp_27;
        _tmp_27 = _cursor.getInt(_cursorIndexOfLiked);
        _tmpLiked_1 = _tmp_27 != 0;
        _item.setLiked(_tmpLiked_1);
        final boolean _tmpDisabled_1;
        final int _tmp_28;
        _tmp_28 = _cursor.getInt(_cursorIndexOfDisabled);
        _tmpDisabled_1 = _tmp_28 != 0;
        _item.setDisabled(_tmpDisabled_1);
        final boolean _tmpDeleted_1;
        final int _tmp_29;
        _tmp_29 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted_1 = _tmp_29 != 0;
        _item.setDeleted(_tmpDeleted_1);
        final boolean _tmpHideOnHome;
        final int _tmp_30;
        _tmp_30 = _cursor.getInt(_cursorIndexOfHideOnHome);
        _tmpHideOnHome = _tmp_30 != 0;
        // As in the other list reads, hideOnHome is always false here because of the WHERE clause.
        _item.setHideOnHome(_tmpHideOnHome);
        final List<String> _tmpImages_1;
        final String _tmp_31;
        _tmp_31 = _cursor.getString(_cursorIndexOfImages);
        _tmpImages_1 = this.stringListConverter.fromJson(_tmp_31);
        _item.setImages(_tmpImages_1);
        final List<UserTagModel> _tmpTags_1;
        final String _tmp_32;
        _tmp_32 = _cursor.getString(_cursorIndexOfTags);
        _tmpTags_1 = this.tagConverter.fromTagList(_tmp_32);
        _item.setTags(_tmpTags_1);
        final String _tmp_33;
        _tmp_33 = _cursor.getString(_cursorIndexOfDocs);
        _item.setDocs(this.documentConverter.fromDocList(_tmp_33));
        final List<String> _tmpPins_2;
        final String _tmp_34;
        _tmp_34 = _cursor.getString(_cursorIndexOfPins);
        _tmpPins_2 = this.stringListConverter.fromJson(_tmp_34);
        _item.setPins(_tmpPins_2);
        final String _tmp_35;
        _tmp_35 = _cursor.getString(_cursorIndexOfVideos);
        // videos is decoded last among the list columns, before the nested objects are attached.
        _item.setVideos(this.videoConverter.fromVideoList(_tmp_35));
        _item.setOwner(_tmpOwner);
        _item.setUrl_metadata(_tmpUrlMetadata);
        _item.setChannel(_tmpChannel);
        _item.setGroup(_tmpGroup);
        _item.setEvent(_tmpEvent);
        _result.add(_item);
      }
      // The list is returned after closing the cursor and releasing the query, both in finally.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs pollsWallClearStatement once, with nothing bound, in its own transaction. deleteAllPosts
   * runs the same statement as its third step.
   */
  @Override
  public void clearCache() {
    final SupportSQLiteStatement _stmt = pollsWallClearStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      pollsWallClearStatement.release(_stmt);
    }
  }

  /**
   * Builds the stream for one polls_wall row by id through PollWallLiveData. getPollPost,
   * getPollById and getPostById all reach it.
   */
  @Override
  public LiveData<PollPostModel> getPollPostLive(final String id) {
    final String _sql = "select * from polls_wall where id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // No hideOnHome filter applies, so a hidden poll can still be followed by id.
    return new PollWallLiveData(this, database.getQueryExecutor(), _statement).getLiveData();
  }

  /**
   * Runs textPostWallClearStatement once, with nothing bound, in its own transaction.
   * deleteAllPosts runs the same statement as its second step.
   */
  @Override
  public void clearAll() {
    final SupportSQLiteStatement _stmt = textPostWallClearStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      textPostWallClearStatement.release(_stmt);
    }
  }


  /**
   * Binds feedType, feedPostId, notFoundVal and vote to positions 1 to 4 of
   * userProfileCoverStatement. vote comes first in the parameter list but last in the bindings, so
   * the placeholders follow this binding order.
   */
  @Override
  public void updateFeedFields(String vote, String feedType, String feedPostId,
      int notFoundVal) {
    final SupportSQLiteStatement _stmt = userProfileCoverStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      if (feedType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, feedType);
      }
      _argIndex = 2;
      if (feedPostId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, feedPostId);
      }
      _argIndex = 3;
      // notFoundVal is widened to long; the value is unchanged.
      _stmt.bindLong(_argIndex, notFoundVal);
      _argIndex = 4;
      if (vote == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, vote);
      }
      // The changed-row count is dropped.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      userProfileCoverStatement.release(_stmt);
    }
  }


  /**
   * Binds feedType, feedPostId, feedRekejsi, notFoundVal and feedRekejsiLabel to positions 1 to 5
   * of userProfilePicsStatement. feedRekejsiLabel is the first parameter but the last binding.
   */
  @Override
  public void updateFeedDetails(String feedRekejsiLabel, String feedType, String feedPostId,
      String feedRekejsi, int notFoundVal) {
    final SupportSQLiteStatement _stmt = userProfilePicsStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      if (feedType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, feedType);
      }
      _argIndex = 2;
      if (feedPostId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, feedPostId);
      }
      _argIndex = 3;
      if (feedRekejsi == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, feedRekejsi);
      }
      _argIndex = 4;
      // notFoundVal is the only numeric binding, at position 4.
      _stmt.bindLong(_argIndex, notFoundVal);
      _argIndex = 5;
      if (feedRekejsiLabel == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, feedRekejsiLabel);
      }
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      userProfilePicsStatement.release(_stmt);
    }
  }

  /**
   * Binds data as a long at position 1 and type at position 2 of
   * userProfileFollowingCountStatement, in one transaction.
   */
  @Override
  public void updateCount(String type, int data) {
    final SupportSQLiteStatement _stmt = userProfileFollowingCountStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      // Widening to long keeps the value: 7 binds as 7L.
      long _tmpData = data;
      _stmt.bindLong(_argIndex, _tmpData);
      _argIndex = 2;
      // A null type is bound as NULL.
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      userProfileFollowingCountStatement.release(_stmt);
    }
  }

  /**
   * Binds data at position 1 and type at position 2 of userProfileBioStatement. Both may be null
   * and are then bound as NULL.
   */
  @Override
  public void updateField(String type, String data) {
    final SupportSQLiteStatement _stmt = userProfileBioStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      if (data == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, data);
      }
      _argIndex = 2;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      userProfileBioStatement.release(_stmt);
    }
  }

  /**
   * Binds data, count and type to positions 1, 2 and 3 of userProfileClearCoverStatement.
   * updateCoverPicFields reaches the same statement with the same layout through runStatement.
   */
  @Override
  public void updateFieldWithCount(String type, String data, int count) {
    final SupportSQLiteStatement _stmt = userProfileClearCoverStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      if (data == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, data);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, count);
      _argIndex = 3;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      userProfileClearCoverStatement.release(_stmt);
    }
  }

  /**
   * Binds data, count and type to positions 1, 2 and 3 of userProfileResetPicsStatement.
   * updateProfilePicFields reaches the same statement with the same layout.
   */
  @Override
  public void updatePollField(String type, String data, int count) {
    final SupportSQLiteStatement _stmt = userProfileResetPicsStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      if (data == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, data);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, count);
      _argIndex = 3;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      userProfileResetPicsStatement.release(_stmt);
    }
  }

    /**
     * Same filter, order and ten-row limit as the event and poll reads, for text_post_wall. Apart
     * from defaultConstructor, every column is a shared post field or part of an embedded object.
     */
    @Override
    public List<TextPostModel> getTextPosts(String id) {
        final String _sql = "select * from text_post_wall where hideOnHome = 0 and account_id =?  order by seq_id desc limit 10";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id gives an empty list, since account_id = NULL never holds.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfDefaultConstructor = _cursor.getColumnIndexOrThrow("defaultConstructor");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTempId = _cursor.getColumnIndexOrThrow("temp_id");
            final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seq_id");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfPostedIn = _cursor.getColumnIndexOrThrow("postedIn");
            final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("account_id");
            final int _cursorIndexOfLikedCount = _cursor.getColumnIndexOrThrow("liked_count");
            final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("comment_count");
            final int _cursorIndexOfShareLink = _cursor.getColumnIndexOrThrow("share_link");
            final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
            final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
            final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfHideOnHome = _cursor.getColumnIndexOrThrow("hideOnHome");
            final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
            final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfDocs = _cursor.getColumnIndexOrThrow("docs");
            final int _cursorIndexOfPins = _cursor.getColumnIndexOrThrow("pins");
            final int _cursorIndexOfVideos = _cursor.getColumnIndexOrThrow("videos");
            final int _cursorIndexOfIdUser = _cursor.getColumnIndexOrThrow("user__id");
            final int _cursorIndexOfCoverPicUser = _cursor.getColumnIndexOrThrow("user_cover_pic");
            final int _cursorIndexOfDesignationsUser = _cursor.getColumnIndexOrThrow("user_designations");
            final int _cursorIndexOfFollowingUser = _cursor.getColumnIndexOrThrow("user_following");
            final int _cursorIndexOfGenderUser = _cursor.getColumnIndexOrThrow("user_gender");
            final int _cursorIndexOfNameUser = _cursor.getColumnIndexOrThrow("user_name");
            final int _cursorIndexOfPicColorUser = _cursor.getColumnIndexOrThrow("user_pic_color");
            final int _cursorIndexOfProfilePicOriginalUser = _cursor.getColumnIndexOrThrow("user_profile_pic_original");
            final int _cursorIndexOfProfilePicThumbnailUser = _cursor.getColumnIndexOrThrow("user_profile_pic_thumbnail");
            final int _cursorIndexOfAdminUser = _cursor.getColumnIndexOrThrow("user_admin");
            final int _cursorIndexOfTemplateUser = _cursor.getColumnIndexOrThrow("user_template");
            final int _cursorIndexOfDeletedUserUser = _cursor.getColumnIndexOrThrow("user_deletedUser");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("post_link_url");
            final int _cursorIndexOfRootUrl = _cursor.getColumnIndexOrThrow("post_link_root_url");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("post_link_title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("post_link_description");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("post_link_image");
            final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
            final int _cursorIndexOfChannelAdmin = _cursor.getColumnIndexOrThrow("channel_admin");
            final int _cursorIndexOfChannelAdminCount = _cursor.getColumnIndexOrThrow("channel_admin_count");
            final int _cursorIndexOfChannelCategory = _cursor.getColumnIndexOrThrow("channel_category");
            final int _cursorIndexOfChannelCoverPicId = _cursor.getColumnIndexOrThrow("channel_cover_pic_id");
            final int _cursorIndexOfChannelFollowers = _cursor.getColumnIndexOrThrow("channel_followers");
            final int _cursorIndexOfChannelFollowing = _cursor.getColumnIndexOrThrow("channel_following");
            final int _cursorIndexOfChannelHashtag = _cursor.getColumnIndexOrThrow("channel_hashtag");
            final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channel_name");
            final int _cursorIndexOfChannelShareLink = _cursor.getColumnIndexOrThrow("channel_share_link");
            final int _cursorIndexOfChannelPicColor = _cursor.getColumnIndexOrThrow("channel_pic_color");
            final int _cursorIndexOfChannelPrivacy = _cursor.getColumnIndexOrThrow("channel_privacy");
            final int _cursorIndexOfChannelType = _cursor.getColumnIndexOrThrow("channel_type");
            final int _cursorIndexOfChannelUserId = _cursor.getColumnIndexOrThrow("channel_user_id");
            final int _cursorIndexOfChannelCoverPic = _cursor.getColumnIndexOrThrow("channel_cover_pic");
            final int _cursorIndexOfChannelSeqId = _cursor.getColumnIndexOrThrow("channel_seq_id");
            final int _cursorIndexOfChannelDescription = _cursor.getColumnIndexOrThrow("channel_description");
            final int _cursorIndexOfChannelProfilePicOriginal = _cursor.getColumnIndexOrThrow("channel_profile_pic_original");
            final int _cursorIndexOfChannelProfilePicThumbnail = _cursor.getColumnIndexOrThrow("channel_profile_pic_thumbnail");
            final int _cursorIndexOfChannelPins = _cursor.getColumnIndexOrThrow("channel_pins");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
            final int _cursorIndexOfGroupAdmin = _cursor.getColumnIndexOrThrow("group_admin");
            final int _cursorIndexOfGroupAdminCount = _cursor.getColumnIndexOrThrow("group_admin_count");
            final int _cursorIndexOfGroupCategory = _cursor.getColumnIndexOrThrow("group_category");
            final int _cursorIndexOfGroupCoverPicId = _cursor.getColumnIndexOrThrow("group_cover_pic_id");
            final int _cursorIndexOfGroupMemberCount = _cursor.getColumnIndexOrThrow("group_member_count");
            final int _cursorIndexOfGroupFollowing = _cursor.getColumnIndexOrThrow("group_following");
            final int _cursorIndexOfGroupHashtag = _cursor.getColumnIndexOrThrow("group_hashtag");
            final int _cursorIndexOfGroupName = _cursor.getColumnIndexOrThrow("group_name");
            final int _cursorIndexOfGroupPicColor = _cursor.getColumnIndexOrThrow("group_pic_color");
            final int _cursorIndexOfGroupPrivacy = _cursor.getColumnIndexOrThrow("group_privacy");
            final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("group_type");
            final int _cursorIndexOfGroupSeqId = _cursor.getColumnIndexOrThrow("group_seq_id");
            final int _cursorIndexOfGroupProfilePicOriginal = _cursor.getColumnIndexOrThrow("group_profile_pic_original");
            final int _cursorIndexOfGroupProfilePicThumbnail = _cursor.getColumnIndexOrThrow("group_profile_pic_thumbnail");
            final int _cursorIndexOfGroupUserId = _cursor.getColumnIndexOrThrow("group_user_id");
            final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
            final int _cursorIndexOfEventTempId = _cursor.getColumnIndexOrThrow("event_temp_id");
            final int _cursorIndexOfEventSeqId = _cursor.getColumnIndexOrThrow("event_seq_id");
            final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("event_type");
            final int _cursorIndexOfEventCreatedAt = _cursor.getColumnIndexOrThrow("event_createdAt");
            final int _cursorIndexOfEventText = _cursor.getColumnIndexOrThrow("event_text");
            final int _cursorIndexOfEventPostedIn = _cursor.getColumnIndexOrThrow("event_postedIn");
            final int _cursorIndexOfEventAccountId = _cursor.getColumnIndexOrThrow("event_account_id");
            final int _cursorIndexOfUserCheckInStatus = _cursor.getColumnIndexOrThrow("event_user_checkin_status");
            final int _cursorIndexOfCheckinEnabled = _cursor.getColumnIndexOrThrow("event_checkin_enabled");
            final int _cursorIndexOfCheckinOpen = _cursor.getColumnIndexOrThrow("event_checkin_open");
            final int _cursorIndexOfCheckinClose = _cursor.getColumnIndexOrThrow("event_checkin_close");
            final int _cursorIndexOfEventLikedCount = _cursor.getColumnIndexOrThrow("event_liked_count");
            final int _cursorIndexOfEventCommentCount = _cursor.getColumnIndexOrThrow("event_comment_count");
            final int _cursorIndexOfWaitingListCount = _cursor.getColumnIndexOrThrow("event_waiting_list_count");
            final int _cursorIndexOfEventLiked = _cursor.getColumnIndexOrThrow("event_liked");
            final int _cursorIndexOfEventDisabled = _cursor.getColumnIndexOrThrow("event_disabled");
            final int _cursorIndexOfEventDeleted = _cursor.getColumnIndexOrThrow("event_deleted");
            final int _cursorIndexOfEventTags = _cursor.getColumnIndexOrThrow("event_tags");
            final int _cursorIndexOfEventDescription = _cursor.getColumnIndexOrThrow("event_description");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("event_end_date");
            final int _cursorIndexOfGoingCount = _cursor.getColumnIndexOrThrow("event_going_count");
            final int _cursorIndexOfInvited = _cursor.getColumnIndexOrThrow("event_invited");
            final int _cursorIndexOfInvitedCount = _cursor.getColumnIndexOrThrow("event_invited_count");
            final int _cursorIndexOfIsExpired = _cursor.getColumnIndexOrThrow("event_is_expired");
            final int _cursorIndexOfMaybeCount = _cursor.getColumnIndexOrThrow("event_maybe_count");
            final int _cursorIndexOfEventName = _cursor.getColumnIndexOrThrow("event_name");
            final int _cursorIndexOfEventPrivacy = _cursor.getColumnIndexOrThrow("event_privacy");
            final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("event_start_date");
            final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("event_website");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("event_status");
            final int _cursorIndexOfEventEventId = _cursor.getColumnIndexOrThrow("event_eventId");
            final int _cursorIndexOfEventPins = _cursor.getColumnIndexOrThrow("event_pins");
            final int _cursorIndexOfEventImages = _cursor.getColumnIndexOrThrow("event_images");
            final int _cursorIndexOfIdEventUser = _cursor.getColumnIndexOrThrow("event_user__id");
            final int _cursorIndexOfCoverPicEventUser = _cursor.getColumnIndexOrThrow("event_user_cover_pic");
            final int _cursorIndexOfDesignationsEventUser = _cursor.getColumnIndexOrThrow("event_user_designations");
            final int _cursorIndexOfFollowingEventUser = _cursor.getColumnIndexOrThrow("event_user_following");
            final int _cursorIndexOfGenderEventUser = _cursor.getColumnIndexOrThrow("event_user_gender");
            final int _cursorIndexOfNameEventUser = _cursor.getColumnIndexOrThrow("event_user_name");
            final int _cursorIndexOfPicColorEventUser = _cursor.getColumnIndexOrThrow("event_user_pic_color");
            final int _cursorIndexOfProfilePicOriginalEventUser = _cursor.getColumnIndexOrThrow("event_user_profile_pic_original");
            final int _cursorIndexOfProfilePicThumbnailEventUser = _cursor.getColumnIndexOrThrow("event_user_profile_pic_thumbnail");
            final int _cursorIndexOfAdminEventUser = _cursor.getColumnIndexOrThrow("event_user_admin");
            final int _cursorIndexOfTemplateEventUser = _cursor.getColumnIndexOrThrow("event_user_template");
            final int _cursorIndexOfDeletedUserEventUser = _cursor.getColumnIndexOrThrow("event_user_deletedUser");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("event_event_location_address");
            final int _cursorIndexOfLocationName = _cursor.getColumnIndexOrThrow("event_event_location_name");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("event_event_location_latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("event_event_location_longitude");
            final int _cursorIndexOfTimeZone = _cursor.getColumnIndexOrThrow("event_event_location_timezone");
            // The list is sized from the cursor's row count, at most ten.
            final List<TextPostModel> _result = new ArrayList<TextPostModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TextPostModel _item;
                final String _tmpDefaultConstructor;
                // The defaultConstructor column is read as text and is the only value passed to
                // the TextPostModel constructor.
                _tmpDefaultConstructor = _cursor.getString(_cursorIndexOfDefaultConstructor);
                final Owner _tmpOwner;
                // The test is negated here: the owner is built when not all twelve user_ columns
                // are NULL, the same rule the event and poll reads write the other way round.
                if (!(_cursor.isNull(_cursorIndexOfIdUser) && _cursor.isNull(_cursorIndexOfCoverPicUser) && _cursor.isNull(_cursorIndexOfDesignationsUser) && _cursor.isNull(_cursorIndexOfFollowingUser) && _cursor.isNull(_cursorIndexOfGenderUser) && _cursor.isNull(_cursorIndexOfNameUser) && _cursor.isNull(_cursorIndexOfPicColorUser) && _cursor.isNull(_cursorIndexOfProfilePicOriginalUser) && _cursor.isNull(_cursorIndexOfProfilePicThumbnailUser) && _cursor.isNull(_cursorIndexOfAdminUser) && _cursor.isNull(_cursorIndexOfTemplateUser) && _cursor.isNull(_cursorIndexOfDeletedUserUser))) {
                    _tmpOwner = new Owner();
                    _tmpOwner.set_id(_cursor.getString(_cursorIndexOfIdUser));
                    _tmpOwner.setCover_pic(_cursor.getString(_cursorIndexOfCoverPicUser));
                    _tmpOwner.setDesignations(_cursor.getString(_cursorIndexOfDesignationsUser));
                    final Integer _tmp;
                    if (_cursor.isNull(_cursorIndexOfFollowingUser)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfFollowingUser);
                    }
                    Boolean _tmp_1;
                    if (_tmp == null) {
                        _tmp_1 = null;
                    } else {
                        // NULL keeps following null; 0 gives false and any other integer true.
                        _tmp_1 = _tmp != 0;
                    }
                    _tmpOwner.setFollowing(_tmp_1);
                    _tmpOwner.setGender(_cursor.getString(_cursorIndexOfGenderUser));
                    _tmpOwner.setName(_cursor.getString(_cursorIndexOfNameUser));
                    _tmpOwner.setPic_color(_cursor.getString(_cursorIndexOfPicColorUser));
                    _tmpOwner.setProfile_pic_original(_cursor.getString(_cursorIndexOfProfilePicOriginalUser));
                    _tmpOwner.setProfile_pic_thumbnail(_cursor.getString(_cursorIndexOfProfilePicThumbnailUser));
                    final boolean _tmp_2;
                    // admin and deletedUser are primitive flags with no null check.
                    _tmp_2 = _cursor.getInt(_cursorIndexOfAdminUser) != 0;
                    _tmpOwner.setAdmin(_tmp_2);
                    final Integer _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfTemplateUser)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getInt(_cursorIndexOfTemplateUser);
                    }
                    _tmpOwner.setTemplate(_tmp_3);
                    final boolean _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfDeletedUserUser) != 0;
                    _tmpOwner.setDeletedUser(_tmp_4);
                } else {
                    _tmpOwner = null;
                }
                final PostTextUrlMetaModel _tmpPostTextUrlMetaModel;
                // The link preview is built when any of the five post_link_ columns holds a value.
                if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfRootUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfImage))) {
                    _tmpPostTextUrlMetaModel = new PostTextUrlMetaModel();
                    _tmpPostTextUrlMetaModel.url = _cursor.getString(_cursorIndexOfUrl);
                    _tmpPostTextUrlMetaModel.root_url = _cursor.getString(_cursorIndexOfRootUrl);
                    _tmpPostTextUrlMetaModel.title = _cursor.getString(_cursorIndexOfTitle);
                    _tmpPostTextUrlMetaModel.description = _cursor.getString(_cursorIndexOfDescription);
                    _tmpPostTextUrlMetaModel.image = _cursor.getString(_cursorIndexOfImage);
                } else {
                    _tmpPostTextUrlMetaModel = null;
                }
                final ChannelModel _tmpChannel;
                // The channel is built when any of its twenty channel_ columns holds a value.
                if (!(_cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfChannelAdmin) && _cursor.isNull(_cursorIndexOfChannelAdminCount) && _cursor.isNull(_cursorIndexOfChannelCategory) && _cursor.isNull(_cursorIndexOfChannelCoverPicId) && _cursor.isNull(_cursorIndexOfChannelFollowers) && _cursor.isNull(_cursorIndexOfChannelFollowing) && _cursor.isNull(_cursorIndexOfChannelHashtag) && _cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelShareLink) && _cursor.isNull(_cursorIndexOfChannelPicColor) && _cursor.isNull(_cursorIndexOfChannelPrivacy) && _cursor.isNull(_cursorIndexOfChannelType) && _cursor.isNull(_cursorIndexOfChannelUserId) && _cursor.isNull(_cursorIndexOfChannelCoverPic) && _cursor.isNull(_cursorIndexOfChannelSeqId) && _cursor.isNull(_cursorIndexOfChannelDescription) && _cursor.isNull(_cursorIndexOfChannelProfilePicOriginal) && _cursor.isNull(_cursorIndexOfChannelProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfChannelPins))) {
                    _tmpChannel = new ChannelModel();
                    _tmpChannel.setId(_cursor.getString(_cursorIndexOfChannelId));
                    final boolean _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfChannelAdmin) != 0;
                    _tmpChannel.setAdmin(_tmp_5);
                    final Integer _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfChannelAdminCount)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getInt(_cursorIndexOfChannelAdminCount);
                    }
                    _tmpChannel.setAdmin_count(_tmp_6);
                    _tmpChannel.setCategory(_cursor.getString(_cursorIndexOfChannelCategory));
                    final Integer _tmp_7;
                    if (_cursor.isNull(_cursorIndexOfChannelCoverPicId)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getInt(_cursorIndexOfChannelCoverPicId);
                    }
                    _tmpChannel.setCover_pic_id(_tmp_7);
                    final Integer _tmp_8;
                    if (_cursor.isNull(_cursorIndexOfChannelFollowers)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = _cursor.getInt(_cursorIndexOfChannelFollowers);
                    }
                    _tmpChannel.setFollowers(_tmp_8);
                    final Integer _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfChannelFollowing)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _cursor.getInt(_cursorIndexOfChannelFollowing);
                    }
                    Boolean _tmp_10;
                    if (_tmp_9 == null) {
                        _tmp_10 = null;
                    } else {
                        _tmp_10 = _tmp_9 != 0;
                    }
                    _tmpChannel.setFollowing(_tmp_10);
                    _tmpChannel.setHashtag(_cursor.getString(_cursorIndexOfChannelHashtag));
                    _tmpChannel.setName(_cursor.getString(_cursorIndexOfChannelName));
                    _tmpChannel.setShare_link(_cursor.getString(_cursorIndexOfChannelShareLink));
                    _tmpChannel.setPic_color(_cursor.getString(_cursorIndexOfChannelPicColor));
                    _tmpChannel.setPrivacy(_cursor.getString(_cursorIndexOfChannelPrivacy));
                    _tmpChannel.setType(_cursor.getString(_cursorIndexOfChannelType));
                    _tmpChannel.setUser_id(_cursor.getString(_cursorIndexOfChannelUserId));
                    _tmpChannel.setCover_pic(_cursor.getString(_cursorIndexOfChannelCoverPic));
                    _tmpChannel.setSeq_id(_cursor.getString(_cursorIndexOfChannelSeqId));
                    _tmpChannel.setDescription(_cursor.getString(_cursorIndexOfChannelDescription));
                    _tmpChannel.setProfile_pic_original(_cursor.getString(_cursorIndexOfChannelProfilePicOriginal));
                    _tmpChannel.setProfile_pic_thumbnail(_cursor.getString(_cursorIndexOfChannelProfilePicThumbnail));
                    final String _tmp_11;
                    _tmp_11 = _cursor.getString(_cursorIndexOfChannelPins);
                    final List<String> _tmp_12;
                    // channel_pins is decoded by stringListConverter.
                    _tmp_12 = stringListConverter.fromJson(_tmp_11);
                    _tmpChannel.setPins(_tmp_12);
                } else {
                    _tmpChannel = null;
                }
                final GroupModel _tmpGroup;
                // The group is built when any of its sixteen group_ columns holds a value.
                if (!(_cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfGroupAdmin) && _cursor.isNull(_cursorIndexOfGroupAdminCount) && _cursor.isNull(_cursorIndexOfGroupCategory) && _cursor.isNull(_cursorIndexOfGroupCoverPicId) && _cursor.isNull(_cursorIndexOfGroupMemberCount) && _cursor.isNull(_cursorIndexOfGroupFollowing) && _cursor.isNull(_cursorIndexOfGroupHashtag) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfGroupPicColor) && _cursor.isNull(_cursorIndexOfGroupPrivacy) && _cursor.isNull(_cursorIndexOfGroupType) && _cursor.isNull(_cursorIndexOfGroupSeqId) && _cursor.isNull(_cursorIndexOfGroupProfilePicOriginal) && _cursor.isNull(_cursorIndexOfGroupProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfGroupUserId))) {
                    _tmpGroup = new GroupModel();
                    _tmpGroup.setId(_cursor.getString(_cursorIndexOfGroupId));
                    final boolean _tmp_13;
                    _tmp_13 = _cursor.getInt(_cursorIndexOfGroupAdmin) != 0;
                    _tmpGroup.setAdmin(_tmp_13);
                    final Integer _tmp_14;
                    if (_cursor.isNull(_cursorIndexOfGroupAdminCount)) {
                        _tmp_14 = null;
                    } else {
                        _tmp_14 = _cursor.getInt(_cursorIndexOfGroupAdminCount);
                    }
                    _tmpGroup.setAdmin_count(_tmp_14);
                    _tmpGroup.setCategory(_cursor.getString(_cursorIndexOfGroupCategory));
                    final Integer _tmp_15;
                    if (_cursor.isNull(_cursorIndexOfGroupCoverPicId)) {
                        _tmp_15 = null;
                    } else {
                        _tmp_15 = _cursor.getInt(_cursorIndexOfGroupCoverPicId);
                    }
                    _tmpGroup.setCover_pic_id(_tmp_15);
                    final Integer _tmp_16;
                    if (_cursor.isNull(_cursorIndexOfGroupMemberCount)) {
                        _tmp_16 = null;
                    } else {
                        _tmp_16 = _cursor.getInt(_cursorIndexOfGroupMemberCount);
                    }
                    _tmpGroup.setMember_count(_tmp_16);
                    final Integer _tmp_17;
                    if (_cursor.isNull(_cursorIndexOfGroupFollowing)) {
                        _tmp_17 = null;
                    } else {
                        _tmp_17 = _cursor.getInt(_cursorIndexOfGroupFollowing);
                    }
                    Boolean _tmp_18;
                    if (_tmp_17 == null) {
                        _tmp_18 = null;
                    } else {
                        _tmp_18 = _tmp_17 != 0;
                    }
                    _tmpGroup.setFollowing(_tmp_18);
                    _tmpGroup.setHashtag(_cursor.getString(_cursorIndexOfGroupHashtag));
                    _tmpGroup.setName(_cursor.getString(_cursorIndexOfGroupName));
                    _tmpGroup.setPic_color(_cursor.getString(_cursorIndexOfGroupPicColor));
                    _tmpGroup.setPrivacy(_cursor.getString(_cursorIndexOfGroupPrivacy));
                    _tmpGroup.setType(_cursor.getString(_cursorIndexOfGroupType));
                    _tmpGroup.setSeq_id(_cursor.getString(_cursorIndexOfGroupSeqId));
                    _tmpGroup.setProfile_pic_original(_cursor.getString(_cursorIndexOfGroupProfilePicOriginal));
                    _tmpGroup.setProfile_pic_thumbnail(_cursor.getString(_cursorIndexOfGroupProfilePicThumbnail));
                    _tmpGroup.setUser_id(_cursor.getString(_cursorIndexOfGroupUserId));
                } else {
                    _tmpGroup = null;
                }
                final EventModel _tmpEvent;
                // The embedded event is built when any of its 51 columns holds a value.
                if (!(_cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfEventTempId) && _cursor.isNull(_cursorIndexOfEventSeqId) && _cursor.isNull(_cursorIndexOfEventType) && _cursor.isNull(_cursorIndexOfEventCreatedAt) && _cursor.isNull(_cursorIndexOfEventText) && _cursor.isNull(_cursorIndexOfEventPostedIn) && _cursor.isNull(_cursorIndexOfEventAccountId) && _cursor.isNull(_cursorIndexOfUserCheckInStatus) && _cursor.isNull(_cursorIndexOfCheckinEnabled) && _cursor.isNull(_cursorIndexOfCheckinOpen) && _cursor.isNull(_cursorIndexOfCheckinClose) && _cursor.isNull(_cursorIndexOfEventLikedCount) && _cursor.isNull(_cursorIndexOfEventCommentCount) && _cursor.isNull(_cursorIndexOfWaitingListCount) && _cursor.isNull(_cursorIndexOfEventLiked) && _cursor.isNull(_cursorIndexOfEventDisabled) && _cursor.isNull(_cursorIndexOfEventDeleted) && _cursor.isNull(_cursorIndexOfEventTags) && _cursor.isNull(_cursorIndexOfEventDescription) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfGoingCount) && _cursor.isNull(_cursorIndexOfInvited) && _cursor.isNull(_cursorIndexOfInvitedCount) && _cursor.isNull(_cursorIndexOfIsExpired) && _cursor.isNull(_cursorIndexOfMaybeCount) && _cursor.isNull(_cursorIndexOfEventName) && _cursor.isNull(_cursorIndexOfEventPrivacy) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfWebsite) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfEventEventId) && _cursor.isNull(_cursorIndexOfEventPins) && _cursor.isNull(_cursorIndexOfEventImages) && _cursor.isNull(_cursorIndexOfIdEventUser) && _cursor.isNull(_cursorIndexOfCoverPicEventUser) && _cursor.isNull(_cursorIndexOfDesignationsEventUser) && _cursor.isNull(_cursorIndexOfFollowingEventUser) && _cursor.isNull(_cursorIndexOfGenderEventUser) && _cursor.isNull(_cursorIndexOfNameEventUser) && _cursor.isNull(_cursorIndexOfPicColorEventUser) && _cursor.isNull(_cursorIndexOfProfilePicOriginalEventUser) && _cursor.isNull(_cursorIndexOfProfilePicThumbnailEventUser) && _cursor.isNull(_cursorIndexOfAdminEventUser) && _cursor.isNull(_cursorIndexOfTemplateEventUser) && _cursor.isNull(_cursorIndexOfDeletedUserEventUser) && _cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfTimeZone))) {
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfEventId);
                    final String _tmpId_1;
                    _tmpId_1 = _cursor.getString(_cursorIndexOfEventTempId);
                    final String _tmpSeqId;
                    _tmpSeqId = _cursor.getString(_cursorIndexOfEventSeqId);
                    final String _tmpType;
                    _tmpType = _cursor.getString(_cursorIndexOfEventType);
                    final String _tmpCreatedAt;
                    _tmpCreatedAt = _cursor.getString(_cursorIndexOfEventCreatedAt);
                    final String _tmpText;
                    _tmpText = _cursor.getString(_cursorIndexOfEventText);
                    final String _tmpPostedIn;
                    _tmpPostedIn = _cursor.getString(_cursorIndexOfEventPostedIn);
                    final String _tmpAccountId;
                    _tmpAccountId = _cursor.getString(_cursorIndexOfEventAccountId);
                    final String _tmpUserCheckInStatus;
                    _tmpUserCheckInStatus = _cursor.getString(_cursorIndexOfUserCheckInStatus);
                    final boolean _tmpCheckinEnabled;
                    _tmpCheckinEnabled = _cursor.getInt(_cursorIndexOfCheckinEnabled) != 0;
                    final Integer _tmpCheckinOpen;
                    if (_cursor.isNull(_cursorIndexOfCheckinOpen)) {
                        _tmpCheckinOpen = null;
                    } else {
                        _tmpCheckinOpen = _cursor.getInt(_cursorIndexOfCheckinOpen);
                    }
                    final Integer _tmpCheckinClose;
                    if (_cursor.isNull(_cursorIndexOfCheckinClose)) {
                        _tmpCheckinClose = null;
                    } else {
                        _tmpCheckinClose = _cursor.getInt(_cursorIndexOfCheckinClose);
                    }
                    final int _tmpLikedCount;
                    _tmpLikedCount = _cursor.getInt(_cursorIndexOfEventLikedCount);
                    final int _tmpCommentCount;
                    _tmpCommentCount = _cursor.getInt(_cursorIndexOfEventCommentCount);
                    final Integer _tmpWaitingListCount;
                    if (_cursor.isNull(_cursorIndexOfWaitingListCount)) {
                        _tmpWaitingListCount = null;
                    } else {
                        _tmpWaitingListCount = _cursor.getInt(_cursorIndexOfWaitingListCount);
                    }
                    final boolean _tmpLiked;
                    _tmpLiked = _cursor.getInt(_cursorIndexOfEventLiked) != 0;
                    final boolean _tmpDisabled;
                    _tmpDisabled = _cursor.getInt(_cursorIndexOfEventDisabled) != 0;
                    final boolean _tmpDeleted;
                    _tmpDeleted = _cursor.getInt(_cursorIndexOfEventDeleted) != 0;
                    final String _tmp_19;
                    _tmp_19 = _cursor.getString(_cursorIndexOfEventTags);
                    final List<UserTagModel> _tmpTags;
                    // event_tags is decoded by tagConverter.
                    _tmpTags = tagConverter.fromTagList(_tmp_19);
                    final String _tmpDescription;
                    _tmpDescription = _cursor.getString(_cursorIndexOfEventDescription);
                    final String _tmpEndDate;
                    _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                    final int _tmpGoingCount;
                    _tmpGoingCount = _cursor.getInt(_cursorIndexOfGoingCount);
                    final Integer _tmp_20;
                    if (_cursor.isNull(_cursorIndexOfInvited)) {
                        _tmp_20 = null;
                    } else {
                        _tmp_20 = _cursor.getInt(_cursorIndexOfInvited);
                    }
                    final Boolean _tmpInvited;
                    if (_tmp_20 == null) {
                        _tmpInvited = null;
                    } else {
                        _tmpInvited = _tmp_20 != 0;
                    }
                    final Integer _tmpInvitedCount;
                    if (_cursor.isNull(_cursorIndexOfInvitedCount)) {
                        _tmpInvitedCount = null;
                    } else {
                        _tmpInvitedCount = _cursor.getInt(_cursorIndexOfInvitedCount);
                    }
                    final Integer _tmp_21;
                    if (_cursor.isNull(_cursorIndexOfIsExpired)) {
                        _tmp_21 = null;
                    } else {
                        _tmp_21 = _cursor.getInt(_cursorIndexOfIsExpired);
                    }
                    final Boolean _tmpIsExpired;
                    if (_tmp_21 == null) {
                        _tmpIsExpired = null;
                    } else {
                        _tmpIsExpired = _tmp_21 != 0;
                    }
                    final Integer _tmpMaybeCount;
                    if (_cursor.isNull(_cursorIndexOfMaybeCount)) {
                        _tmpMaybeCount = null;
                    } else {
                        _tmpMaybeCount = _cursor.getInt(_cursorIndexOfMaybeCount);
                    }
                    final String _tmpName;
                    _tmpName = _cursor.getString(_cursorIndexOfEventName);
                    final String _tmpPrivacy;
                    _tmpPrivacy = _cursor.getString(_cursorIndexOfEventPrivacy);
                    final String _tmpStartDate;
                    _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                    final String _tmpWebsite;
                    _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
                    final String _tmpStatus;
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                    final String _tmpEventId;
                    _tmpEventId = _cursor.getString(_cursorIndexOfEventEventId);
                    final String _tmp_22;
                    _tmp_22 = _cursor.getString(_cursorIndexOfEventPins);
                    final List<String> _tmpPins;
                    // event_pins and event_images are both decoded by stringListConverter.
                    _tmpPins = stringListConverter.fromJson(_tmp_22);
                    final String _tmp_23;
                    _tmp_23 = _cursor.getString(_cursorIndexOfEventImages);
                    final List<String> _tmpImages;
                    _tmpImages = stringListConverter.fromJson(_tmp_23);
                    final Owner _tmpOwner_1;
                    // The event's owner is built when any of the twelve event_user_ columns holds
                    // a value.
                    if (!(_cursor.isNull(_cursorIndexOfIdEventUser) && _cursor.isNull(_cursorIndexOfCoverPicEventUser) && _cursor.isNull(_cursorIndexOfDesignationsEventUser) && _cursor.isNull(_cursorIndexOfFollowingEventUser) && _cursor.isNull(_cursorIndexOfGenderEventUser) && _cursor.isNull(_cursorIndexOfNameEventUser) && _cursor.isNull(_cursorIndexOfPicColorEventUser) && _cursor.isNull(_cursorIndexOfProfilePicOriginalEventUser) && _cursor.isNull(_cursorIndexOfProfilePicThumbnailEventUser) && _cursor.isNull(_cursorIndexOfAdminEventUser) && _cursor.isNull(_cursorIndexOfTemplateEventUser) && _cursor.isNull(_cursorIndexOfDeletedUserEventUser))) {
                        _tmpOwner_1 = new Owner();
                        _tmpOwner_1.set_id(_cursor.getString(_cursorIndexOfIdEventUser));
                        _tmpOwner_1.setCover_pic(_cursor.getString(_cursorIndexOfCoverPicEventUser));
                        _tmpOwner_1.setDesignations(_cursor.getString(_cursorIndexOfDesignationsEventUser));
                        final Integer _tmp_24;
                        if (_cursor.isNull(_cursorIndexOfFollowingEventUser)) {
                            _tmp_24 = null;
                        } else {
                            _tmp_24 = _cursor.getInt(_cursorIndexOfFollowingEventUser);
                        }
                        Boolean _tmp_25;
                        if (_tmp_24 == null) {
                            _tmp_25 = null;
                        } else {
                            _tmp_25 = _tmp_24 != 0;
                        }
                        _tmpOwner_1.setFollowing(_tmp_25);
                        _tmpOwner_1.setGender(_cursor.getString(_cursorIndexOfGenderEventUser));
                        _tmpOwner_1.setName(_cursor.getString(_cursorIndexOfNameEventUser));
                        _tmpOwner_1.setPic_color(_cursor.getString(_cursorIndexOfPicColorEventUser));
                        _tmpOwner_1.setProfile_pic_original(_cursor.getString(_cursorIndexOfProfilePicOriginalEventUser));
                        _tmpOwner_1.setProfile_pic_thumbnail(_cursor.getString(_cursorIndexOfProfilePicThumbnailEventUser));
                        final boolean _tmp_26;
                        _tmp_26 = _cursor.getInt(_cursorIndexOfAdminEventUser) != 0;
                        _tmpOwner_1.setAdmin(_tmp_26);
                        final Integer _tmp_27;
                        if (_cursor.isNull(_cursorIndexOfTemplateEventUser)) {
                            _tmp_27 = null;
                        } else {
                            _tmp_27 = _cursor.getInt(_cursorIndexOfTemplateEventUser);
                        }
                        _tmpOwner_1.setTemplate(_tmp_27);
                        final boolean _tmp_28;
                        _tmp_28 = _cursor.getInt(_cursorIndexOfDeletedUserEventUser) != 0;
                        _tmpOwner_1.setDeletedUser(_tmp_28);
                    } else {
                        _tmpOwner_1 = null;
                    }
                    final LocationModel _tmpEventLocation;
                    // The event's location is built when any of the five event_event_location_
                    // columns holds a value.
                    if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfTimeZone))) {
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        final String _tmpName_1;
                        _tmpName_1 = _cursor.getString(_cursorIndexOfLocationName);
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final String _tmpTimeZone;
                        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                        _tmpEventLocation = new LocationModel(_tmpAddress,_tmpName_1,_tmpLatitude,_tmpLongitude,_tmpTimeZone);
                    } else {
                        _tmpEventLocation = null;
                    }
                    // Same 36-argument order as in the other list reads, owner 19th.
                    _tmpEvent = new EventModel(_tmpId,_tmpId_1,_tmpSeqId,_tmpType,_tmpCreatedAt,_tmpText,_tmpPostedIn,_tmpAccountId,_tmpUserCheckInStatus,_tmpCheckinEnabled,_tmpCheckinOpen,_tmpCheckinClose,_tmpLikedCount,_tmpCommentCount,_tmpWaitingListCount,_tmpLiked,_tmpDisabled,_tmpDeleted,_tmpOwner_1,_tmpTags,_tmpDescription,_tmpEndDate,_tmpGoingCount,_tmpInvited,_tmpInvitedCount,_tmpIsExpired,_tmpMaybeCount,_tmpName,_tmpPrivacy,_tmpStartDate,_tmpWebsite,_tmpStatus,_tmpEventId,_tmpPins,_tmpImages,_tmpEventLocation);
                } else {
                    _tmpEvent = null;
                }
                // The remaining post fields are applied through setters after construction.
                _item = new TextPostModel(_tmpDefaultConstructor);
                final String _tmpId_2;
                _tmpId_2 = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId_2);
                final String _tmpTempId;
                _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
                _item.setTemp_id(_tmpTempId);
                final String _tmpSeqId_1;
                _tmpSeqId_1 = _cursor.getString(_cursorIndexOfSeqId);
                _item.setSeq_id(_tmpSeqId_1);
                final String _tmpType_1;
                _tmpType_1 = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType_1);
                final String _tmpCreatedAt_1;
                _tmpCreatedAt_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                _item.setCreatedAt(_tmpCreatedAt_1);
                final String _tmpText_1;
                _tmpText_1 = _cursor.getString(_cursorIndexOfText);
                _item.setText(_tmpText_1);
                final String _tmpPostedIn_1;
                _tmpPostedIn_1 = _cursor.getString(_cursorIndexOfPostedIn);
                _item.setPostedIn(_tmpPostedIn_1);
                final String _tmpAccountId_1;
                _tmpAccountId_1 = _cursor.getString(_cursorIndexOfAccountId);
                _item.setAccount_id(_tmpAccountId_1);
                final int _tmpLikedCount_1;
                _tmpLikedCount_1 = _cursor.getInt(_cursorIndexOfLikedCount);
                _item.setLiked_count(_tmpLikedCount_1);
                final int _tmpCommentCount_1;
                _tmpCommentCount_1 = _cursor.getInt(_cursorIndexOfCommentCount);
                _item.setComment_count(_tmpCommentCount_1);
                final String _tmpShareLink;
                _tmpShareLink = _cursor.getString(_cursorIndexOfShareLink);
                _item.setShare_link(_tmpShareLink);
                final boolean _tmpLiked_1;
                _tmpLiked_1 = _cursor.getInt(_cursorIndexOfLiked) != 0;
                _item.setLiked(_tmpLiked_1);
                final boolean _tmpDisabled_1;
                _tmpDisabled_1 = _cursor.getInt(_cursorIndexOfDisabled) != 0;
                _item.setDisabled(_tmpDisabled_1);
                final boolean _tmpDeleted_1;
                _tmpDeleted_1 = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                _item.setDeleted(_tmpDeleted_1);
                final boolean _tmpHideOnHome;
                // hideOnHome is always false here because of the WHERE clause.
                _tmpHideOnHome = _cursor.getInt(_cursorIndexOfHideOnHome) != 0;
                _item.setHideOnHome(_tmpHideOnHome);
                final String _tmp_29;
                _tmp_29 = _cursor.getString(_cursorIndexOfImages);
                final List<String> _tmpImages_1;
                _tmpImages_1 = stringListConverter.fromJson(_tmp_29);
                _item.setImages(_tmpImages_1);
                final String _tmp_30;
                _tmp_30 = _cursor.getString(_cursorIndexOfTags);
                final List<UserTagModel> _tmpTags_1;
                _tmpTags_1 = tagConverter.fromTagList(_tmp_30);
                _item.setTags(_tmpTags_1);
                final String _tmp_31;
                _tmp_31 = _cursor.getString(_cursorIndexOfDocs);
                // docs goes through documentConverter and videos through videoConverter.
                _item.setDocs(documentConverter.fromDocList(_tmp_31));
                final String _tmp_32;
                _tmp_32 = _cursor.getString(_cursorIndexOfPins);
                final List<String> _tmpPins_1;
                _tmpPins_1 = stringListConverter.fromJson(_tmp_32);
                _item.setPins(_tmpPins_1);
                final String _tmp_33;
                _tmp_33 = _cursor.getString(_cursorIndexOfVideos);
                _item.setVideos(videoConverter.fromVideoList(_tmp_33));
                // The nested objects built above are attached last; each may be null.
                _item.setOwner(_tmpOwner);
                _item.setUrl_metadata(_tmpPostTextUrlMetaModel);
                _item.setChannel(_tmpChannel);
                _item.setGroup(_tmpGroup);
                _item.setEvent(_tmpEvent);
                _result.add(_item);
            }
            // Cursor and query are released in finally once the list is complete.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs one shared statement in its own transaction, binding the values in order: a String or
     * null as text, an Integer as a number.
     */
    private void runStatement(SharedSQLiteStatement statement, Object... values) {
        // Acquired before the transaction and released after endTransaction, so each call holds
        // the shared statement only for its own run.
        final SupportSQLiteStatement _stmt = statement.acquire();
        database.beginTransaction();
        try {
            // SQLite placeholders count from 1, hence i + 1: the first value binds to position 1.
            // With no values, as for the clear statements, nothing is bound.
            for (int i = 0; i < values.length; i++) {
                // null is tested first because it is not an Integer and would otherwise reach the
                // String branch.
                if (values[i] == null) {
                    _stmt.bindNull(i + 1);
                } else if (values[i] instanceof Integer) {
                    // Callers pass int arguments, which autobox to Integer and land here.
                    // updateEventFlag("e1", 1) binds 1L at position 1 and "e1" at position 2.
                    _stmt.bindLong(i + 1, (Integer) values[i]);
                } else {
                    // Any other type is cast to String. A Long or Boolean would throw
                    // ClassCastException before execution, and the transaction would end without
                    // being marked successful.
                    _stmt.bindString(i + 1, (String) values[i]);
                }
            }
            // The changed-row count is ignored by every caller of this helper.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            statement.release(_stmt);
        }
    }

    /**
     * Same body as saveFeed: one transaction around dispatchFeed.
     */
    @Override
    public void insertFeed(BaseFeedsModel feed) {
        database.beginTransaction();
        try {
            // The interface's default body, as saveFeed runs it: each post goes to its own wall.
            FeedsDao.FeedsDaoKt.dispatchFeed(this, feed);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Forwards to deleteEventPost, so the removal goes through the deletion adapter rather than a
     * by-id statement.
     */
    @Override
    public void deleteEvent(EventPostModel eventPost) {
        deleteEventPost(eventPost);
    }

    @Override
    public void deleteTextPost(TextPostModel textPost) {
        // Only the id is used. textPost must be non-null, since getId is called on it directly.
        runStatement(textPostDeleteStatement, textPost.getId());
    }

    @Override
    public void deletePollPost(PollPostModel pollPost) {
        // Only the id is used; a null pollPost throws NullPointerException before any transaction
        // starts.
        runStatement(pollPostDeleteStatement, pollPost.getId());
    }

    @Override
    public void deleteGroup(GroupModel group) {
        // Only the id is used. Copies of this group in post rows' group_ columns remain.
        runStatement(groupDeleteStatement, group.getId());
    }

    @Override
    public void deleteChannel(ChannelModel channel) {
        // The whole channel goes to the deletion adapter inside a transaction that commits only if
        // it returns normally.
        database.beginTransaction();
        try {
            channelDeleteAdapter.handle(channel);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteFeedById(String id) {
        // A null id is bound as NULL and deletes nothing.
        runStatement(feedDeleteStatement, id);
    }

    @Override
    public void clearEvents() {
        // No values are passed, so the events wall statement runs with nothing bound.
        runStatement(eventsWallClearStatement);
    }

    @Override
    public void updateEventFlag(String id, int is_hidden) {
        // Argument order matches the SQL: the flag fills placeholder 1 and the id placeholder 2.
        runStatement(eventHideStatement, is_hidden, id);
    }

    @Override
    public void updateEventCount(String id, int count) {
        // The count goes to position 1 and the id to position 2, the same layout as
        // updatePollCommentCount.
        runStatement(eventsCommentCountStatement, count, id);
    }

    @Override
    public void updatePollCount(String id, int count) {
        // Forwards unchanged, so the two poll count methods always bind the same values.
        updatePollCommentCount(id, count);
    }

    /**
     * Stores a new comment count on the cached post of the given type: "event" and "poll" have
     * their own walls, every other type is a text post.
     */
    @Override
    public void updateCommentCount(String id, String type, int count) {
        // String equality here is case-sensitive and null-safe: "Event" or a null type falls
        // through to the text-post statement.
        if ("event".equals(type)) {
            updateEventCount(id, count);
        } else if ("poll".equals(type)) {
            updatePollCommentCount(id, count);
        } else {
            // Same statement and layout as updateStatus(id, count).
            runStatement(textPostCommentCountStatement, count, id);
        }
    }

    @Override
    public LiveData<TextPostModel> getTextPost(String id) {
        // Alias of getTextPostLive.
        return getTextPostLive(id);
    }

    @Override
    public LiveData<EventPostModel> getEventPost(String id) {
        // Alias of getEventPostLive.
        return getEventPostLive(id);
    }

    @Override
    public LiveData<PollPostModel> getPollPost(String id) {
        // Alias of getPollPostLive.
        return getPollPostLive(id);
    }

    @Override
    public LiveData<PollPostModel> getPollById(String id) {
        // A second alias of getPollPostLive, so getPollPost and getPollById return separately
        // built streams for the same row.
        return getPollPostLive(id);
    }

    /**
     * Follows the post with this id on whichever wall holds it. Once all three walls have answered
     * without it, null is sent once (the detail screens then fetch the post from the server).
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BaseFeedsModel> LiveData<T> getPostById(String id) {
        // LiveData callbacks run on the main thread, so the three lambdas below never run at the
        // same time and can share state without locking.
        final MediatorLiveData<T> post = new MediatorLiveData<>();
        // A one-element array lets all three lambdas read and change one counter; a plain local
        // int could not be changed inside them.
        final int[] missing = {0};
        // Example: text sends null (counter 1), poll sends null (2), event sends null (3, nothing
        // set yet), so null is set once. A later null from the wall whose post is current clears
        // it through the instanceof test, which short-circuits before the counter changes.
        post.addSource(getTextPostLive(id), value -> { if (value != null || post.getValue() instanceof TextPostModel || (++missing[0] == 3 && post.getValue() == null)) post.setValue((T) value); });
        // Same rule for the poll wall. When a text post is already set, a null from here only
        // advances the counter and never replaces it.
        post.addSource(getPollPostLive(id), value -> { if (value != null || post.getValue() instanceof PollPostModel || (++missing[0] == 3 && post.getValue() == null)) post.setValue((T) value); });
        // Same rule for the event wall. Once the counter passes 3 it never equals 3 again, so that
        // branch cannot send a second null.
        post.addSource(getEventPostLive(id), value -> { if (value != null || post.getValue() instanceof EventPostModel || (++missing[0] == 3 && post.getValue() == null)) post.setValue((T) value); });
        // The unchecked cast gives a caller whichever wall matched. A mismatch with the T it asked
        // for surfaces only where the value is used.
        return post;
    }

    @Override
    public LiveData<ChannelModel> getChannelLiveData(String id) {
        // Alias of getChannelLive.
        return getChannelLive(id);
    }

    @Override
    public LiveData<GroupModel> getGroupLiveData(String id) {
        // Alias of getGroupLive.
        return getGroupLive(id);
    }

    @Override
    public LiveData<ChannelModel> getChannelById(String id) {
        // Another alias of getChannelLive, building a separate stream per call.
        return getChannelLive(id);
    }

    @Override
    public LiveData<GroupModel> getGroupById(String id) {
        // Another alias of getGroupLive, building a separate stream per call.
        return getGroupLive(id);
    }

    @Override
    public LiveData<EventPostModel> getEventById(String id) {
        // Alias of getEventPostLive.
        return getEventPostLive(id);
    }

    @Override
    public void insertProfile(UserProfileModel userProfile) {
        // Forwards to insertUserProfile.
        insertUserProfile(userProfile);
    }

    @Override
    public void saveChannel(ChannelModel channel) {
        // Forwards to insertChannel.
        insertChannel(channel);
    }

    @Override
    public void saveGroup(GroupModel group) {
        // Forwards to insertGroup.
        insertGroup(group);
    }

    @Override
    public void upsert(GroupModel group) {
        // Forwards to insertGroup as well. What happens on an existing id depends on
        // groupInsertAdapter's conflict rule.
        insertGroup(group);
    }

    @Override
    public void updateProfilePicFields(String id, String profileEditFields, int completionPercentage) {
        // Binds profileEditFields, completionPercentage and id to positions 1, 2 and 3 of the
        // statement updatePollField also runs.
        runStatement(userProfileResetPicsStatement, profileEditFields, completionPercentage, id);
    }

    @Override
    public void updateCoverPicFields(String id, String profileEditFields, int completionPercentage) {
        // Binds profileEditFields, completionPercentage and id to positions 1, 2 and 3 of the
        // statement updateFieldWithCount also runs.
        runStatement(userProfileClearCoverStatement, profileEditFields, completionPercentage, id);
    }

    @Override
    public void deleteAllPosts() {
        // Four separate transactions, in order: feeds, text wall, poll wall, event wall. If one
        // throws, the tables cleared before it stay cleared and the later ones are not touched.
        runStatement(feedsClearStatement);
        runStatement(textPostWallClearStatement);
        runStatement(pollsWallClearStatement);
        runStatement(eventsWallClearStatement);
    }

    @Override
    public void deleteAllPendingPosts() {
        // Clears unsynced_post in one transaction with nothing bound.
        runStatement(unsyncedPostClearStatement);
    }

    @Override
    public void deleteAllPostDrafts() {
        // Clears video_post in one transaction with nothing bound.
        runStatement(videoPostClearStatement);
    }
}
