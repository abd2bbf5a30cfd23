package mobi.calrono.app.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import mobi.calrono.app.feedsV2.StringListConverter;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.DocumentModelsConverter;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.EventTypeModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.PostTextUrlMetaModel;
import mobi.calrono.app.feedsV2.models.TagModelsConverter;
import mobi.calrono.app.feedsV2.models.UserTagModel;
import mobi.calrono.app.feedsV2.models.VideoModelConverterPOST;
import mobi.calrono.app.feedsV2.models.VideoModelsConverter;

/**
 * Room DAO for the events_wall table. It reads event posts with their embedded owner, link,
 * channel, group and event objects, and wraps every write in a transaction so that a failed write
 * leaves no partial change.
 */
public final class EventWallDaoImpl implements FeedsDao {
  /**
   * All queries, shared statements and transactions in this DAO run against this one database.
   */
  final RoomDatabase __db;

  /**
   * Reusable delete statement. It is acquired and released around each deleteAll call so
   * concurrent callers do not share it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable update statement with two placeholders, bound in updateStatus.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Column converters are created once per DAO and reused for every row read.
   */
  final VideoModelConverterPOST __videoModelConverterPOST = new VideoModelConverterPOST();

  final StringListConverter __stringListConverter = new StringListConverter();

  final TagModelsConverter __tagModelsConverter = new TagModelsConverter();

  final DocumentModelsConverter __documentModelsConverter = new DocumentModelsConverter();

  final VideoModelsConverter __videoModelsConverter = new VideoModelsConverter();

  private final EntityInsertionAdapter __insertionAdapter;

  private final EntityInsertionAdapter __otherInsertionAdapter;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEventPostModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGroupModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPollPostModel;

