/*
 * Loads one text post and its embedded owner, link preview, channel, group and event from a Room
 * query, and exposes the result as lifecycle-aware observable data. The constructor keeps the
 * bound query and the owning DAO. On its first computation, compute registers an observer on the
 * Room invalidation tracker for the "text_post_wall" table. Each computation then runs the same
 * query on the supplied executor and maps the first row to a TextPostModel, or to null if there is
 * no row. The query object is held for the life of this instance and is only released in finalize.
 */
package mobi.calrono.app.room.dao;

import android.database.Cursor;

import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.List;
import java.util.concurrent.Executor;

import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PostTextUrlMetaModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.feedsV2.models.UserTagModel;

/**
 * Extends ComputableLiveData, which calls compute on the executor passed to its constructor and
 * publishes whatever compute returns. Here that value is a TextPostModel or null, so observers
 * must handle a null post.
 */
class TextPostLiveData extends androidx.lifecycle.ComputableLiveData<TextPostModel> {
    /**
     * Bound query that is run again on every computation. Because it is reused, it must stay
     * unreleased until this object is finalized.
     */
    final RoomSQLiteQuery query;
    /**
     * Strong reference to the invalidation observer. The tracker only holds observers added
     * through addWeakObserver weakly, so this field keeps the observer alive as long as this
     * LiveData is reachable. It stays null until the first compute call.
     */
    private InvalidationTracker.Observer observer;
    /**
     * Owning DAO, used for two things: its database field supplies the Room database (query and
     * invalidation tracker), and its converter fields turn stored strings into lists and nested
     * objects.
     */
    final EventWallDaoImpl database;

    /**
     * The query must already have its arguments bound, because compute runs it as is. The executor
     * becomes the thread on which every compute call runs.
     */
    TextPostLiveData(EventWallDaoImpl database, Executor queryExecutor, RoomSQLiteQuery query) {
        super(queryExecutor);
        this.database = database;
        this.query = query;
    }

    @Override
    protected void finalize() {
        query.release();
    }

