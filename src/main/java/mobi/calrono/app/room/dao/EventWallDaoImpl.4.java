package mobi.calrono.app.room.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.feedsV2.OptionsConverter;
import mobi.calrono.app.feedsV2.StringListConverter;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.DocumentModelsConverter;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.feedsV2.models.Option;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.PostTextUrlMetaModel;
import mobi.calrono.app.feedsV2.models.TagModelsConverter;
import mobi.calrono.app.feedsV2.models.UserTagModel;
import mobi.calrono.app.feedsV2.models.VideoModelConverterPOST;
import mobi.calrono.app.feedsV2.models.VideoModelsConverter;

/**
 * Reads poll posts from the polls_wall table and maps each row to a PollPostModel, including its
 * embedded owner, link preview, channel, group and event. The converter fields are created once
 * per instance and reused for every row.
 */
public final class EventWallDaoImpl implements FeedsDao {

  final VideoModelConverterPOST postVideoConverter = new VideoModelConverterPOST();

  final StringListConverter stringListConverter = new StringListConverter();

  final TagModelsConverter tagConverter = new TagModelsConverter();

  final DocumentModelsConverter documentConverter = new DocumentModelsConverter();

  final VideoModelsConverter videoConverter = new VideoModelsConverter();

  /**
   * This converter turns the JSON text in the options column into the List<Option> passed to each
   * PollPostModel.
   */
  final OptionsConverter ldConverter = new OptionsConverter();

  final b.t.g_2 database;

  private final b.t.c_2 insertionAdapter;

  private final b.t.c_2 extraInsertionAdapter;

  private final b.t.b_2 deletionOrUpdateAdapter;

  /**
   * Returns at most 10 poll posts for one account that are not hidden on the home screen, newest
   * seq_id first. An account with no matching rows gets an empty list, not null.
   */
  @Override
  public List<PollPostModel> getPollPosts(final String account_id) {
    // The filter, sort and LIMIT 10 are applied by SQLite, so the list below never has more than
    // 10 items. seq_id is read back as a String further down. If the column holds text, the
    // descending sort compares text, which puts "9" ahead of "10".
    final String _sql = "select * from polls_wall where hideOnHome = 0 and account_id =? order by seq_id desc limit 10";
    // The 1 passed here must equal the number of ? placeholders in _sql. Adding a parameter means
    // changing both this count and the bind indices below.
    final b.t.j_2 _statement = b.t.j_2.a(_sql, 1);
    // Parameter positions in SQLite statements start at 1, not 0.
    int _argIndex = 1;
    // A null account_id takes a separate call rather than being passed as a string. In SQL,
    // `account_id = ?` is never true for a NULL parameter, so a null account cannot match any row.
    if (account_id == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, account_id);
    }
    final Cursor _cursor = database.a(_statement);