  /**
   * Updates one poll post by primary key inside its own transaction.
   */
  @Override
  public void updatePollPost(PollPostModel pollPostModel) {
    // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the update
    // back.
    __db.beginTransaction();
    try {
      // The adapter updates by primary key. An entity with no matching row changes nothing and
      // raises no error.
      __updateAdapterOfPollPostModel.handle(pollPostModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the shared delete statement inside a transaction. If it throws, nothing is deleted.
   */
  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction starts and released only in finally.
    // While it is held, other callers get a separate statement instead of this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so it goes back to the shared slot whether
      // the delete succeeded or threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Sets a post's sequence number through the shared update statement. The post to change is
   * chosen by post_id.
   */
  @Override
  public void updateStatus(String post_id, int seq_number) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Placeholder 1 of the shared statement takes seq_number and placeholder 2 takes post_id.
      // Swapping the indexes would bind each value to the other's place in the SQL.
      _stmt.bindLong(_argIndex, seq_number);
      _argIndex = 2;
      // A null post_id is bound as SQL NULL instead of throwing. bindString does not accept null.
      if (post_id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, post_id);
      }
      // The returned row count is ignored. A post_id that matches nothing leaves the table
      // unchanged without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, after the transaction ends, so the shared statement is returned even
      // when binding or the update throws.
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  /**
   * Saves a feed item atomically. The actual writes come from the interface's default body.
   */
  @Override
  public void saveFeed(BaseFeedsModel baseFeedsModel) {
    __db.beginTransaction();
    try {
      // The shared saveFeed body runs with this DAO as receiver, inside one transaction. Any
      // transactions it opens through this DAO nest inside this one, so all of its writes commit
      // together or none do.
      FeedsDao.DefaultImpls.saveFeed(this, baseFeedsModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Maps each row into an EventPostModel. Flat columns go into the constructor and setters, and
   * prefixed columns go into nested objects.
   */
  @Override
  public List<EventPostModel> getEventPosts(String id) {
    // Returns at most 10 posts for one account, highest seq_id first, and skips rows hidden from
    // home. The ? takes the id argument.
    final String _sql = "select * from events_wall where hideOnHome = 0 and account_id =? order by seq_id desc limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL. In SQL, "account_id = NULL" is never true, so a null id
    // always gives an empty list rather than the rows whose account_id is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Every column index is resolved once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException when a column is missing, so a schema mismatch fails before any
      // row is mapped, not partway through.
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
      // Sized to the row count, which the limit in the query keeps at 10 or fewer.
      final List<EventPostModel> _result = new ArrayList<EventPostModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDescription);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEndDate);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfGoingCount);
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfNotGoingCount);
        final Integer _tmp_4;
        // isNull is checked before getInt because SQLite turns a NULL cell into 0. Without the
        // check, a missing value and a real 0 would read the same. The same pattern is used for
        // every Integer and Double column below.
        if (_cursor.isNull(_cursorIndexOfInvited)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfInvited);
        }
        final Boolean _tmp_5;
        final Integer _tmp_6;
        _tmp_6 = _tmp_4;
        // This gives a three-state flag. NULL stays null, 0 becomes false, and any other value
        // becomes true, so a stored 2 also reads as true.
        _tmp_5 = _tmp_6 == null ? null : _tmp_6 != 0;
        final boolean _tmp_7;
        // Primitive boolean columns are read without a null check, so NULL here reads as false.
        // canceled and checkin_enabled cannot express "unknown".
        _tmp_7 = _cursor.getInt(_cursorIndexOfCanceled) != 0;
        final boolean _tmp_8;
        // Same as canceled: NULL becomes false.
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
        // An embedded object is null only when every one of its columns is NULL. If one column has
        // a value, for example a type name with the other two NULL, an EventTypeModel is built
        // with those other fields null. The same all-NULL rule applies to the location, owner,
        // link, channel, group and event blocks below.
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
        // Five location columns decide whether a location exists. A row with only a timezone still
        // gets a LocationModel with null coordinates.
        if (_cursor.isNull(_cursorIndexOfEventLocationAddress) && _cursor.isNull(_cursorIndexOfEventLocationName) && _cursor.isNull(_cursorIndexOfEventLocationLatitude) && _cursor.isNull(_cursorIndexOfEventLocationLongitude) && _cursor.isNull(_cursorIndexOfEventLocationTimezone)) {
          _tmp_33 = null;
        } else {
          final String _tmp_34;
          _tmp_34 = _cursor.getString(_cursorIndexOfEventLocationAddress);
          final String _tmp_35;
          _tmp_35 = _cursor.getString(_cursorIndexOfEventLocationName);
          final Double _tmp_36;
          // Latitude and longitude stay null when absent instead of becoming 0.0. A coordinate of
          // 0.0 is a real point on the equator or the prime meridian, so defaulting would place
          // the event at an actual location.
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
        // If any owner column is set, an Owner is built. Its admin and deletedUser flags are read
        // as primitives, so a NULL in those two columns becomes false, not null.
        if (_cursor.isNull(_cursorIndexOfUser_id) && _cursor.isNull(_cursorIndexOfUserCoverPic) && _cursor.isNull(_cursorIndexOfUserDesignations) && _cursor.isNull(_cursorIndexOfUserFollowing) && _cursor.isNull(_cursorIndexOfUserGender) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserPicColor) && _cursor.isNull(_cursorIndexOfUserProfilePicOriginal) && _cursor.isNull(_cursorIndexOfUserProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfUserAdmin) && _cursor.isNull(_cursorIndexOfUserTemplate) && _cursor.isNull(_cursorIndexOfUserDeletedUser)) {
          _tmp_39 = null;
        } else {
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
          _tmp_51 = _cursor.getInt(_cursorIndexOfUserAdmin) != 0;
          _tmp_39.setAdmin(_tmp_51);
          final Integer _tmp_52;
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
        // Link metadata is filled through public fields, not setters.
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
        // Twenty channel columns decide whether a channel is attached. A row with only
        // channel_pins set still gets a ChannelModel.
        if (_cursor.isNull(_cursorIndexOfChannel_id) && _cursor.isNull(_cursorIndexOfChannelAdmin) && _cursor.isNull(_cursorIndexOfChannelAdminCount) && _cursor.isNull(_cursorIndexOfChannelCategory) && _cursor.isNull(_cursorIndexOfChannelCoverPicId) && _cursor.isNull(_cursorIndexOfChannelFollowers) && _cursor.isNull(_cursorIndexOfChannelFollowing) && _cursor.isNull(_cursorIndexOfChannelHashtag) && _cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelShareLink) && _cursor.isNull(_cursorIndexOfChannelPicColor) && _cursor.isNull(_cursorIndexOfChannelPrivacy) && _cursor.isNull(_cursorIndexOfChannelType) && _cursor.isNull(_cursorIndexOfChannelUserId) && _cursor.isNull(_cursorIndexOfChannelCoverPic) && _cursor.isNull(_cursorIndexOfChannelSeqId) && _cursor.isNull(_cursorIndexOfChannelDescription) && _cursor.isNull(_cursorIndexOfChannelProfilePicOriginal) && _cursor.isNull(_cursorIndexOfChannelProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfChannelPins)) {
          _tmp_60 = null;
        } else {
          _tmp_60 = new ChannelModel();
          final String _tmp_61;
          _tmp_61 = _cursor.getString(_cursorIndexOfChannel_id);
          _tmp_60.setId(_tmp_61);
          final boolean _tmp_62;
          // A NULL admin column becomes false once the channel itself is non-null.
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
          // Pins are stored as one text column and expanded into a list by the string-list
          // converter. What a NULL or malformed value turns into depends on that converter.
          _tmp_83 = __stringListConverter.fromJson(_tmp_82);
          _tmp_60.setPins(_tmp_83);
        }
        final GroupModel _tmp_84;
        // Sixteen group columns decide whether a group is attached.
        if (_cursor.isNull(_cursorIndexOfGroup_id) && _cursor.isNull(_cursorIndexOfGroupAdmin) && _cursor.isNull(_cursorIndexOfGroupAdminCount) && _cursor.isNull(_cursorIndexOfGroupCategory) && _cursor.isNull(_cursorIndexOfGroupCoverPicId) && _cursor.isNull(_cursorIndexOfGroupMemberCount) && _cursor.isNull(_cursorIndexOfGroupFollowing) && _cursor.isNull(_cursorIndexOfGroupHashtag) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfGroupPicColor) && _cursor.isNull(_cursorIndexOfGroupPrivacy) && _cursor.isNull(_cursorIndexOfGroupType) && _cursor.isNull(_cursorIndexOfGroupSeqId) && _cursor.isNull(_cursorIndexOfGroupProfilePicOriginal) && _cursor.isNull(_cursorIndexOfGroupProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfGroupUserId)) {
          _tmp_84 = null;
        } else {
          _tmp_84 = new GroupModel();
          final String _tmp_85;
          _tmp_85 = _cursor.getString(_cursorIndexOfGroup_id);
          _tmp_84.setId(_tmp_85);
          final boolean _tmp_86;
          // A NULL admin column becomes false once the group itself is non-null.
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
        // The embedded event is null only if all 51 event_ columns are NULL. Its own owner and
        // location sit under the event_user_ and event_event_location_ prefixes, separate from the
        // post's user_ and event_location_ columns.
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
          // Read as a primitive, so NULL becomes false. The column still counts toward the
          // all-NULL check that decides whether the event exists.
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
          // Like and comment counts are primitives, so NULL reads as 0 here.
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
          // Tags are stored as one text column and turned into UserTagModel items by the tag
          // converter.
          _tmp_123 = __tagModelsConverter.fromTagList(_tmp_122);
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
          // Event pins and images are each stored as a text column and expanded by the same
          // string-list converter.
          _tmp_142 = __stringListConverter.fromJson(_tmp_141);
          final String _tmp_143;
          _tmp_143 = _cursor.getString(_cursorIndexOfEventImages);
          final List<String> _tmp_144;
          _tmp_144 = __stringListConverter.fromJson(_tmp_143);
          final Owner _tmp_145;
          // The event's own owner. It follows the same all-NULL rule as the post owner but uses
          // the event_user_ columns.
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
          // The event's own location, read from the event_event_location_ columns, separate from
          // the post location at the top of the row.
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
          // Arguments are positional and follow the EventModel constructor, not the order the
          // columns were read in. The nested owner (_tmp_145) sits between the deleted flag and
          // the tag list, and the location comes last. If the constructor changes, this list has
          // to be reordered to match it, not the cursor reads above.
          _tmp_103 = new EventModel(_tmp_104,_tmp_105,_tmp_106,_tmp_107,_tmp_108,_tmp_109,_tmp_110,_tmp_111,_tmp_112,_tmp_113,_tmp_114,_tmp_115,_tmp_116,_tmp_117,_tmp_118,_tmp_119,_tmp_120,_tmp_121,_tmp_145,_tmp_123,_tmp_124,_tmp_125,_tmp_126,_tmp_128,_tmp_130,_tmp_132,_tmp_134,_tmp_135,_tmp_136,_tmp_137,_tmp_138,_tmp_139,_tmp_140,_tmp_142,_tmp_144,_tmp_160);
        }
        final EventPostModel _item;
        // Positional arguments follow the EventPostModel constructor. The event type (_tmp_29)
        // goes between the seat-limit flag and the seat limit, and the location (_tmp_33) comes
        // last. Fields this constructor does not take are filled by the setters below.
        _item = new EventPostModel(_tmp,_tmp_1,_tmp_2,_tmp_3,_tmp_5,_tmp_7,_tmp_8,_tmp_9,_tmp_11,_tmp_13,_tmp_14,_tmp_16,_tmp_29,_tmp_18,_tmp_19,_tmp_20,_tmp_21,_tmp_22,_tmp_23,_tmp_24,_tmp_25,_tmp_26,_tmp_27,_tmp_28,_tmp_33);
        // These fields are not constructor parameters and are set one by one after construction.
        final String _tmp_166;
        _tmp_166 = _cursor.getString(_cursorIndexOfId);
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
        // NULL counts read as 0 because these are primitive ints.
        _tmp_174 = _cursor.getInt(_cursorIndexOfLikedCount);
        _item.setLiked_count(_tmp_174);
        final int _tmp_175;
        _tmp_175 = _cursor.getInt(_cursorIndexOfCommentCount);
        _item.setComment_count(_tmp_175);
        final String _tmp_176;
        _tmp_176 = _cursor.getString(_cursorIndexOfShareLink);
        _item.setShare_link(_tmp_176);
        final boolean _tmp_177;
        // liked, disabled and deleted are primitive flags, so NULL reads as false.
        _tmp_177 = _cursor.getInt(_cursorIndexOfLiked) != 0;
        _item.setLiked(_tmp_177);
        final boolean _tmp_178;
        _tmp_178 = _cursor.getInt(_cursorIndexOfDisabled) != 0;
        _item.setDisabled(_tmp_178);
        final boolean _tmp_179;
        _tmp_179 = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _item.setDeleted(_tmp_179);
        final boolean _tmp_180;
        // The query returns only rows with hideOnHome = 0, so this flag is always false for posts
        // read here.
        _tmp_180 = _cursor.getInt(_cursorIndexOfHideOnHome) != 0;
        _item.setHideOnHome(_tmp_180);
        final String _tmp_181;
        _tmp_181 = _cursor.getString(_cursorIndexOfImages);
        final List<String> _tmp_182;
        _tmp_182 = __stringListConverter.fromJson(_tmp_181);
        _item.setImages(_tmp_182);
        final String _tmp_183;
        _tmp_183 = _cursor.getString(_cursorIndexOfTags);
        final List<UserTagModel> _tmp_184;
        _tmp_184 = __tagModelsConverter.fromTagList(_tmp_183);
        _item.setTags(_tmp_184);
        final String _tmp_185;
        _tmp_185 = _cursor.getString(_cursorIndexOfDocs);
        // Documents and videos are each decoded from a single text column by their own converter.
        _item.setDocs(__documentModelsConverter.fromDocList(_tmp_185));
        final String _tmp_187;
        _tmp_187 = _cursor.getString(_cursorIndexOfPins);
        final List<String> _tmp_188;
        _tmp_188 = __stringListConverter.fromJson(_tmp_187);
        _item.setPins(_tmp_188);
        final String _tmp_189;
        _tmp_189 = _cursor.getString(_cursorIndexOfVideos);
        _item.setVideos(__videoModelsConverter.fromVideoList(_tmp_189));
        // The embedded objects built above are attached last. Each may be null under the all-NULL
        // rule.
        _item.setOwner(_tmp_39);
        _item.setUrl_metadata(_tmp_54);
        _item.setChannel(_tmp_60);
        _item.setGroup(_tmp_84);
        _item.setEvent(_tmp_103);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws. After release,
      // the statement must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Updates one event post by primary key. A throw rolls the update back.
   */
  @Override
  public void updateEventPost(EventPostModel eventPostModel) {
    __db.beginTransaction();
    try {
      __updateAdapterOfEventPostModel.handle(eventPostModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates one group by primary key in its own transaction. A group with no stored row changes
   * nothing.
   */
  @Override
  public void updateGroup(final GroupModel groupModel) {
    __db.beginTransaction();
    try {
      __updateAdapterOfGroupModel.handle(groupModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
