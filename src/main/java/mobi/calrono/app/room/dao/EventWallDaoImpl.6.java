package mobi.calrono.app.room.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import mobi.calrono.app.feedsV2.StringListConverter;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.DocumentModelsConverter;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PostTextUrlMetaModel;
import mobi.calrono.app.feedsV2.models.TagModelsConverter;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.feedsV2.models.UserTagModel;
import mobi.calrono.app.feedsV2.models.VideoModelsConverter;

/**
 * Reads text posts from the text_post_wall table. Each post's owner, link preview, channel, group
 * and event are stored flattened into the same row under prefixed column names, and are rebuilt
 * here as nested objects.
 */
public final class EventWallDaoImpl implements FeedsDao {
    /**
     * The converters are created once per DAO and reused for every row of every query.
     */
    final StringListConverter __stringListConverter = new StringListConverter();

    final TagModelsConverter __tagModelsConverter = new TagModelsConverter();

    final DocumentModelsConverter __documentModelsConverter = new DocumentModelsConverter();

    final b.t.g_2 __db;

    private final b.t.c_2 __insertionAdapterOfTextPostModel;

    private final b.t.c_2 __insertionAdapterOfTextPostModel_1;

    private final b.t.b_2 __deletionAdapterOfTextPostModel;

    final VideoModelsConverter __videoModelsConverter = new VideoModelsConverter();