    // All column positions are resolved by name once, before the loop, so the table's column order
    // does not matter. getColumnIndexOrThrow throws IllegalArgumentException if any name is
    // missing. Renaming or dropping any listed column therefore fails here, even for columns that
    // are always NULL.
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
        // Owner columns carry the prefix "user_" plus the field name. For the field "_id" that
        // gives "user__id", with a double underscore.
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
        // Link-preview columns use the prefix "post_link_". They are read into the fields url,
        // root_url, title, description and image.
        final int _cursorIndexOfUrlMetadataURL = _cursor.getColumnIndexOrThrow("post_link_url");
        final int _cursorIndexOfUrlMetadataRootURL = _cursor.getColumnIndexOrThrow("post_link_root_url");
        final int _cursorIndexOfUrlMetadataTitle = _cursor.getColumnIndexOrThrow("post_link_title");
        final int _cursorIndexOfUrlMetadataDescription = _cursor.getColumnIndexOrThrow("post_link_description");
        final int _cursorIndexOfUrlMetadataImage = _cursor.getColumnIndexOrThrow("post_link_image");
        // Channel columns use the prefix "channel_". Group columns below use "group_". The two
        // sets must not share a name with each other or with the post's own columns.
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
        // Event columns use the prefix "event_". The event's own owner and location nest a second
        // prefix: "event_" + "user_" + "_id" gives "event_user__id", and "event_" +
        // "event_location_" + "address" gives "event_event_location_address".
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
      // Presizing with getCount avoids regrowing the list. Because of LIMIT 10 the count is at
      // most 10.
      final List<PollPostModel> _result = new ArrayList<PollPostModel>(_cursor.getCount());
      // Each pass maps one row. The embedded objects are built first, the PollPostModel is then
      // constructed from the poll-only columns, and the shared post columns and embedded objects
      // are set on it afterwards.
      while (_cursor.moveToNext()) {
        final PollPostModel _item;
        // Nullable flags are read in two steps so that SQL NULL stays null instead of turning into
        // false. Any nonzero integer maps to true, so a stored 2 also reads as true.
        final Boolean _tmpCanVote;
        final Integer _tmp;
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
        // The raw options string is handed to the converter as is, including when the column is
        // NULL.
        _tmpOptions = this.ldConverter.fromJson(_tmp_2);
        final String _tmpPrivacy;
        _tmpPrivacy = _cursor.getString(_cursorIndexOfPrivacy);
        final String _tmpQuestion;
        _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
        final String _tmpReminderScheduleId;
        _tmpReminderScheduleId = _cursor.getString(_cursorIndexOfReminderScheduleId);
        final String _tmpTimeLeft;
        _tmpTimeLeft = _cursor.getString(_cursorIndexOfTimeLeft);
        // total_votes keeps NULL as null. A stored 0 and a missing count therefore stay
        // distinguishable.
        final Integer _tmpTotalVotes;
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
        // Primitive flags are read without a null check. A NULL cell gives whatever getInt returns
        // for NULL (0 on the SQLite cursor), which maps to false.
        final boolean _tmpAllowMultipleOptions;
        final int _tmp_4;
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
        // multiple_option_selected is read the same way as allow_multiple_options, so a NULL in
        // either becomes false.
        final boolean _tmpMultipleOptionSelected;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMultipleOptionSelected);
        _tmpMultipleOptionSelected = _tmp_6 != 0;
        // The owner is null only when all twelve user_ columns are NULL. If even one is set, for
        // example only user_name, an Owner is still created, with its other strings null,
        // following and template null, and admin and deletedUser false.
        final Owner _tmpOwner;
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
          // admin and deletedUser are primitive in the mapping, so NULL reads as false. following
          // and template keep NULL as null.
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
        // The link preview follows the same all-NULL rule across its five post_link_ columns. A
        // row with only post_link_url set yields a PostTextUrlMetaModel whose other four fields
        // are null.
        final PostTextUrlMetaModel _tmpUrlMetadata;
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
        // The channel is null only when every one of its twenty channel_ columns is NULL.
        // Otherwise a ChannelModel is built, and a NULL channel_admin becomes false.
        final ChannelModel _tmpChannel;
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
          // channel_pins is stored as JSON text and turned into a list of strings by the shared
          // string-list converter.
          final List<String> _tmpPins;
          final String _tmp_12;
          _tmp_12 = _cursor.getString(_cursorIndexOfChannelMPins);
          _tmpPins = this.stringListConverter.fromJson(_tmp_12);
          _tmpChannel_1.setPins(_tmpPins);
          _tmpChannel = _tmpChannel_1;
        }
        // The group uses the same rule over its sixteen group_ columns. Any single non-NULL column
        // produces a GroupModel.
        final GroupModel _tmpGroup;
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
        // The event's null test covers every event_ column, including its nested owner and
        // location columns. A row whose only non-NULL event value is, say,
        // event_event_location_name still produces an EventModel, with its counts at 0 and its
        // flags false.
        final EventModel _tmpEvent;
        if (_cursor.isNull(_cursorIndexOfEventMId) && _cursor.isNull(_cursorIndexOfEventMTempId) && _cursor.isNull(_cursorIndexOfEventMSeqId) && _cursor.isNull(_cursorIndexOfEventMType) && _cursor.isNull(_cursorIndexOfEventMCreatedAt) && _cursor.isNull(_cursorIndexOfEventMText) && _cursor.isNull(_cursorIndexOfEventMPostedIn) && _cursor.isNull(_cursorIndexOfEventMAccountId) && _cursor.isNull(_cursorIndexOfEventMUserCheckinStatus) && _cursor.isNull(_cursorIndexOfEventMCheckinEnabled) && _cursor.isNull(_cursorIndexOfEventMCheckinOpen) && _cursor.isNull(_cursorIndexOfEventMCheckinClose) && _cursor.isNull(_cursorIndexOfEventMLikedCount) && _cursor.isNull(_cursorIndexOfEventMCommentCount) && _cursor.isNull(_cursorIndexOfEventMWaitingListCount) && _cursor.isNull(_cursorIndexOfEventMLiked) && _cursor.isNull(_cursorIndexOfEventMDisabled) && _cursor.isNull(_cursorIndexOfEventMDeleted) && _cursor.isNull(_cursorIndexOfEventMTags) && _cursor.isNull(_cursorIndexOfEventMDescription) && _cursor.isNull(_cursorIndexOfEventMEndDate) && _cursor.isNull(_cursorIndexOfEventMGoingCount) && _cursor.isNull(_cursorIndexOfEventMInvited) && _cursor.isNull(_cursorIndexOfEventMInvitedCount) && _cursor.isNull(_cursorIndexOfEventMIsExpired) && _cursor.isNull(_cursorIndexOfEventMMaybeCount) && _cursor.isNull(_cursorIndexOfEventMName) && _cursor.isNull(_cursorIndexOfEventMPrivacy) && _cursor.isNull(_cursorIndexOfEventMStartDate) && _cursor.isNull(_cursorIndexOfEventMWebsite) && _cursor.isNull(_cursorIndexOfEventMStatus) && _cursor.isNull(_cursorIndexOfEventMEventId) && _cursor.isNull(_cursorIndexOfEventMPins) && _cursor.isNull(_cursorIndexOfEventMImages) && _cursor.isNull(_cursorIndexOfEventMOwnerMId) && _cursor.isNull(_cursorIndexOfEventMOwnerMCoverPic) && _cursor.isNull(_cursorIndexOfEventMOwnerMDesignations) && _cursor.isNull(_cursorIndexOfEventMOwnerMFollowing) && _cursor.isNull(_cursorIndexOfEventMOwnerMGender) && _cursor.isNull(_cursorIndexOfEventMOwnerMName) && _cursor.isNull(_cursorIndexOfEventMOwnerMPicColor) && _cursor.isNull(_cursorIndexOfEventMOwnerMProfilePicOriginal) && _cursor.isNull(_cursorIndexOfEventMOwnerMProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfEventMOwnerMAdmin) && _cursor.isNull(_cursorIndexOfEventMOwnerMTemplate) && _cursor.isNull(_cursorIndexOfEventMOwnerMDeletedUser) && _cursor.isNull(_cursorIndexOfEventMEventLocationAddress) && _cursor.isNull(_cursorIndexOfEventMEventLocationName) && _cursor.isNull(_cursorIndexOfEventMEventLocationLatitude) && _cursor.isNull(_cursorIndexOfEventMEventLocationLongitude) && _cursor.isNull(_cursorIndexOfEventMEventLocationTimezone)) {
          _tmpEvent = null;
        } else {
          // EventModel is built through its constructor, so every value is first read into a
          // local. The argument order at the end must match the constructor's parameter order
          // exactly.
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
          // checkin_enabled, liked, disabled and deleted are primitive here, so NULL becomes
          // false. checkin_open and checkin_close stay nullable integers.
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
          // liked_count, comment_count and going_count are read as primitive ints, so NULL becomes
          // 0. waiting_list_count, invited_count and maybe_count keep NULL as null.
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
          // Event tags use the tag converter's fromTagList, as the post's own tags do further
          // down.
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
          // event_pins and event_images are both JSON string lists decoded by the same converter
          // instance.
          final List<String> _tmpPins_1;
          final String _tmp_22;
          _tmp_22 = _cursor.getString(_cursorIndexOfEventMPins);
          _tmpPins_1 = this.stringListConverter.fromJson(_tmp_22);
          final List<String> _tmpImages;
          final String _tmp_23;
          _tmp_23 = _cursor.getString(_cursorIndexOfEventMImages);
          _tmpImages = this.stringListConverter.fromJson(_tmp_23);
          // The event's owner applies the all-NULL rule over the twelve event_user_ columns,
          // independently of the post's owner. An event can therefore have an owner while the post
          // has none, and the reverse.
          final Owner _tmpOwner_2;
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
          // The location is null only when all five location columns are NULL. Latitude and
          // longitude are nullable Doubles, so a stored 0.0 is kept apart from a missing
          // coordinate.
          final LocationModel _tmpEventLocation;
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
            // LocationModel takes its values positionally: address, name, latitude, longitude,
            // timezone.
            _tmpEventLocation = new LocationModel(_tmpAddress,_tmpName_5,_tmpLatitude,_tmpLongitude,_tmpTimezone);
          }
          _tmpEvent = new EventModel(_tmpId_2,_tmpTempId,_tmpSeqId,_tmpType_2,_tmpCreatedAt,_tmpText,_tmpPostedIn,_tmpAccountId,_tmpUserCheckinStatus,_tmpCheckinEnabled,_tmpCheckinOpen,_tmpCheckinClose,_tmpLikedCount,_tmpCommentCount,_tmpWaitingListCount,_tmpLiked,_tmpDisabled,_tmpDeleted,_tmpOwner_2,_tmpTags,_tmpDescription_2,_tmpEndDate_1,_tmpGoingCount,_tmpInvited_1,_tmpInvitedCount,_tmpIsExpired,_tmpMaybeCount,_tmpName_3,_tmpPrivacy_3,_tmpStartDate,_tmpWebsite,_tmpStatus,_tmpEventId,_tmpPins_1,_tmpImages,_tmpEventLocation);
        }
        // Only the poll-specific columns go through the constructor. The fields shared with other
        // posts are assigned by setters below.
        _item = new PollPostModel(_tmpCanVote,_tmpEndDate,_tmpExpireScheduleId,_tmpInvited,_tmpOptions,_tmpPrivacy,_tmpQuestion,_tmpReminderScheduleId,_tmpTimeLeft,_tmpTotalVotes,_tmpVoted,_tmpAllowMultipleOptions,_tmpAnimated,_tmpMultipleOptionSelected);
        // id, temp_id and seq_id are all read as strings, whatever their SQLite storage class.
        final String _tmpId_3;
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
        // liked_count and comment_count are primitive, so NULL reads as 0.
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
        // The query only returns rows with hideOnHome = 0, so this flag is always false for items
        // from this method.
        final boolean _tmpHideOnHome;
        final int _tmp_30;
        _tmp_30 = _cursor.getInt(_cursorIndexOfHideOnHome);
        _tmpHideOnHome = _tmp_30 != 0;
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
        // docs and videos are decoded straight into the setter call, with no local list.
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
        _item.setVideos(this.videoConverter.fromVideoList(_tmp_35));
        // The embedded objects built above are attached last. Each may be null according to its
        // all-NULL rule.
        _item.setOwner(_tmpOwner);
        _item.setUrl_metadata(_tmpUrlMetadata);
        _item.setChannel(_tmpChannel);
        _item.setGroup(_tmpGroup);
        _item.setEvent(_tmpEvent);
        _result.add(_item);
      }
      // An empty result is returned as an empty list.
      return _result;
    } finally {
      // The cursor is closed, and the statement's b() is called, on every exit, including when a
      // column lookup or a converter throws partway through a row.
      _cursor.close();
      _statement.b();
    }
  }


}