    @Override
    protected TextPostModel compute() {
        // Registration happens only on the first computation. Later recomputes see a non-null
        // observer and skip this block, so the tracker never receives duplicate observers from
        // this instance.
        if (observer == null) {
            // The observer is handed this instance and the table name "text_post_wall"; the
            // tracker reports changes to that table to it.
            observer = new TextPostWallObserver(this, "text_post_wall");
            // Weak registration means the tracker does not keep this LiveData alive by itself. The
            // observer field is what keeps the registration working while the LiveData is in use.
            database.database.getInvalidationTracker().addWeakObserver(observer);
        }
        // The query runs synchronously on the executor thread. Each recompute opens a new cursor
        // over current data, rather than reusing an earlier result.
        final Cursor cursor = database.database.query(query);
        // The finally block closes the cursor whether mapping returns normally or throws, for
        // example from a missing column or a failing converter.
        try {
            // Column positions are looked up by name before checking for rows, so every listed
            // column must exist in the query's result even when it returns nothing. If one is
            // missing, getColumnIndexOrThrow throws an IllegalArgumentException and no value is
            // produced.
            final int _cursorIndexOfDefaultConstructor = cursor.getColumnIndexOrThrow("defaultConstructor");
            final int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTempId = cursor.getColumnIndexOrThrow("temp_id");
            final int _cursorIndexOfSeqId = cursor.getColumnIndexOrThrow("seq_id");
            final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCreatedAt = cursor.getColumnIndexOrThrow("createdAt");
            final int _cursorIndexOfText = cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfPostedIn = cursor.getColumnIndexOrThrow("postedIn");
            final int _cursorIndexOfAccountId = cursor.getColumnIndexOrThrow("account_id");
            final int _cursorIndexOfLikedCount = cursor.getColumnIndexOrThrow("liked_count");
            final int _cursorIndexOfCommentCount = cursor.getColumnIndexOrThrow("comment_count");
            final int _cursorIndexOfShareLink = cursor.getColumnIndexOrThrow("share_link");
            final int _cursorIndexOfLiked = cursor.getColumnIndexOrThrow("liked");
            final int _cursorIndexOfDisabled = cursor.getColumnIndexOrThrow("disabled");
            final int _cursorIndexOfDeleted = cursor.getColumnIndexOrThrow("deleted");
            final int _cursorIndexOfHideOnHome = cursor.getColumnIndexOrThrow("hideOnHome");
            final int _cursorIndexOfImages = cursor.getColumnIndexOrThrow("images");
            final int _cursorIndexOfTags = cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfDocs = cursor.getColumnIndexOrThrow("docs");
            final int _cursorIndexOfPins = cursor.getColumnIndexOrThrow("pins");
            final int _cursorIndexOfVideos = cursor.getColumnIndexOrThrow("videos");
            // Columns of the post's owner carry the "user_" prefix. The id column is "user__id"
            // because the prefix is joined to a field named "_id".
            final int _cursorIndexOfIdUser = cursor.getColumnIndexOrThrow("user__id");
            final int _cursorIndexOfCoverPicUser = cursor.getColumnIndexOrThrow("user_cover_pic");
            final int _cursorIndexOfDesignationsUser = cursor.getColumnIndexOrThrow("user_designations");
            final int _cursorIndexOfFollowingUser = cursor.getColumnIndexOrThrow("user_following");
            final int _cursorIndexOfGenderUser = cursor.getColumnIndexOrThrow("user_gender");
            final int _cursorIndexOfNameUser = cursor.getColumnIndexOrThrow("user_name");
            final int _cursorIndexOfPicColorUser = cursor.getColumnIndexOrThrow("user_pic_color");
            final int _cursorIndexOfProfilePicOriginalUser = cursor.getColumnIndexOrThrow("user_profile_pic_original");
            final int _cursorIndexOfProfilePicThumbnailUser = cursor.getColumnIndexOrThrow("user_profile_pic_thumbnail");
            final int _cursorIndexOfAdminUser = cursor.getColumnIndexOrThrow("user_admin");
            final int _cursorIndexOfTemplateUser = cursor.getColumnIndexOrThrow("user_template");
            final int _cursorIndexOfDeletedUserUser = cursor.getColumnIndexOrThrow("user_deletedUser");
            // Link preview columns carry the "post_link_" prefix and fill a PostTextUrlMetaModel.
            final int _cursorIndexOfUrlPostTextUrlMetaModel = cursor.getColumnIndexOrThrow("post_link_url");
            final int _cursorIndexOfRootUrlPostTextUrlMetaModel = cursor.getColumnIndexOrThrow("post_link_root_url");
            final int _cursorIndexOfTitlePostTextUrlMetaModel = cursor.getColumnIndexOrThrow("post_link_title");
            final int _cursorIndexOfDescriptionPostTextUrlMetaModel = cursor.getColumnIndexOrThrow("post_link_description");
            final int _cursorIndexOfImagePostTextUrlMetaModel = cursor.getColumnIndexOrThrow("post_link_image");
            // Channel columns carry the "channel_" prefix. Their local index names end in
            // ChannelModel so they are not confused with the group and event columns that follow.
            final int _cursorIndexOfIdChannelModel = cursor.getColumnIndexOrThrow("channel_id");
            final int _cursorIndexOfAdminChannelModel = cursor.getColumnIndexOrThrow("channel_admin");
            final int _cursorIndexOfAdminCountChannelModel = cursor.getColumnIndexOrThrow("channel_admin_count");
            final int _cursorIndexOfCategoryChannelModel = cursor.getColumnIndexOrThrow("channel_category");
            final int _cursorIndexOfCoverPicIdChannelModel = cursor.getColumnIndexOrThrow("channel_cover_pic_id");
            final int _cursorIndexOfFollowersChannelModel = cursor.getColumnIndexOrThrow("channel_followers");
            final int _cursorIndexOfFollowingChannelModel = cursor.getColumnIndexOrThrow("channel_following");
            final int _cursorIndexOfHashtagChannelModel = cursor.getColumnIndexOrThrow("channel_hashtag");
            final int _cursorIndexOfNameChannelModel = cursor.getColumnIndexOrThrow("channel_name");
            final int _cursorIndexOfShareLinkChannelModel = cursor.getColumnIndexOrThrow("channel_share_link");
            final int _cursorIndexOfPicColorChannelModel = cursor.getColumnIndexOrThrow("channel_pic_color");
            final int _cursorIndexOfPrivacyChannelModel = cursor.getColumnIndexOrThrow("channel_privacy");
            final int _cursorIndexOfTypeChannelModel = cursor.getColumnIndexOrThrow("channel_type");
            final int _cursorIndexOfUserIdChannelModel = cursor.getColumnIndexOrThrow("channel_user_id");
            final int _cursorIndexOfCoverPicChannelModel = cursor.getColumnIndexOrThrow("channel_cover_pic");
            final int _cursorIndexOfSeqIdChannelModel = cursor.getColumnIndexOrThrow("channel_seq_id");
            final int _cursorIndexOfDescriptionChannelModel = cursor.getColumnIndexOrThrow("channel_description");
            final int _cursorIndexOfProfilePicOriginalChannelModel = cursor.getColumnIndexOrThrow("channel_profile_pic_original");
            final int _cursorIndexOfProfilePicThumbnailChannelModel = cursor.getColumnIndexOrThrow("channel_profile_pic_thumbnail");
            final int _cursorIndexOfPinsChannelModel = cursor.getColumnIndexOrThrow("channel_pins");
            // Group columns carry the "group_" prefix. Their index names have no suffix, so, for
            // example, _cursorIndexOfAdmin and _cursorIndexOfUserId point to group_admin and
            // group_user_id, not to the owner or the post.
            final int _cursorIndexOfGROUPID = cursor.getColumnIndexOrThrow("group_id");
            final int _cursorIndexOfAdmin = cursor.getColumnIndexOrThrow("group_admin");
            final int _cursorIndexOfAdminCount = cursor.getColumnIndexOrThrow("group_admin_count");
            final int _cursorIndexOfCategory = cursor.getColumnIndexOrThrow("group_category");
            final int _cursorIndexOfCoverPicId = cursor.getColumnIndexOrThrow("group_cover_pic_id");
            final int _cursorIndexOfMemberCount = cursor.getColumnIndexOrThrow("group_member_count");
            final int _cursorIndexOfFollowing = cursor.getColumnIndexOrThrow("group_following");
            final int _cursorIndexOfHashtag = cursor.getColumnIndexOrThrow("group_hashtag");
            final int _cursorIndexOfName = cursor.getColumnIndexOrThrow("group_name");
            final int _cursorIndexOfPicColor = cursor.getColumnIndexOrThrow("group_pic_color");
            final int _cursorIndexOfPrivacy = cursor.getColumnIndexOrThrow("group_privacy");
            final int _cursorIndexOfType_1 = cursor.getColumnIndexOrThrow("group_type");
            final int _cursorIndexOfSeqId_1 = cursor.getColumnIndexOrThrow("group_seq_id");
            final int _cursorIndexOfProfilePicOriginal = cursor.getColumnIndexOrThrow("group_profile_pic_original");
            final int _cursorIndexOfProfilePicThumbnail = cursor.getColumnIndexOrThrow("group_profile_pic_thumbnail");
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("group_user_id");
            // Event columns carry the "event_" prefix. Numeric suffixes tell them apart from
            // same-named columns: _cursorIndexOfType_2 is event_type, while _cursorIndexOfType_1
            // is group_type and _cursorIndexOfType is the post's own type.
            final int _cursorIndexOfId_1 = cursor.getColumnIndexOrThrow("event_id");
            final int _cursorIndexOfTempId_1 = cursor.getColumnIndexOrThrow("event_temp_id");
            final int _cursorIndexOfSeqId_2 = cursor.getColumnIndexOrThrow("event_seq_id");
            final int _cursorIndexOfType_2 = cursor.getColumnIndexOrThrow("event_type");
            final int _cursorIndexOfCreatedAt_1 = cursor.getColumnIndexOrThrow("event_createdAt");
            final int _cursorIndexOfText_1 = cursor.getColumnIndexOrThrow("event_text");
            final int _cursorIndexOfPostedIn_1 = cursor.getColumnIndexOrThrow("event_postedIn");
            final int _cursorIndexOfAccountId_1 = cursor.getColumnIndexOrThrow("event_account_id");
            final int _cursorIndexOfUserCheckinStatus = cursor.getColumnIndexOrThrow("event_user_checkin_status");
            final int _cursorIndexOfCheckinEnabled = cursor.getColumnIndexOrThrow("event_checkin_enabled");
            final int _cursorIndexOfCheckinOpen = cursor.getColumnIndexOrThrow("event_checkin_open");
            final int _cursorIndexOfCheckinClose = cursor.getColumnIndexOrThrow("event_checkin_close");
            final int _cursorIndexOfLikedCount_1 = cursor.getColumnIndexOrThrow("event_liked_count");
            final int _cursorIndexOfCommentCount_1 = cursor.getColumnIndexOrThrow("event_comment_count");
            final int _cursorIndexOfWaitingListCount = cursor.getColumnIndexOrThrow("event_waiting_list_count");
            final int _cursorIndexOfLiked_1 = cursor.getColumnIndexOrThrow("event_liked");
            final int _cursorIndexOfDisabled_1 = cursor.getColumnIndexOrThrow("event_disabled");
            final int _cursorIndexOfDeleted_1 = cursor.getColumnIndexOrThrow("event_deleted");
            final int _cursorIndexOfTags_1 = cursor.getColumnIndexOrThrow("event_tags");
            final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("event_description");
            final int _cursorIndexOfEndDate = cursor.getColumnIndexOrThrow("event_end_date");
            final int _cursorIndexOfGoingCount = cursor.getColumnIndexOrThrow("event_going_count");
            final int _cursorIndexOfInvited = cursor.getColumnIndexOrThrow("event_invited");
            final int _cursorIndexOfInvitedCount = cursor.getColumnIndexOrThrow("event_invited_count");
            final int _cursorIndexOfIsExpired = cursor.getColumnIndexOrThrow("event_is_expired");
            final int _cursorIndexOfMaybeCount = cursor.getColumnIndexOrThrow("event_maybe_count");
            final int _cursorIndexOfName_1 = cursor.getColumnIndexOrThrow("event_name");
            final int _cursorIndexOfPrivacy_1 = cursor.getColumnIndexOrThrow("event_privacy");
            final int _cursorIndexOfStartDate = cursor.getColumnIndexOrThrow("event_start_date");
            final int _cursorIndexOfWebsite = cursor.getColumnIndexOrThrow("event_website");
            final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("event_status");
            final int _cursorIndexOfEventId = cursor.getColumnIndexOrThrow("event_eventId");
            final int _cursorIndexOfPins_1 = cursor.getColumnIndexOrThrow("event_pins");
            final int _cursorIndexOfImages_1 = cursor.getColumnIndexOrThrow("event_images");
            // The event's own owner uses the doubled prefix "event_user_". Its indices end in _1
            // or carry bare names such as _cursorIndexOfCoverPic, so edits here must not be mixed
            // up with the post owner's *User indices.
            final int _cursorIndexOfUserId_1 = cursor.getColumnIndexOrThrow("event_user__id");
            final int _cursorIndexOfCoverPic = cursor.getColumnIndexOrThrow("event_user_cover_pic");
            final int _cursorIndexOfDesignations = cursor.getColumnIndexOrThrow("event_user_designations");
            final int _cursorIndexOfFollowing_1 = cursor.getColumnIndexOrThrow("event_user_following");
            final int _cursorIndexOfGender = cursor.getColumnIndexOrThrow("event_user_gender");
            final int _cursorIndexOfName_2 = cursor.getColumnIndexOrThrow("event_user_name");
            final int _cursorIndexOfPicColor_1 = cursor.getColumnIndexOrThrow("event_user_pic_color");
            final int _cursorIndexOfProfilePicOriginal_1 = cursor.getColumnIndexOrThrow("event_user_profile_pic_original");
            final int _cursorIndexOfProfilePicThumbnail_1 = cursor.getColumnIndexOrThrow("event_user_profile_pic_thumbnail");
            final int _cursorIndexOfAdmin_1 = cursor.getColumnIndexOrThrow("event_user_admin");
            final int _cursorIndexOfTemplate = cursor.getColumnIndexOrThrow("event_user_template");
            final int _cursorIndexOfDeletedUser = cursor.getColumnIndexOrThrow("event_user_deletedUser");
            // The event location is nested one level further, under "event_event_location_", and
            // is built into a LocationModel through its constructor.
            final int _cursorIndexOfAddress = cursor.getColumnIndexOrThrow("event_event_location_address");
            final int _cursorIndexOfName_3 = cursor.getColumnIndexOrThrow("event_event_location_name");
            final int _cursorIndexOfLatitude = cursor.getColumnIndexOrThrow("event_event_location_latitude");
            final int _cursorIndexOfLongitude = cursor.getColumnIndexOrThrow("event_event_location_longitude");
            final int _cursorIndexOfTimezone = cursor.getColumnIndexOrThrow("event_event_location_timezone");
            // Assigned exactly once in each branch below, so the compiler checks that both the row
            // and the no-row paths set it.
            final TextPostModel _result;
            // Only the first row is mapped; any further rows are ignored. An empty result goes to
            // the else branch and yields null.
            if(cursor.moveToFirst()) {
                final String _tmpDefaultConstructor;
                // This column is passed to the TextPostModel constructor, not set through a
                // setter, so it is read before the nested objects are built.
                _tmpDefaultConstructor = cursor.getString(_cursorIndexOfDefaultConstructor);
                // An embedded object is left null only when all of its columns are null.
                final Owner _tmpUser;
                // Example: if user__id holds a value and every other user_ column is NULL, an
                // Owner is still created, with its missing string fields null and its following
                // field null.
                if (! (cursor.isNull(_cursorIndexOfIdUser) && cursor.isNull(_cursorIndexOfCoverPicUser) && cursor.isNull(_cursorIndexOfDesignationsUser) && cursor.isNull(_cursorIndexOfFollowingUser) && cursor.isNull(_cursorIndexOfGenderUser) && cursor.isNull(_cursorIndexOfNameUser) && cursor.isNull(_cursorIndexOfPicColorUser) && cursor.isNull(_cursorIndexOfProfilePicOriginalUser) && cursor.isNull(_cursorIndexOfProfilePicThumbnailUser) && cursor.isNull(_cursorIndexOfAdminUser) && cursor.isNull(_cursorIndexOfTemplateUser) && cursor.isNull(_cursorIndexOfDeletedUserUser))) {
                    _tmpUser = new Owner();
                    _tmpUser.set_id(cursor.getString(_cursorIndexOfIdUser));
                    _tmpUser.setCover_pic(cursor.getString(_cursorIndexOfCoverPicUser));
                    _tmpUser.setDesignations(cursor.getString(_cursorIndexOfDesignationsUser));
                    final Integer _tmp;
                    // Following is read as a three-state value: NULL stays null, 0 becomes false
                    // and any other integer becomes true, for example 1 gives true.
                    if (cursor.isNull(_cursorIndexOfFollowingUser)) {
                        _tmp = null;
                    } else {
                        _tmp = cursor.getInt(_cursorIndexOfFollowingUser);
                    }
                    _tmpUser.setFollowing(_tmp == null ? null : _tmp != 0);
                    _tmpUser.setGender(cursor.getString(_cursorIndexOfGenderUser));
                    _tmpUser.setName(cursor.getString(_cursorIndexOfNameUser));
                    _tmpUser.setPic_color(cursor.getString(_cursorIndexOfPicColorUser));
                    _tmpUser.setProfile_pic_original(cursor.getString(_cursorIndexOfProfilePicOriginalUser));
                    _tmpUser.setProfile_pic_thumbnail(cursor.getString(_cursorIndexOfProfilePicThumbnailUser));
                    // Unlike following, admin has no NULL check here, so a NULL in user_admin does
                    // not become null. The value goes through getInt and the comparison to zero.
                    _tmpUser.setAdmin(cursor.getInt(_cursorIndexOfAdminUser) != 0);
                    // Template is kept as a nullable Integer, so a NULL column stays null rather
                    // than turning into 0.
                    _tmpUser.setTemplate(cursor.isNull(_cursorIndexOfTemplateUser) ? null : cursor.getInt(_cursorIndexOfTemplateUser));
                    // DeletedUser is read like admin, with no NULL check, and stored as the result
                    // of comparing the integer to zero.
                    _tmpUser.setDeletedUser(cursor.getInt(_cursorIndexOfDeletedUserUser) != 0);
                } else {
                    _tmpUser = null;
                }
                final PostTextUrlMetaModel _tmpUrlMetaData;
                // The link preview is filled by assigning its public fields directly. Its five
                // columns are all strings, so NULL columns simply leave those fields null.
                if (! (cursor.isNull(_cursorIndexOfUrlPostTextUrlMetaModel) && cursor.isNull(_cursorIndexOfRootUrlPostTextUrlMetaModel) && cursor.isNull(_cursorIndexOfTitlePostTextUrlMetaModel) && cursor.isNull(_cursorIndexOfDescriptionPostTextUrlMetaModel) && cursor.isNull(_cursorIndexOfImagePostTextUrlMetaModel))) {
                    _tmpUrlMetaData = new PostTextUrlMetaModel();
                    _tmpUrlMetaData.url = cursor.getString(_cursorIndexOfUrlPostTextUrlMetaModel);
                    _tmpUrlMetaData.root_url = cursor.getString(_cursorIndexOfRootUrlPostTextUrlMetaModel);
                    _tmpUrlMetaData.title = cursor.getString(_cursorIndexOfTitlePostTextUrlMetaModel);
                    _tmpUrlMetaData.description = cursor.getString(_cursorIndexOfDescriptionPostTextUrlMetaModel);
                    _tmpUrlMetaData.image = cursor.getString(_cursorIndexOfImagePostTextUrlMetaModel);
                } else {
                    _tmpUrlMetaData = null;
                }
                final ChannelModel _tmpChannel;
                // The channel is created when at least one of its columns, including channel_pins,
                // is non-NULL.
                if (! (cursor.isNull(_cursorIndexOfIdChannelModel) && cursor.isNull(_cursorIndexOfAdminChannelModel) && cursor.isNull(_cursorIndexOfAdminCountChannelModel) && cursor.isNull(_cursorIndexOfCategoryChannelModel) && cursor.isNull(_cursorIndexOfCoverPicIdChannelModel) && cursor.isNull(_cursorIndexOfFollowersChannelModel) && cursor.isNull(_cursorIndexOfFollowingChannelModel) && cursor.isNull(_cursorIndexOfHashtagChannelModel) && cursor.isNull(_cursorIndexOfNameChannelModel) && cursor.isNull(_cursorIndexOfShareLinkChannelModel) && cursor.isNull(_cursorIndexOfPicColorChannelModel) && cursor.isNull(_cursorIndexOfPrivacyChannelModel) && cursor.isNull(_cursorIndexOfTypeChannelModel) && cursor.isNull(_cursorIndexOfUserIdChannelModel) && cursor.isNull(_cursorIndexOfCoverPicChannelModel) && cursor.isNull(_cursorIndexOfSeqIdChannelModel) && cursor.isNull(_cursorIndexOfDescriptionChannelModel) && cursor.isNull(_cursorIndexOfProfilePicOriginalChannelModel) && cursor.isNull(_cursorIndexOfProfilePicThumbnailChannelModel) && cursor.isNull(_cursorIndexOfPinsChannelModel))) {
                    _tmpChannel = new ChannelModel();
                    _tmpChannel.setId(cursor.getString(_cursorIndexOfIdChannelModel));
                    // Channel admin has no NULL check, while admin_count, cover_pic_id and
                    // followers below keep NULL as null Integers.
                    _tmpChannel.setAdmin(cursor.getInt(_cursorIndexOfAdminChannelModel) != 0);
                    _tmpChannel.setAdmin_count(cursor.isNull(_cursorIndexOfAdminCountChannelModel) ? null : cursor.getInt(_cursorIndexOfAdminCountChannelModel));
                    _tmpChannel.setCategory(cursor.getString(_cursorIndexOfCategoryChannelModel));
                    _tmpChannel.setCover_pic_id(cursor.isNull(_cursorIndexOfCoverPicIdChannelModel) ? null : cursor.getInt(_cursorIndexOfCoverPicIdChannelModel));
                    _tmpChannel.setFollowers(cursor.isNull(_cursorIndexOfFollowersChannelModel) ? null : cursor.getInt(_cursorIndexOfFollowersChannelModel));
                    final Integer _tmp_1;
                    if (cursor.isNull(_cursorIndexOfFollowingChannelModel)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = cursor.getInt(_cursorIndexOfFollowingChannelModel);
                    }
                    // Same three-state mapping as the owner's following: NULL to null, 0 to false,
                    // any other value to true.
                    _tmpChannel.setFollowing(_tmp_1 == null ? null : _tmp_1 != 0);
                    _tmpChannel.setHashtag(cursor.getString(_cursorIndexOfHashtagChannelModel));
                    _tmpChannel.setName(cursor.getString(_cursorIndexOfNameChannelModel));
                    _tmpChannel.setShare_link(cursor.getString(_cursorIndexOfShareLinkChannelModel));
                    _tmpChannel.setPic_color(cursor.getString(_cursorIndexOfPicColorChannelModel));
                    _tmpChannel.setPrivacy(cursor.getString(_cursorIndexOfPrivacyChannelModel));
                    _tmpChannel.setType(cursor.getString(_cursorIndexOfTypeChannelModel));
                    _tmpChannel.setUser_id(cursor.getString(_cursorIndexOfUserIdChannelModel));
                    _tmpChannel.setCover_pic(cursor.getString(_cursorIndexOfCoverPicChannelModel));
                    _tmpChannel.setSeq_id(cursor.getString(_cursorIndexOfSeqIdChannelModel));
                    _tmpChannel.setDescription(cursor.getString(_cursorIndexOfDescriptionChannelModel));
                    _tmpChannel.setProfile_pic_original(cursor.getString(_cursorIndexOfProfilePicOriginalChannelModel));
                    _tmpChannel.setProfile_pic_thumbnail(cursor.getString(_cursorIndexOfProfilePicThumbnailChannelModel));
                    final List<String> _tmpPins;
                    final String _tmp_2;
                    _tmp_2 = cursor.getString(_cursorIndexOfPinsChannelModel);
                    // The stored pins string is handed, even if NULL, to the DAO's
                    // stringListConverter, which produces the List<String> set on the channel.
                    _tmpPins = database.stringListConverter.fromJson(_tmp_2);
                    _tmpChannel.setPins(_tmpPins);
                } else {
                    _tmpChannel = null;
                }
                final GroupModel _tmpGroup;
                // The group is created when any of its columns is non-NULL. It has member_count
                // where the channel has followers, and it has no share link, cover pic string,
                // description or pins columns.
                if (! (cursor.isNull(_cursorIndexOfGROUPID) && cursor.isNull(_cursorIndexOfAdmin) && cursor.isNull(_cursorIndexOfAdminCount) && cursor.isNull(_cursorIndexOfCategory) && cursor.isNull(_cursorIndexOfCoverPicId) && cursor.isNull(_cursorIndexOfMemberCount) && cursor.isNull(_cursorIndexOfFollowing) && cursor.isNull(_cursorIndexOfHashtag) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfPicColor) && cursor.isNull(_cursorIndexOfPrivacy) && cursor.isNull(_cursorIndexOfType_1) && cursor.isNull(_cursorIndexOfSeqId_1) && cursor.isNull(_cursorIndexOfProfilePicOriginal) && cursor.isNull(_cursorIndexOfProfilePicThumbnail) && cursor.isNull(_cursorIndexOfUserId))) {
                    _tmpGroup = new GroupModel();
                    _tmpGroup.setId(cursor.getString(_cursorIndexOfGROUPID));
                    // Group admin is read without a NULL check; admin_count, cover_pic_id and
                    // member_count keep NULL as null.
                    _tmpGroup.setAdmin(cursor.getInt(_cursorIndexOfAdmin) != 0);
                    _tmpGroup.setAdmin_count(cursor.isNull(_cursorIndexOfAdminCount) ? null : cursor.getInt(_cursorIndexOfAdminCount));
                    _tmpGroup.setCategory(cursor.getString(_cursorIndexOfCategory));
                    _tmpGroup.setCover_pic_id(cursor.isNull(_cursorIndexOfCoverPicId) ? null : cursor.getInt(_cursorIndexOfCoverPicId));
                    _tmpGroup.setMember_count(cursor.isNull(_cursorIndexOfMemberCount) ? null : cursor.getInt(_cursorIndexOfMemberCount));
                    final Integer _tmp_3;
                    if (cursor.isNull(_cursorIndexOfFollowing)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = cursor.getInt(_cursorIndexOfFollowing);
                    }
                    // Group following uses the same null, false or true mapping as the channel and
                    // owner.
                    _tmpGroup.setFollowing(_tmp_3 == null ? null : _tmp_3 != 0);
                    _tmpGroup.setHashtag(cursor.getString(_cursorIndexOfHashtag));
                    _tmpGroup.setName(cursor.getString(_cursorIndexOfName));
                    _tmpGroup.setPic_color(cursor.getString(_cursorIndexOfPicColor));
                    _tmpGroup.setPrivacy(cursor.getString(_cursorIndexOfPrivacy));
                    _tmpGroup.setType(cursor.getString(_cursorIndexOfType_1));
                    _tmpGroup.setSeq_id(cursor.getString(_cursorIndexOfSeqId_1));
                    _tmpGroup.setProfile_pic_original(cursor.getString(_cursorIndexOfProfilePicOriginal));
                    _tmpGroup.setProfile_pic_thumbnail(cursor.getString(_cursorIndexOfProfilePicThumbnail));
                    _tmpGroup.setUser_id(cursor.getString(_cursorIndexOfUserId));
                } else {
                    _tmpGroup = null;
                }
                final EventModel _tmpEvent;
                // The event's all-NULL check includes its nested owner and location columns. An
                // event whose only non-NULL column is, say, event_event_location_name is therefore
                // still created, with its own fields empty and only the location filled.
                if (! (cursor.isNull(_cursorIndexOfId_1) && cursor.isNull(_cursorIndexOfTempId_1) && cursor.isNull(_cursorIndexOfSeqId_2) && cursor.isNull(_cursorIndexOfType_2) && cursor.isNull(_cursorIndexOfCreatedAt_1) && cursor.isNull(_cursorIndexOfText_1) && cursor.isNull(_cursorIndexOfPostedIn_1) && cursor.isNull(_cursorIndexOfAccountId_1) && cursor.isNull(_cursorIndexOfUserCheckinStatus) && cursor.isNull(_cursorIndexOfCheckinEnabled) && cursor.isNull(_cursorIndexOfCheckinOpen) && cursor.isNull(_cursorIndexOfCheckinClose) && cursor.isNull(_cursorIndexOfLikedCount_1) && cursor.isNull(_cursorIndexOfCommentCount_1) && cursor.isNull(_cursorIndexOfWaitingListCount) && cursor.isNull(_cursorIndexOfLiked_1) && cursor.isNull(_cursorIndexOfDisabled_1) && cursor.isNull(_cursorIndexOfDeleted_1) && cursor.isNull(_cursorIndexOfTags_1) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfEndDate) && cursor.isNull(_cursorIndexOfGoingCount) && cursor.isNull(_cursorIndexOfInvited) && cursor.isNull(_cursorIndexOfInvitedCount) && cursor.isNull(_cursorIndexOfIsExpired) && cursor.isNull(_cursorIndexOfMaybeCount) && cursor.isNull(_cursorIndexOfName_1) && cursor.isNull(_cursorIndexOfPrivacy_1) && cursor.isNull(_cursorIndexOfStartDate) && cursor.isNull(_cursorIndexOfWebsite) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfEventId) && cursor.isNull(_cursorIndexOfPins_1) && cursor.isNull(_cursorIndexOfImages_1) && cursor.isNull(_cursorIndexOfUserId_1) && cursor.isNull(_cursorIndexOfCoverPic) && cursor.isNull(_cursorIndexOfDesignations) && cursor.isNull(_cursorIndexOfFollowing_1) && cursor.isNull(_cursorIndexOfGender) && cursor.isNull(_cursorIndexOfName_2) && cursor.isNull(_cursorIndexOfPicColor_1) && cursor.isNull(_cursorIndexOfProfilePicOriginal_1) && cursor.isNull(_cursorIndexOfProfilePicThumbnail_1) && cursor.isNull(_cursorIndexOfAdmin_1) && cursor.isNull(_cursorIndexOfTemplate) && cursor.isNull(_cursorIndexOfDeletedUser) && cursor.isNull(_cursorIndexOfAddress) && cursor.isNull(_cursorIndexOfName_3) && cursor.isNull(_cursorIndexOfLatitude) && cursor.isNull(_cursorIndexOfLongitude) && cursor.isNull(_cursorIndexOfTimezone))) {
                    // EventModel is built through one constructor, so every field is read into a
                    // local first and passed in the constructor's parameter order.
                    final String _tmpId;
                    _tmpId = cursor.getString(_cursorIndexOfId_1);
                    final String _tmpTempId;
                    _tmpTempId = cursor.getString(_cursorIndexOfTempId_1);
                    final String _tmpSeqId;
                    _tmpSeqId = cursor.getString(_cursorIndexOfSeqId_2);
                    final String _tmpType;
                    _tmpType = cursor.getString(_cursorIndexOfType_2);
                    final String _tmpCreatedAt;
                    _tmpCreatedAt = cursor.getString(_cursorIndexOfCreatedAt_1);
                    final String _tmpText;
                    _tmpText = cursor.getString(_cursorIndexOfText_1);
                    final String _tmpPostedIn;
                    _tmpPostedIn = cursor.getString(_cursorIndexOfPostedIn_1);
                    final String _tmpAccountId;
                    _tmpAccountId = cursor.getString(_cursorIndexOfAccountId_1);
                    final String _tmpUserCheckinStatus;
                    _tmpUserCheckinStatus = cursor.getString(_cursorIndexOfUserCheckinStatus);
                    final boolean _tmpCheckinEnabled;
                    // CheckinEnabled is a primitive boolean, so it has no null state and is read
                    // straight from the integer.
                    _tmpCheckinEnabled = cursor.getInt(_cursorIndexOfCheckinEnabled) != 0;
                    final Integer _tmpCheckinOpen;
                    // Check-in open and close times are nullable Integers: a NULL column gives
                    // null, not 0.
                    if (cursor.isNull(_cursorIndexOfCheckinOpen)) {
                        _tmpCheckinOpen = null;
                    } else {
                        _tmpCheckinOpen = cursor.getInt(_cursorIndexOfCheckinOpen);
                    }
                    final Integer _tmpCheckinClose;
                    if (cursor.isNull(_cursorIndexOfCheckinClose)) {
                        _tmpCheckinClose = null;
                    } else {
                        _tmpCheckinClose = cursor.getInt(_cursorIndexOfCheckinClose);
                    }
                    final int _tmpLikedCount;
                    // Liked and comment counts are primitive ints read without a NULL check,
                    // unlike the waiting list count below, which keeps NULL as null.
                    _tmpLikedCount = cursor.getInt(_cursorIndexOfLikedCount_1);
                    final int _tmpCommentCount;
                    _tmpCommentCount = cursor.getInt(_cursorIndexOfCommentCount_1);
                    final Integer _tmpWaitingListCount;
                    if (cursor.isNull(_cursorIndexOfWaitingListCount)) {
                        _tmpWaitingListCount = null;
                    } else {
                        _tmpWaitingListCount = cursor.getInt(_cursorIndexOfWaitingListCount);
                    }
                    // Liked, disabled and deleted are primitive booleans, each set by comparing
                    // the column's integer to zero.
                    final boolean _tmpLiked;
                    final int _tmp_4;
                    _tmp_4 = cursor.getInt(_cursorIndexOfLiked_1);
                    _tmpLiked = _tmp_4 != 0;
                    final boolean _tmpDisabled;
                    final int _tmp_5;
                    _tmp_5 = cursor.getInt(_cursorIndexOfDisabled_1);
                    _tmpDisabled = _tmp_5 != 0;
                    final boolean _tmpDeleted;
                    final int _tmp_6;
                    _tmp_6 = cursor.getInt(_cursorIndexOfDeleted_1);
                    _tmpDeleted = _tmp_6 != 0;
                    final List<UserTagModel> _tmpTags;
                    final String _tmp_7;
                    _tmp_7 = cursor.getString(_cursorIndexOfTags_1);
                    // Event tags are stored as one string and turned into a List<UserTagModel> by
                    // the DAO's tagConverter.
                    _tmpTags = database.tagConverter.fromTagList(_tmp_7);
                    final String _tmpDescription;
                    _tmpDescription = cursor.getString(_cursorIndexOfDescription);
                    final String _tmpEndDate;
                    _tmpEndDate = cursor.getString(_cursorIndexOfEndDate);
                    final int _tmpGoingCount;
                    // Going count is a primitive int with no NULL check, while invited count and
                    // maybe count nearby are nullable.
                    _tmpGoingCount = cursor.getInt(_cursorIndexOfGoingCount);
                    final Boolean _tmpInvited;
                    final Integer _tmp_8;
                    // Invited and isExpired use the three-state mapping: NULL gives null, 0 gives
                    // false and any other value gives true.
                    if (cursor.isNull(_cursorIndexOfInvited)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = cursor.getInt(_cursorIndexOfInvited);
                    }
                    _tmpInvited = _tmp_8 == null ? null : _tmp_8 != 0;
                    final Integer _tmpInvitedCount;
                    if (cursor.isNull(_cursorIndexOfInvitedCount)) {
                        _tmpInvitedCount = null;
                    } else {
                        _tmpInvitedCount = cursor.getInt(_cursorIndexOfInvitedCount);
                    }
                    final Boolean _tmpIsExpired;
                    final Integer _tmp_9;
                    if (cursor.isNull(_cursorIndexOfIsExpired)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = cursor.getInt(_cursorIndexOfIsExpired);
                    }
                    _tmpIsExpired = _tmp_9 == null ? null : _tmp_9 != 0;
                    final Integer _tmpMaybeCount;
                    if (cursor.isNull(_cursorIndexOfMaybeCount)) {
                        _tmpMaybeCount = null;
                    } else {
                        _tmpMaybeCount = cursor.getInt(_cursorIndexOfMaybeCount);
                    }
                    final String _tmpName;
                    _tmpName = cursor.getString(_cursorIndexOfName_1);
                    final String _tmpPrivacy;
                    _tmpPrivacy = cursor.getString(_cursorIndexOfPrivacy_1);
                    final String _tmpStartDate;
                    _tmpStartDate = cursor.getString(_cursorIndexOfStartDate);
                    final String _tmpWebsite;
                    _tmpWebsite = cursor.getString(_cursorIndexOfWebsite);
                    final String _tmpStatus;
                    _tmpStatus = cursor.getString(_cursorIndexOfStatus);
                    final String _tmpEventId;
                    _tmpEventId = cursor.getString(_cursorIndexOfEventId);
                    final List<String> _tmpPins_1;
                    final String _tmp_10;
                    _tmp_10 = cursor.getString(_cursorIndexOfPins_1);
                    // Event pins and images both go through stringListConverter, just like the
                    // channel pins and the post's own images.
                    _tmpPins_1 = database.stringListConverter.fromJson(_tmp_10);
                    final List<String> _tmpImages;
                    final String _tmp_11;
                    _tmp_11 = cursor.getString(_cursorIndexOfImages_1);
                    _tmpImages = database.stringListConverter.fromJson(_tmp_11);
                    final Owner _tmpUser_1;
                    // The event's owner has its own all-NULL check, so an event can exist with a
                    // null owner when every event_user_ column is NULL.
                    if (! (cursor.isNull(_cursorIndexOfUserId_1) && cursor.isNull(_cursorIndexOfCoverPic) && cursor.isNull(_cursorIndexOfDesignations) && cursor.isNull(_cursorIndexOfFollowing_1) && cursor.isNull(_cursorIndexOfGender) && cursor.isNull(_cursorIndexOfName_2) && cursor.isNull(_cursorIndexOfPicColor_1) && cursor.isNull(_cursorIndexOfProfilePicOriginal_1) && cursor.isNull(_cursorIndexOfProfilePicThumbnail_1) && cursor.isNull(_cursorIndexOfAdmin_1) && cursor.isNull(_cursorIndexOfTemplate) && cursor.isNull(_cursorIndexOfDeletedUser))) {
                        _tmpUser_1 = new Owner();
                        _tmpUser_1.set_id(cursor.getString(_cursorIndexOfUserId_1));
                        _tmpUser_1.setCover_pic(cursor.getString(_cursorIndexOfCoverPic));
                        _tmpUser_1.setDesignations(cursor.getString(_cursorIndexOfDesignations));
                        final Integer _tmp_12;
                        if (cursor.isNull(_cursorIndexOfFollowing_1)) {
                            _tmp_12 = null;
                        } else {
                            _tmp_12 = cursor.getInt(_cursorIndexOfFollowing_1);
                        }
                        _tmpUser_1.setFollowing(_tmp_12 == null ? null : _tmp_12 != 0);
                        _tmpUser_1.setGender(cursor.getString(_cursorIndexOfGender));
                        _tmpUser_1.setName(cursor.getString(_cursorIndexOfName_2));
                        _tmpUser_1.setPic_color(cursor.getString(_cursorIndexOfPicColor_1));
                        _tmpUser_1.setProfile_pic_original(cursor.getString(_cursorIndexOfProfilePicOriginal_1));
                        _tmpUser_1.setProfile_pic_thumbnail(cursor.getString(_cursorIndexOfProfilePicThumbnail_1));
                        // As with the post owner, admin and deletedUser for the event owner are
                        // read without NULL checks, while following and template keep NULL as
                        // null.
                        _tmpUser_1.setAdmin(cursor.getInt(_cursorIndexOfAdmin_1) != 0);
                        _tmpUser_1.setTemplate(cursor.isNull(_cursorIndexOfTemplate) ? null : cursor.getInt(_cursorIndexOfTemplate));
                        _tmpUser_1.setDeletedUser(cursor.getInt(_cursorIndexOfDeletedUser) != 0);
                    } else {
                        _tmpUser_1 = null;
                    }
                    final LocationModel _tmpEventLocation;
                    // The location is created when any of its five columns is non-NULL. For
                    // example, with only a timezone present, it has a null address, name, latitude
                    // and longitude.
                    if (! (cursor.isNull(_cursorIndexOfAddress) && cursor.isNull(_cursorIndexOfName_3) && cursor.isNull(_cursorIndexOfLatitude) && cursor.isNull(_cursorIndexOfLongitude) && cursor.isNull(_cursorIndexOfTimezone))) {
                        final String _tmpAddress;
                        _tmpAddress = cursor.getString(_cursorIndexOfAddress);
                        final String _tmpName_1;
                        _tmpName_1 = cursor.getString(_cursorIndexOfName_3);
                        final Double _tmpLatitude;
                        // Latitude and longitude are nullable Doubles, so a missing coordinate
                        // stays null instead of becoming 0.0, which is a real position.
                        if (cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final String _tmpTimezone;
                        _tmpTimezone = cursor.getString(_cursorIndexOfTimezone);
                        // LocationModel takes address, name, latitude, longitude and timezone in
                        // that order; swapping two string arguments here would compile but store
                        // the values in the wrong fields.
                        _tmpEventLocation = new LocationModel(_tmpAddress,_tmpName_1,_tmpLatitude,_tmpLongitude,_tmpTimezone);
                    } else {
                        _tmpEventLocation = null;
                    }
                    // Arguments must stay in the same order as EventModel's constructor
                    // parameters. Several neighbouring ones share a type, such as the many
                    // Strings, so an order mistake would compile without error.
                    _tmpEvent = new EventModel(_tmpId,_tmpTempId,_tmpSeqId,_tmpType,_tmpCreatedAt,_tmpText,_tmpPostedIn,_tmpAccountId,_tmpUserCheckinStatus,_tmpCheckinEnabled,_tmpCheckinOpen,_tmpCheckinClose,_tmpLikedCount,_tmpCommentCount,_tmpWaitingListCount,_tmpLiked,_tmpDisabled,_tmpDeleted,_tmpUser_1,_tmpTags,_tmpDescription,_tmpEndDate,_tmpGoingCount,_tmpInvited,_tmpInvitedCount,_tmpIsExpired,_tmpMaybeCount,_tmpName,_tmpPrivacy,_tmpStartDate,_tmpWebsite,_tmpStatus,_tmpEventId,_tmpPins_1,_tmpImages,_tmpEventLocation);
                } else {
                    _tmpEvent = null;
                }
                // The post itself is constructed only after all nested objects are ready, and its
                // plain fields are then set through setters.
                _result = new TextPostModel(_tmpDefaultConstructor);
                _result.setId(cursor.getString(_cursorIndexOfId));
                _result.setTemp_id(cursor.getString(_cursorIndexOfTempId));
                _result.setSeq_id(cursor.getString(_cursorIndexOfSeqId));
                _result.setType(cursor.getString(_cursorIndexOfType));
                _result.setCreatedAt(cursor.getString(_cursorIndexOfCreatedAt));
                _result.setText(cursor.getString(_cursorIndexOfText));
                _result.setPostedIn(cursor.getString(_cursorIndexOfPostedIn));
                _result.setAccount_id(cursor.getString(_cursorIndexOfAccountId));
                // Liked and comment counts for the post are read as ints with no NULL check.
                _result.setLiked_count(cursor.getInt(_cursorIndexOfLikedCount));
                _result.setComment_count(cursor.getInt(_cursorIndexOfCommentCount));
                _result.setShare_link(cursor.getString(_cursorIndexOfShareLink));
                // The post's liked, disabled, deleted and hideOnHome flags are each set by
                // comparing the column's integer to zero, with no null state.
                _result.setLiked(cursor.getInt(_cursorIndexOfLiked) != 0);
                _result.setDisabled(cursor.getInt(_cursorIndexOfDisabled) != 0);
                _result.setDeleted(cursor.getInt(_cursorIndexOfDeleted) != 0);
                _result.setHideOnHome(cursor.getInt(_cursorIndexOfHideOnHome) != 0);
                final List<String> _tmpImages_1;
                final String _tmp_13;
                _tmp_13 = cursor.getString(_cursorIndexOfImages);
                // The post's images column is turned into a list by the same stringListConverter
                // used for the pins.
                _tmpImages_1 = database.stringListConverter.fromJson(_tmp_13);
                _result.setImages(_tmpImages_1);
                final List<UserTagModel> _tmpTags_1;
                final String _tmp_14;
                _tmp_14 = cursor.getString(_cursorIndexOfTags);
                // Post tags use tagConverter, just like the event tags, giving a
                // List<UserTagModel>.
                _tmpTags_1 = database.tagConverter.fromTagList(_tmp_14);
                _result.setTags(_tmpTags_1);
                final String _tmp_15;
                _tmp_15 = cursor.getString(_cursorIndexOfDocs);
                // Docs and, below, videos are each handed to their own converter on the DAO, and
                // the converter's result is passed straight to the setter.
                _result.setDocs(database.documentConverter.fromDocList(_tmp_15));
                final List<String> _tmpPins_2;
                final String _tmp_16;
                _tmp_16 = cursor.getString(_cursorIndexOfPins);
                // The post's own pins column, separate from the channel and event pins, is
                // converted to a list in the same way.
                _tmpPins_2 = database.stringListConverter.fromJson(_tmp_16);
                _result.setPins(_tmpPins_2);
                final String _tmp_17;
                _tmp_17 = cursor.getString(_cursorIndexOfVideos);
                _result.setVideos(database.videoConverter.fromVideoList(_tmp_17));
                // Nested objects built earlier are attached here. Any of them can be null when all
                // of its columns were NULL, so users of the post must handle missing owner, link
                // preview, channel, group or event.
                _result.setOwner(_tmpUser);
                _result.setUrl_metadata(_tmpUrlMetaData);
                _result.setChannel(_tmpChannel);
                _result.setGroup(_tmpGroup);
                _result.setEvent(_tmpEvent);
            } else {
                // No row matched the query, so the published value becomes null, not an empty
                // post.
                _result = null;
            }
            // Returned from inside try, so the finally block still closes the cursor before the
            // value reaches ComputableLiveData.
            return _result;
        } finally {
            // Closing here releases the cursor on every path, including when an exception is
            // thrown during mapping.
            cursor.close();
        }
    }
}