    @Override
    public List<TextPostModel> getTextPosts(String id) {
        // Returns at most ten rows for one account, those with the highest seq_id first, and
        // leaves out rows marked hideOnHome. Each column below is looked up by its exact name, so
        // renaming an entity column means changing the matching string here.
        final String _sql = "select * from text_post_wall where hideOnHome = 0 and account_id =?  order by seq_id desc limit 10";
        final b.t.j_2 _statement = b.t.j_2.a(_sql, 1);
        int _argIndex = 1;
        // id may be null, and the two branches handle the null and non-null cases separately. Both
        // bind at index 1, the only placeholder in the SQL.
        if (id == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, id);
        }
        final Cursor _cursor = __db.a(_statement);
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a name is absent from the
            // result. A renamed or dropped column therefore fails the whole call rather than
            // yielding rows with gaps, and the finally block still runs.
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
            // Sized from the cursor's row count, which the LIMIT caps at 10.
            final List<TextPostModel> _result = new ArrayList<TextPostModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TextPostModel _item;
                final String _tmpDefaultConstructor;
                _tmpDefaultConstructor = _cursor.getString(_cursorIndexOfDefaultConstructor);
                final Owner _tmpOwner;
                // An Owner is created whenever at least one of its twelve user_ columns is
                // non-null. Only a row where all twelve are null gives a null owner, so a row with
                // just user_name set still gets an Owner, with every other string and Integer left
                // null.
                if (!(_cursor.isNull(_cursorIndexOfIdUser) && _cursor.isNull(_cursorIndexOfCoverPicUser) && _cursor.isNull(_cursorIndexOfDesignationsUser) && _cursor.isNull(_cursorIndexOfFollowingUser) && _cursor.isNull(_cursorIndexOfGenderUser) && _cursor.isNull(_cursorIndexOfNameUser) && _cursor.isNull(_cursorIndexOfPicColorUser) && _cursor.isNull(_cursorIndexOfProfilePicOriginalUser) && _cursor.isNull(_cursorIndexOfProfilePicThumbnailUser) && _cursor.isNull(_cursorIndexOfAdminUser) && _cursor.isNull(_cursorIndexOfTemplateUser) && _cursor.isNull(_cursorIndexOfDeletedUserUser))) {
                    _tmpOwner = new Owner();
                    _tmpOwner.set_id(_cursor.getString(_cursorIndexOfIdUser));
                    _tmpOwner.setCover_pic(_cursor.getString(_cursorIndexOfCoverPicUser));
                    _tmpOwner.setDesignations(_cursor.getString(_cursorIndexOfDesignationsUser));
                    // following is stored as an integer and read into an Integer first, so a null
                    // column becomes a null Boolean rather than false.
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
                        // Any non-zero stored value counts as true, so 1 and 2 both give true.
                        _tmp_1 = _tmp != 0;
                    }
                    _tmpOwner.setFollowing(_tmp_1);
                    _tmpOwner.setGender(_cursor.getString(_cursorIndexOfGenderUser));
                    _tmpOwner.setName(_cursor.getString(_cursorIndexOfNameUser));
                    _tmpOwner.setPic_color(_cursor.getString(_cursorIndexOfPicColorUser));
                    _tmpOwner.setProfile_pic_original(_cursor.getString(_cursorIndexOfProfilePicOriginalUser));
                    _tmpOwner.setProfile_pic_thumbnail(_cursor.getString(_cursorIndexOfProfilePicThumbnailUser));
                    final boolean _tmp_2;
                    // admin is read without a null check, so Owner admin is only ever true or
                    // false. following and template, by contrast, go through Integer and can stay
                    // null.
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
                // The link preview exists only if at least one of the five post_link_ columns is
                // non-null.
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
                // Same rule as the owner: the channel is null only when all twenty channel_
                // columns are null.
                if (!(_cursor.isNull(_cursorIndexOfChannelId) && _cursor.isNull(_cursorIndexOfChannelAdmin) && _cursor.isNull(_cursorIndexOfChannelAdminCount) && _cursor.isNull(_cursorIndexOfChannelCategory) && _cursor.isNull(_cursorIndexOfChannelCoverPicId) && _cursor.isNull(_cursorIndexOfChannelFollowers) && _cursor.isNull(_cursorIndexOfChannelFollowing) && _cursor.isNull(_cursorIndexOfChannelHashtag) && _cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfChannelShareLink) && _cursor.isNull(_cursorIndexOfChannelPicColor) && _cursor.isNull(_cursorIndexOfChannelPrivacy) && _cursor.isNull(_cursorIndexOfChannelType) && _cursor.isNull(_cursorIndexOfChannelUserId) && _cursor.isNull(_cursorIndexOfChannelCoverPic) && _cursor.isNull(_cursorIndexOfChannelSeqId) && _cursor.isNull(_cursorIndexOfChannelDescription) && _cursor.isNull(_cursorIndexOfChannelProfilePicOriginal) && _cursor.isNull(_cursorIndexOfChannelProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfChannelPins))) {
                    _tmpChannel = new ChannelModel();
                    _tmpChannel.setId(_cursor.getString(_cursorIndexOfChannelId));
                    final boolean _tmp_5;
                    // Channel admin has no null check, like the owner's, so it is always true or
                    // false.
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
                    // Channel pins are stored as one text column and turned into a list here. The
                    // same converter instance also handles event pins, event images, post images
                    // and post pins.
                    _tmp_12 = __stringListConverter.fromJson(_tmp_11);
                    _tmpChannel.setPins(_tmp_12);
                } else {
                    _tmpChannel = null;
                }
                final GroupModel _tmpGroup;
                // The group is null only when all sixteen group_ columns are null.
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
                // The event is built when any one of its columns is non-null, and this check also
                // covers the nested event_user_ and event_event_location_ columns. A row whose
                // only event data is event_event_location_latitude still gets an EventModel, with
                // null or zero in every field that has no value.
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
                    // Event flags and counts held as primitives (checkin_enabled, liked_count,
                    // comment_count, liked, disabled, deleted, going_count) are read with getInt
                    // and no null check. Waiting list, invited count, maybe count and the check-in
                    // open and close values are Integer and can stay null.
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
                    _tmpTags = __tagModelsConverter.fromTagList(_tmp_19);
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
                    // invited and is_expired follow the same Integer-to-Boolean path as following,
                    // so a stored null gives null, zero gives false and any other number gives
                    // true.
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
                    _tmpPins = __stringListConverter.fromJson(_tmp_22);
                    final String _tmp_23;
                    _tmp_23 = _cursor.getString(_cursorIndexOfEventImages);
                    final List<String> _tmpImages;
                    _tmpImages = __stringListConverter.fromJson(_tmp_23);
                    final Owner _tmpOwner_1;
                    // The event's owner is checked against its own twelve event_user_ columns,
                    // independently of the post owner. An event can have an owner while the post
                    // has none, and the reverse.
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
                    // A LocationModel is made when any of its five columns is non-null; with all
                    // five null the event has no location.
                    if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfLocationName) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfTimeZone))) {
                        final String _tmpAddress;
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        final String _tmpName_1;
                        _tmpName_1 = _cursor.getString(_cursorIndexOfLocationName);
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            // Latitude and longitude keep null separate from 0.0, since 0.0 is a
                            // valid coordinate.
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
                    // EventModel is built by constructor, so every argument is positional. _tmpId
                    // is event_id and _tmpId_1 is event_temp_id. Swapping two arguments of the
                    // same type here would still compile and would mix up fields without any
                    // error.
                    _tmpEvent = new EventModel(_tmpId,_tmpId_1,_tmpSeqId,_tmpType,_tmpCreatedAt,_tmpText,_tmpPostedIn,_tmpAccountId,_tmpUserCheckInStatus,_tmpCheckinEnabled,_tmpCheckinOpen,_tmpCheckinClose,_tmpLikedCount,_tmpCommentCount,_tmpWaitingListCount,_tmpLiked,_tmpDisabled,_tmpDeleted,_tmpOwner_1,_tmpTags,_tmpDescription,_tmpEndDate,_tmpGoingCount,_tmpInvited,_tmpInvitedCount,_tmpIsExpired,_tmpMaybeCount,_tmpName,_tmpPrivacy,_tmpStartDate,_tmpWebsite,_tmpStatus,_tmpEventId,_tmpPins,_tmpImages,_tmpEventLocation);
                } else {
                    _tmpEvent = null;
                }
                // The post is created only after its embedded objects are ready. Its plain columns
                // are then copied in with setters, and the embedded objects are attached last.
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
                // The WHERE clause keeps only rows with hideOnHome = 0, so this is false for every
                // item this query returns.
                _tmpHideOnHome = _cursor.getInt(_cursorIndexOfHideOnHome) != 0;
                _item.setHideOnHome(_tmpHideOnHome);
                final String _tmp_29;
                _tmp_29 = _cursor.getString(_cursorIndexOfImages);
                final List<String> _tmpImages_1;
                _tmpImages_1 = __stringListConverter.fromJson(_tmp_29);
                _item.setImages(_tmpImages_1);
                final String _tmp_30;
                _tmp_30 = _cursor.getString(_cursorIndexOfTags);
                final List<UserTagModel> _tmpTags_1;
                _tmpTags_1 = __tagModelsConverter.fromTagList(_tmp_30);
                _item.setTags(_tmpTags_1);
                final String _tmp_31;
                _tmp_31 = _cursor.getString(_cursorIndexOfDocs);
                // Docs and videos are stored as text and converted directly into the setter
                // argument.
                _item.setDocs(__documentModelsConverter.fromDocList(_tmp_31));
                final String _tmp_32;
                _tmp_32 = _cursor.getString(_cursorIndexOfPins);
                final List<String> _tmpPins_1;
                _tmpPins_1 = __stringListConverter.fromJson(_tmp_32);
                _item.setPins(_tmpPins_1);
                final String _tmp_33;
                _tmp_33 = _cursor.getString(_cursorIndexOfVideos);
                _item.setVideos(__videoModelsConverter.fromVideoList(_tmp_33));
                _item.setOwner(_tmpOwner);
                _item.setUrl_metadata(_tmpPostTextUrlMetaModel);
                _item.setChannel(_tmpChannel);
                _item.setGroup(_tmpGroup);
                _item.setEvent(_tmpEvent);
                _result.add(_item);
            }
            // An account with no visible rows gives an empty list, never null.
            return _result;
        } finally {
            _cursor.close();
            _statement.b();
        }
    }
}
