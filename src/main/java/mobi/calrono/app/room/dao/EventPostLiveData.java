/*
 * Turns the first row of a Room query into an observable EventPostModel that is rebuilt when the
 * events_wall table changes. EventPostLiveData keeps the prepared query and the DAO that supplies
 * the database handle and the type converters. ComputableLiveData calls compute on the supplied
 * executor; compute registers a table observer on its first run, queries, and maps the flat,
 * prefixed columns into the post and its nested event type, location, owner, link preview,
 * channel, group and linked event. A nested object is left null only when every one of its columns
 * is NULL.
 */
package mobi.calrono.app.room.dao;

import android.database.Cursor;

import java.util.List;
import java.util.concurrent.Executor;

import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.EventTypeModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PostTextUrlMetaModel;
import mobi.calrono.app.feedsV2.models.UserTagModel;

/**
 * A package-private ComputableLiveData whose value is one EventPostModel, or null when the query
 * returns no rows. Observers read it through the LiveData that ComputableLiveData exposes. Each
 * recomputation builds a new model from a new cursor, so no state from one run is reused in the
 * next except the query and the registered observer.
 */
class EventPostLiveData extends androidx.lifecycle.ComputableLiveData<EventPostModel> {
    /**
     * Starts null and is set on the first compute call, so null also means "not yet registered".
     * The field holds the only strong reference this class keeps to the observer. addWeakObserver
     * keeps only a weak one, so if this field were dropped the observer could be garbage-collected
     * and table changes would stop reaching this object.
     */
    private androidx.room.InvalidationTracker.Observer observer;
    /**
     * The prepared query, with its bound arguments, that every compute call runs again. It is
     * owned by this object from construction onward and must not be released or rebound while this
     * live data can still recompute.
     */
    final androidx.room.RoomSQLiteQuery query;
    /**
     * The DAO implementation. Two things are taken from it: its database handle
     * (database.database), which opens cursors and supplies the invalidation tracker, and its
     * converters (stringListConverter, tagConverter, documentConverter, videoConverter), which
     * turn stored text columns into lists.
     */
    final EventWallDaoImpl database;

    /**
     * Only stores its arguments; no query runs and no observer is registered until
     * ComputableLiveData first calls compute.
     */
    EventPostLiveData(EventWallDaoImpl database, Executor executor, androidx.room.RoomSQLiteQuery query) {
        // The executor is where ComputableLiveData runs compute, so the database query and all the
        // column mapping below run on that executor and not on the thread that created this
        // object.
        super(executor);
        this.database = database;
        this.query = query;
    }

    /**
     * Because compute runs the same query again on each invalidation, the query cannot be released
     * when a computation finishes. It is held until finalization instead. That makes its release
     * depend on garbage collection, not on any call a caller makes.
     */
    @Override
    protected void finalize() {
        // Releases the query once this live data is collected
        query.release();
    }

    /**
     * Runs the query and maps the first row, or returns null when there are no rows. Each call
     * opens a fresh cursor and closes it before returning. The observer is registered before the
     * query runs, so a change that lands while the row is being read can still trigger another
     * computation.
     */
    @Override
    protected EventPostModel compute() {
        // The null check keeps the observer from being created and registered again on every
        // recomputation; after the first call this block is skipped.
        if (observer == null) {
            // Recompute whenever the events_wall table changes
            observer = new FieldsTableObserver(this, "events_wall");
            // The observer is passed this object and the table name. It is added as a weak
            // observer, which is why the field above must keep it alive.
            database.database.getInvalidationTracker().addWeakObserver(observer);
        }
        // Assigned in both branches below: the built model when a row exists, null when the cursor
        // is empty.
        EventPostModel _result;
        // A new cursor is opened on every call with the same query object; it is closed in the
        // finally block, so nothing leaks between recomputations.
        Cursor _cursor = database.database.query(query);
        // The try starts before the column lookups, so the cursor is also closed when a lookup
        // throws because a column is missing.
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result set lacks the
            // named column. All lookups run before moveToFirst, so a query whose SELECT list does
            // not match these names fails even when it returns no rows. The first block, up to
            // "videos", holds the post's and event's own unprefixed columns. The prefixed blocks
            // after it feed the nested objects.
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            final int _cursorIndexOfGoingCount = _cursor.getColumnIndexOrThrow("going_count");
            final int _cursorIndexOfNotGoingCount = _cursor.getColumnIndexOrThrow("not_going_count");
            final int _cursorIndexOfInvited = _cursor.getColumnIndexOrThrow("invited");
            final int _cursorIndexOfCanceled = _cursor.getColumnIndexOrThrow("canceled");
            final int _cursorIndexOfCheckinEnabled = _cursor.getColumnIndexOrThrow("checkin_enabled");
            final int _cursorIndexOfInvitedCount = _cursor.getColumnIndexOrThrow("invited_count");
            final int _cursorIndexOfIsExpired = _cursor.getColumnIndexOrThrow("is_expired");
            // channelId and groupId are plain string columns on the post itself. They are read
            // separately from the channel_ and group_ prefixed blocks further down, which fill the
            // embedded channel and group objects.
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
            // These unprefixed columns (id through videos) are not passed to the EventPostModel
            // constructor; they are applied through setters after it is built, near the end of
            // compute.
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
            // images, tags, docs, pins and videos are stored as text and converted by the DAO's
            // converters when the model is filled in. Docs and videos are converted at the setter
            // call itself rather than into a local first.
            final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
            final int _cursorIndexOfTags = _cursor.getColumnIndexOrThrow("tags");
            final int _cursorIndexOfDocs = _cursor.getColumnIndexOrThrow("docs");
            final int _cursorIndexOfPins = _cursor.getColumnIndexOrThrow("pins");
            final int _cursorIndexOfVideos = _cursor.getColumnIndexOrThrow("videos");
            // The index variable names do not always match their columns; the string literal is
            // what counts. Here _cursorIndexOfDescription_1 holds event_type_name,
            // _cursorIndexOfType_1 holds event_type_type, and _cursorIndexOfId_1 holds
            // event_type__id. Together they feed the EventTypeModel.
            final int _cursorIndexOfDescription_1 = _cursor.getColumnIndexOrThrow("event_type_name");
            final int _cursorIndexOfType_1 = _cursor.getColumnIndexOrThrow("event_type_type");
            final int _cursorIndexOfId_1 = _cursor.getColumnIndexOrThrow("event_type__id");
            // Five event_location_ columns for the post's own LocationModel. The linked event has
            // its own location under the longer event_event_location_ prefix, read further down.
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("event_location_address");
            final int _cursorIndexOfName_1 = _cursor.getColumnIndexOrThrow("event_location_name");
            final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("event_location_latitude");
            final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("event_location_longitude");
            final int _cursorIndexOfTimezone = _cursor.getColumnIndexOrThrow("event_location_timezone");
            // Twelve user_ columns for the post's Owner. The same twelve fields appear again under
            // event_user_ for the owner of the linked event, and the two sets are mapped into
            // separate Owner objects.
            final int _cursorIndexOfId_2 = _cursor.getColumnIndexOrThrow("user__id");
            final int _cursorIndexOfCoverPic = _cursor.getColumnIndexOrThrow("user_cover_pic");
            final int _cursorIndexOfDesignations = _cursor.getColumnIndexOrThrow("user_designations");
            final int _cursorIndexOfFollowing = _cursor.getColumnIndexOrThrow("user_following");
            final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("user_gender");
            final int _cursorIndexOfName_2 = _cursor.getColumnIndexOrThrow("user_name");
            final int _cursorIndexOfPicColor = _cursor.getColumnIndexOrThrow("user_pic_color");
            final int _cursorIndexOfProfilePicOriginal = _cursor.getColumnIndexOrThrow("user_profile_pic_original");
            final int _cursorIndexOfProfilePicThumbnail = _cursor.getColumnIndexOrThrow("user_profile_pic_thumbnail");
            final int _cursorIndexOfAdmin = _cursor.getColumnIndexOrThrow("user_admin");
            final int _cursorIndexOfTemplate = _cursor.getColumnIndexOrThrow("user_template");
            final int _cursorIndexOfDeletedUser = _cursor.getColumnIndexOrThrow("user_deletedUser");
            // Five post_link_ columns for the PostTextUrlMetaModel that is attached as the post's
            // URL metadata.
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("post_link_url");
            final int _cursorIndexOfRootUrl = _cursor.getColumnIndexOrThrow("post_link_root_url");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("post_link_title");
            final int _cursorIndexOfDescription_2 = _cursor.getColumnIndexOrThrow("post_link_description");
            final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("post_link_image");
            // Twenty channel_ columns for the embedded ChannelModel. channel_id here is a
            // different column from the channelId string read above.
            final int _cursorIndexOfId_3 = _cursor.getColumnIndexOrThrow("channel_id");
            final int _cursorIndexOfAdmin_1 = _cursor.getColumnIndexOrThrow("channel_admin");
            final int _cursorIndexOfAdminCount = _cursor.getColumnIndexOrThrow("channel_admin_count");
            final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("channel_category");
            final int _cursorIndexOfCoverPicId = _cursor.getColumnIndexOrThrow("channel_cover_pic_id");
            final int _cursorIndexOfFollowers = _cursor.getColumnIndexOrThrow("channel_followers");
            final int _cursorIndexOfFollowing_1 = _cursor.getColumnIndexOrThrow("channel_following");
            final int _cursorIndexOfHashtag = _cursor.getColumnIndexOrThrow("channel_hashtag");
            final int _cursorIndexOfName_3 = _cursor.getColumnIndexOrThrow("channel_name");
            final int _cursorIndexOfShareLink_1 = _cursor.getColumnIndexOrThrow("channel_share_link");
            final int _cursorIndexOfPicColor_1 = _cursor.getColumnIndexOrThrow("channel_pic_color");
            final int _cursorIndexOfPrivacy_1 = _cursor.getColumnIndexOrThrow("channel_privacy");
            final int _cursorIndexOfType_2 = _cursor.getColumnIndexOrThrow("channel_type");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("channel_user_id");
            final int _cursorIndexOfCoverPic_2 = _cursor.getColumnIndexOrThrow("channel_cover_pic");
            final int _cursorIndexOfSeqId_1 = _cursor.getColumnIndexOrThrow("channel_seq_id");
            final int _cursorIndexOfDescription_3 = _cursor.getColumnIndexOrThrow("channel_description");
            final int _cursorIndexOfProfilePicOriginal_1 = _cursor.getColumnIndexOrThrow("channel_profile_pic_original");
            final int _cursorIndexOfProfilePicThumbnail_1 = _cursor.getColumnIndexOrThrow("channel_profile_pic_thumbnail");
            final int _cursorIndexOfPins_1 = _cursor.getColumnIndexOrThrow("channel_pins");
            // Sixteen group_ columns for the embedded GroupModel. Unlike the channel block there
            // is no pins column for groups.
            final int _cursorIndexOfId_4 = _cursor.getColumnIndexOrThrow("group_id");
            final int _cursorIndexOfAdmin_2 = _cursor.getColumnIndexOrThrow("group_admin");
            final int _cursorIndexOfAdminCount_1 = _cursor.getColumnIndexOrThrow("group_admin_count");
            final int _cursorIndexOfCategory_1 = _cursor.getColumnIndexOrThrow("group_category");
            final int _cursorIndexOfCoverPicId_1 = _cursor.getColumnIndexOrThrow("group_cover_pic_id");
            final int _cursorIndexOfMemberCount = _cursor.getColumnIndexOrThrow("group_member_count");
            final int _cursorIndexOfFollowing_2 = _cursor.getColumnIndexOrThrow("group_following");
            final int _cursorIndexOfHashtag_1 = _cursor.getColumnIndexOrThrow("group_hashtag");
            final int _cursorIndexOfName_4 = _cursor.getColumnIndexOrThrow("group_name");
            final int _cursorIndexOfPicColor_2 = _cursor.getColumnIndexOrThrow("group_pic_color");
            final int _cursorIndexOfPrivacy_2 = _cursor.getColumnIndexOrThrow("group_privacy");
            final int _cursorIndexOfType_3 = _cursor.getColumnIndexOrThrow("group_type");
            final int _cursorIndexOfSeqId_2 = _cursor.getColumnIndexOrThrow("group_seq_id");
            final int _cursorIndexOfProfilePicOriginal_2 = _cursor.getColumnIndexOrThrow("group_profile_pic_original");
            final int _cursorIndexOfProfilePicThumbnail_2 = _cursor.getColumnIndexOrThrow("group_profile_pic_thumbnail");
            final int _cursorIndexOfUserId_1 = _cursor.getColumnIndexOrThrow("group_user_id");
            // The event_ block feeds the linked EventModel. It includes the event's own fields
            // plus its nested owner (event_user_) and location (event_event_location_). The linked
            // event reads fewer fields than the post: it has no not_going_count, canceled,
            // seat-limit, event type, share_link, hideOnHome, docs or videos column.
            final int _cursorIndexOfId_5 = _cursor.getColumnIndexOrThrow("event_id");
            final int _cursorIndexOfTempId_1 = _cursor.getColumnIndexOrThrow("event_temp_id");
            final int _cursorIndexOfSeqId_3 = _cursor.getColumnIndexOrThrow("event_seq_id");
            final int _cursorIndexOfType_4 = _cursor.getColumnIndexOrThrow("event_type");
            final int _cursorIndexOfCreatedAt_1 = _cursor.getColumnIndexOrThrow("event_createdAt");
            final int _cursorIndexOfText_1 = _cursor.getColumnIndexOrThrow("event_text");
            final int _cursorIndexOfPostedIn_1 = _cursor.getColumnIndexOrThrow("event_postedIn");
            final int _cursorIndexOfAccountId_1 = _cursor.getColumnIndexOrThrow("event_account_id");
            final int _cursorIndexOfUserCheckinStatus_1 = _cursor.getColumnIndexOrThrow("event_user_checkin_status");
            final int _cursorIndexOfCheckinEnabled_1 = _cursor.getColumnIndexOrThrow("event_checkin_enabled");
            final int _cursorIndexOfCheckinOpen_1 = _cursor.getColumnIndexOrThrow("event_checkin_open");
            final int _cursorIndexOfCheckinClose_1 = _cursor.getColumnIndexOrThrow("event_checkin_close");
            final int _cursorIndexOfLikedCount_1 = _cursor.getColumnIndexOrThrow("event_liked_count");
            final int _cursorIndexOfCommentCount_1 = _cursor.getColumnIndexOrThrow("event_comment_count");
            final int _cursorIndexOfWaitingListCount_1 = _cursor.getColumnIndexOrThrow("event_waiting_list_count");
            final int _cursorIndexOfLiked_1 = _cursor.getColumnIndexOrThrow("event_liked");
            final int _cursorIndexOfDisabled_1 = _cursor.getColumnIndexOrThrow("event_disabled");
            final int _cursorIndexOfDeleted_1 = _cursor.getColumnIndexOrThrow("event_deleted");
            final int _cursorIndexOfTags_1 = _cursor.getColumnIndexOrThrow("event_tags");
            final int _cursorIndexOfDescription_4 = _cursor.getColumnIndexOrThrow("event_description");
            final int _cursorIndexOfEndDate_1 = _cursor.getColumnIndexOrThrow("event_end_date");
            final int _cursorIndexOfGoingCount_1 = _cursor.getColumnIndexOrThrow("event_going_count");
            final int _cursorIndexOfInvited_1 = _cursor.getColumnIndexOrThrow("event_invited");
            final int _cursorIndexOfInvitedCount_1 = _cursor.getColumnIndexOrThrow("event_invited_count");
            final int _cursorIndexOfIsExpired_1 = _cursor.getColumnIndexOrThrow("event_is_expired");
            final int _cursorIndexOfMaybeCount_1 = _cursor.getColumnIndexOrThrow("event_maybe_count");
            final int _cursorIndexOfName_5 = _cursor.getColumnIndexOrThrow("event_name");
            final int _cursorIndexOfPrivacy_3 = _cursor.getColumnIndexOrThrow("event_privacy");
            final int _cursorIndexOfStartDate_1 = _cursor.getColumnIndexOrThrow("event_start_date");
            final int _cursorIndexOfWebsite_1 = _cursor.getColumnIndexOrThrow("event_website");
            final int _cursorIndexOfStatus_1 = _cursor.getColumnIndexOrThrow("event_status");
            final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_eventId");
            final int _cursorIndexOfPins_2 = _cursor.getColumnIndexOrThrow("event_pins");
            final int _cursorIndexOfImages_1 = _cursor.getColumnIndexOrThrow("event_images");
            // Twelve event_user_ columns for the linked event's Owner, matching the post's user_
            // columns one for one.
            final int _cursorIndexOfId_6 = _cursor.getColumnIndexOrThrow("event_user__id");
            final int _cursorIndexOfCoverPic_1 = _cursor.getColumnIndexOrThrow("event_user_cover_pic");
            final int _cursorIndexOfDesignations_1 = _cursor.getColumnIndexOrThrow("event_user_designations");
            final int _cursorIndexOfFollowing_3 = _cursor.getColumnIndexOrThrow("event_user_following");
            final int _cursorIndexOfGender_1 = _cursor.getColumnIndexOrThrow("event_user_gender");
            final int _cursorIndexOfName_6 = _cursor.getColumnIndexOrThrow("event_user_name");
            final int _cursorIndexOfPicColor_3 = _cursor.getColumnIndexOrThrow("event_user_pic_color");
            final int _cursorIndexOfProfilePicOriginal_3 = _cursor.getColumnIndexOrThrow("event_user_profile_pic_original");
            final int _cursorIndexOfProfilePicThumbnail_3 = _cursor.getColumnIndexOrThrow("event_user_profile_pic_thumbnail");
            final int _cursorIndexOfAdmin_3 = _cursor.getColumnIndexOrThrow("event_user_admin");
            final int _cursorIndexOfTemplate_1 = _cursor.getColumnIndexOrThrow("event_user_template");
            final int _cursorIndexOfDeletedUser_1 = _cursor.getColumnIndexOrThrow("event_user_deletedUser");
            // Five event_event_location_ columns for the linked event's LocationModel.
            final int _cursorIndexOfAddress_1 = _cursor.getColumnIndexOrThrow("event_event_location_address");
            final int _cursorIndexOfName_7 = _cursor.getColumnIndexOrThrow("event_event_location_name");
            final int _cursorIndexOfLatitude_1 = _cursor.getColumnIndexOrThrow("event_event_location_latitude");
            final int _cursorIndexOfLongitude_1 = _cursor.getColumnIndexOrThrow("event_event_location_longitude");
            final int _cursorIndexOfTimezone_1 = _cursor.getColumnIndexOrThrow("event_event_location_timezone");
            // moveToFirst returns false on an empty cursor, which leads to the null result. Only
            // the first row is ever read; any further rows the query returns are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpDescription;
                // getString gives null for a NULL column, so nullable string fields need no isNull
                // check.
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                final int _tmpGoingCount;
                // Non-null int fields are read with getInt and no isNull check. On Android's
                // SQLite cursor a NULL reads as 0, so a missing going count and a real zero end up
                // the same.
                _tmpGoingCount = _cursor.getInt(_cursorIndexOfGoingCount);
                final int _tmpNotGoingCount;
                _tmpNotGoingCount = _cursor.getInt(_cursorIndexOfNotGoingCount);
                // Nullable integers are read in two steps: isNull first, because getInt alone
                // cannot express NULL, then the value itself.
                final Integer _tmpInvited;
                if (_cursor.isNull(_cursorIndexOfInvited)) {
                    _tmpInvited = null;
                } else {
                    _tmpInvited = _cursor.getInt(_cursorIndexOfInvited);
                }
                // Converts the nullable Integer into a nullable Boolean: NULL stays null, 0
                // becomes false, and any other value becomes true. Stored values 1 or 5 both give
                // true.
                final Boolean _tmpInvited_1;
                if (_tmpInvited == null) {
                    _tmpInvited_1 = null;
                } else {
                    _tmpInvited_1 = _tmpInvited != 0;
                }
                // Primitive booleans such as canceled have no null check, so a NULL column reads
                // as 0 and becomes false rather than null.
                final boolean _tmpCanceled;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCanceled);
                _tmpCanceled = _tmp != 0;
                final boolean _tmpCheckinEnabled;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfCheckinEnabled);
                _tmpCheckinEnabled = _tmp_1 != 0;
                final Integer _tmpInvitedCount;
                if (_cursor.isNull(_cursorIndexOfInvitedCount)) {
                    _tmpInvitedCount = null;
                } else {
                    _tmpInvitedCount = _cursor.getInt(_cursorIndexOfInvitedCount);
                }
                // is_expired uses the same tri-state conversion as invited: null when the column
                // is NULL, otherwise nonzero means true.
                final Integer _tmpIsExpired;
                if (_cursor.isNull(_cursorIndexOfIsExpired)) {
                    _tmpIsExpired = null;
                } else {
                    _tmpIsExpired = _cursor.getInt(_cursorIndexOfIsExpired);
                }
                final Boolean _tmpIsExpired_1;
                if (_tmpIsExpired == null) {
                    _tmpIsExpired_1 = null;
                } else {
                    _tmpIsExpired_1 = _tmpIsExpired != 0;
                }
                final String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                final String _tmpGroupId;
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                // seat_limit_enabled is kept tri-state as a Boolean, and seat_limit is kept as a
                // nullable Integer, so "no limit stored" stays distinct from a limit of 0.
                final Integer _tmpSeatLimitEnabled;
                if (_cursor.isNull(_cursorIndexOfSeatLimitEnabled)) {
                    _tmpSeatLimitEnabled = null;
                } else {
                    _tmpSeatLimitEnabled = _cursor.getInt(_cursorIndexOfSeatLimitEnabled);
                }
                final Boolean _tmpSeatLimitEnabled_1;
                if (_tmpSeatLimitEnabled == null) {
                    _tmpSeatLimitEnabled_1 = null;
                } else {
                    _tmpSeatLimitEnabled_1 = _tmpSeatLimitEnabled != 0;
                }
                final Integer _tmpSeatLimit;
                if (_cursor.isNull(_cursorIndexOfSeatLimit)) {
                    _tmpSeatLimit = null;
                } else {
                    _tmpSeatLimit = _cursor.getInt(_cursorIndexOfSeatLimit);
                }
                final Integer _tmpWaitingListCount;
                if (_cursor.isNull(_cursorIndexOfWaitingListCount)) {
                    _tmpWaitingListCount = null;
                } else {
                    _tmpWaitingListCount = _cursor.getInt(_cursorIndexOfWaitingListCount);
                }
                // checkin_open and checkin_close are read as nullable Integers, not strings,
                // unlike start_date and end_date.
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
                final Integer _tmpMaybeCount;
                if (_cursor.isNull(_cursorIndexOfMaybeCount)) {
                    _tmpMaybeCount = null;
                } else {
                    _tmpMaybeCount = _cursor.getInt(_cursorIndexOfMaybeCount);
                }
                // These six plain strings, read straight from the cursor, become the last
                // constructor arguments before the location.
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpPrivacy;
                _tmpPrivacy = _cursor.getString(_cursorIndexOfPrivacy);
                final String _tmpStartDate;
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                final String _tmpWebsite;
                _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                final String _tmpUserCheckinStatus;
                _tmpUserCheckinStatus = _cursor.getString(_cursorIndexOfUserCheckinStatus);
                // The event type is null only when all three event_type_ columns are NULL. If only
                // event_type_name has a value, a model is still built with null type and id.
                final EventTypeModel _tmpEvent_type;
                if (_cursor.isNull(_cursorIndexOfDescription_1) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpEvent_type = null;
                } else {
                    final String _tmpDescription_1;
                    _tmpDescription_1 = _cursor.getString(_cursorIndexOfDescription_1);
                    final String _tmpType;
                    _tmpType = _cursor.getString(_cursorIndexOfType_1);
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId_1);
                    // Arguments are positional, so the first argument comes from event_type_name,
                    // the second from event_type_type and the third from event_type__id. Changing
                    // the order would put values in the wrong fields without any error.
                    _tmpEvent_type = new EventTypeModel(_tmpDescription_1,_tmpType,_tmpId);
                }
                // Same all-NULL rule: the location is null only if all five columns are NULL. If
                // only the timezone column holds a value, the result is a LocationModel with null
                // address, name, latitude and longitude.
                final LocationModel _tmpLocation_;
                if (_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfTimezone)) {
                    _tmpLocation_ = null;
                } else {
                    final String _tmpAddress;
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                    final String _tmpName_1;
                    _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
                    // Latitude and longitude are nullable Doubles checked with isNull, so a
                    // missing coordinate stays null instead of becoming 0.0.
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
                    final String _tmpTimezone;
                    _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
                    _tmpLocation_ = new LocationModel(_tmpAddress,_tmpName_1,_tmpLatitude,_tmpLongitude,_tmpTimezone);
                }
                // The owner is null only when all twelve user_ columns are NULL. A single non-null
                // column, such as user_name alone, is enough to produce an Owner with the rest
                // null, false or 0.
                final Owner _tmpOwner;
                if (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfCoverPic) && _cursor.isNull(_cursorIndexOfDesignations) && _cursor.isNull(_cursorIndexOfFollowing) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfName_2) && _cursor.isNull(_cursorIndexOfPicColor) && _cursor.isNull(_cursorIndexOfProfilePicOriginal) && _cursor.isNull(_cursorIndexOfProfilePicThumbnail) && _cursor.isNull(_cursorIndexOfAdmin) && _cursor.isNull(_cursorIndexOfTemplate) && _cursor.isNull(_cursorIndexOfDeletedUser)) {
                    _tmpOwner = null;
                } else {
                    // Unlike the event type and location, Owner is built with its no-argument
                    // constructor and then filled in through setters, one column at a time.
                    _tmpOwner = new Owner();
                    final String _tmp_2;
                    _tmp_2 = _cursor.getString(_cursorIndexOfId_2);
                    _tmpOwner.set_id(_tmp_2);
                    final String _tmp_3;
                    _tmp_3 = _cursor.getString(_cursorIndexOfCoverPic);
                    _tmpOwner.setCover_pic(_tmp_3);
                    final String _tmp_4;
                    _tmp_4 = _cursor.getString(_cursorIndexOfDesignations);
                    _tmpOwner.setDesignations(_tmp_4);
                    // following is tri-state: NULL gives null, 0 gives false, and any other value
                    // gives true, using the same two-step conversion as the post's flags.
                    final Boolean _tmp_5;
                    final Integer _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfFollowing)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getInt(_cursorIndexOfFollowing);
                    }
                    if (_tmp_6 == null) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _tmp_6 != 0;
                    }
                    _tmpOwner.setFollowing(_tmp_5);
                    final String _tmp_7;
                    _tmp_7 = _cursor.getString(_cursorIndexOfGender);
                    _tmpOwner.setGender(_tmp_7);
                    final String _tmp_8;
                    _tmp_8 = _cursor.getString(_cursorIndexOfName_2);
                    _tmpOwner.setName(_tmp_8);
                    final String _tmp_9;
                    _tmp_9 = _cursor.getString(_cursorIndexOfPicColor);
                    _tmpOwner.setPic_color(_tmp_9);
                    final String _tmp_10;
                    _tmp_10 = _cursor.getString(_cursorIndexOfProfilePicOriginal);
                    _tmpOwner.setProfile_pic_original(_tmp_10);
                    final String _tmp_11;
                    _tmp_11 = _cursor.getString(_cursorIndexOfProfilePicThumbnail);
                    _tmpOwner.setProfile_pic_thumbnail(_tmp_11);
                    // admin is a primitive boolean with no null check, so an Owner built from
                    // partial columns reports admin as false when user_admin is NULL.
                    final boolean _tmp_12;
                    final int _tmp_13;
                    _tmp_13 = _cursor.getInt(_cursorIndexOfAdmin);
                    _tmp_12 = _tmp_13 != 0;
                    _tmpOwner.setAdmin(_tmp_12);
                    // template is kept as a nullable Integer and passed to the setter without any
                    // conversion to boolean.
                    final Integer _tmp_14;
                    if (_cursor.isNull(_cursorIndexOfTemplate)) {
                        _tmp_14 = null;
                    } else {
                        _tmp_14 = _cursor.getInt(_cursorIndexOfTemplate);
                    }
                    _tmpOwner.setTemplate(_tmp_14);
                    // deletedUser, like admin, reads NULL as false.
                    final boolean _tmp_15;
                    final int _tmp_16;
                    _tmp_16 = _cursor.getInt(_cursorIndexOfDeletedUser);
                    _tmp_15 = _tmp_16 != 0;
                    _tmpOwner.setDeletedUser(_tmp_15);
                }
                // Link metadata is null only when all five post_link_ columns are NULL. Otherwise
                // its public fields are assigned directly, with no setters.
                final PostTextUrlMetaModel _tmpUrl_metadata;
                if (_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfRootUrl) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription_2) && _cursor.isNull(_cursorIndexOfImage)) {
                    _tmpUrl_metadata = null;
                } else {
                    _tmpUrl_metadata = new PostTextUrlMetaModel();
                    final String _tmp_17;
                    _tmp_17 = _cursor.getString(_cursorIndexOfUrl);
                    _tmpUrl_metadata.url = _tmp_17;
                    final String _tmp_18;
                    _tmp_18 = _cursor.getString(_cursorIndexOfRootUrl);
                    _tmpUrl_metadata.root_url = _tmp_18;
                    final String _tmp_19;
                    _tmp_19 = _cursor.getString(_cursorIndexOfTitle);
                    _tmpUrl_metadata.title = _tmp_19;
                    final String _tmp_20;
                    _tmp_20 = _cursor.getString(_cursorIndexOfDescription_2);
                    _tmpUrl_metadata.description = _tmp_20;
                    final String _tmp_21;
                    _tmp_21 = _cursor.getString(_cursorIndexOfImage);
                    _tmpUrl_metadata.image = _tmp_21;
                }
                // The channel is null only when all twenty channel_ columns are NULL; otherwise a
                // ChannelModel is filled through setters.
                final ChannelModel _tmpChannel;
                if (_cursor.isNull(_cursorIndexOfId_3) && _cursor.isNull(_cursorIndexOfAdmin_1) && _cursor.isNull(_cursorIndexOfAdminCount) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfCoverPicId) && _cursor.isNull(_cursorIndexOfFollowers) && _cursor.isNull(_cursorIndexOfFollowing_1) && _cursor.isNull(_cursorIndexOfHashtag) && _cursor.isNull(_cursorIndexOfName_3) && _cursor.isNull(_cursorIndexOfShareLink_1) && _cursor.isNull(_cursorIndexOfPicColor_1) && _cursor.isNull(_cursorIndexOfPrivacy_1) && _cursor.isNull(_cursorIndexOfType_2) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfCoverPic_2) && _cursor.isNull(_cursorIndexOfSeqId_1) && _cursor.isNull(_cursorIndexOfDescription_3) && _cursor.isNull(_cursorIndexOfProfilePicOriginal_1) && _cursor.isNull(_cursorIndexOfProfilePicThumbnail_1) && _cursor.isNull(_cursorIndexOfPins_1)) {
                    _tmpChannel = null;
                } else {
                    _tmpChannel = new ChannelModel();
                    final String _tmp_22;
                    _tmp_22 = _cursor.getString(_cursorIndexOfId_3);
                    _tmpChannel.setId(_tmp_22);
                    // admin is primitive: a NULL channel_admin becomes false. admin_count,
                    // cover_pic_id and followers below are nullable Integers instead.
                    final boolean _tmp_23;
                    final int _tmp_24;
                    _tmp_24 = _cursor.getInt(_cursorIndexOfAdmin_1);
                    _tmp_23 = _tmp_24 != 0;
                    _tmpChannel.setAdmin(_tmp_23);
                    final Integer _tmp_25;
                    if (_cursor.isNull(_cursorIndexOfAdminCount)) {
                        _tmp_25 = null;
                    } else {
                        _tmp_25 = _cursor.getInt(_cursorIndexOfAdminCount);
                    }
                    _tmpChannel.setAdmin_count(_tmp_25);
                    final String _tmp_26;
                    _tmp_26 = _cursor.getString(_cursorIndexOfCategory);
                    _tmpChannel.setCategory(_tmp_26);
                    // cover_pic_id is read as an Integer, while cover_pic further down is read as
                    // a string, so the two columns differ in type.
                    final Integer _tmp_27;
                    if (_cursor.isNull(_cursorIndexOfCoverPicId)) {
                        _tmp_27 = null;
                    } else {
                        _tmp_27 = _cursor.getInt(_cursorIndexOfCoverPicId);
                    }
                    _tmpChannel.setCover_pic_id(_tmp_27);
                    final Integer _tmp_28;
                    if (_cursor.isNull(_cursorIndexOfFollowers)) {
                        _tmp_28 = null;
                    } else {
                        _tmp_28 = _cursor.getInt(_cursorIndexOfFollowers);
                    }
                    _tmpChannel.setFollowers(_tmp_28);
                    // following for the channel is tri-state, converted the same way as the
                    // owner's following flag.
                    final Boolean _tmp_29;
                    final Integer _tmp_30;
                    if (_cursor.isNull(_cursorIndexOfFollowing_1)) {
                        _tmp_30 = null;
                    } else {
                        _tmp_30 = _cursor.getInt(_cursorIndexOfFollowing_1);
                    }
                    if (_tmp_30 == null) {
                        _tmp_29 = null;
                    } else {
                        _tmp_29 = _tmp_30 != 0;
                    }
                    _tmpChannel.setFollowing(_tmp_29);
                    final String _tmp_31;
                    _tmp_31 = _cursor.getString(_cursorIndexOfHashtag);
                    _tmpChannel.setHashtag(_tmp_31);
                    final String _tmp_32;
                    _tmp_32 = _cursor.getString(_cursorIndexOfName_3);
                    _tmpChannel.setName(_tmp_32);
                    final String _tmp_33;
                    _tmp_33 = _cursor.getString(_cursorIndexOfShareLink_1);
                    _tmpChannel.setShare_link(_tmp_33);
                    final String _tmp_34;
                    _tmp_34 = _cursor.getString(_cursorIndexOfPicColor_1);
                    _tmpChannel.setPic_color(_tmp_34);
                    final String _tmp_35;
                    _tmp_35 = _cursor.getString(_cursorIndexOfPrivacy_1);
                    _tmpChannel.setPrivacy(_tmp_35);
                    final String _tmp_36;
                    _tmp_36 = _cursor.getString(_cursorIndexOfType_2);
                    _tmpChannel.setType(_tmp_36);
                    final String _tmp_37;
                    _tmp_37 = _cursor.getString(_cursorIndexOfUserId);
                    _tmpChannel.setUser_id(_tmp_37);
                    final String _tmp_38;
                    _tmp_38 = _cursor.getString(_cursorIndexOfCoverPic_2);
                    _tmpChannel.setCover_pic(_tmp_38);
                    final String _tmp_39;
                    _tmp_39 = _cursor.getString(_cursorIndexOfSeqId_1);
                    _tmpChannel.setSeq_id(_tmp_39);
                    final String _tmp_40;
                    _tmp_40 = _cursor.getString(_cursorIndexOfDescription_3);
                    _tmpChannel.setDescription(_tmp_40);
                    final String _tmp_41;
                    _tmp_41 = _cursor.getString(_cursorIndexOfProfilePicOriginal_1);
                    _tmpChannel.setProfile_pic_original(_tmp_41);
                    final String _tmp_42;
                    _tmp_42 = _cursor.getString(_cursorIndexOfProfilePicThumbnail_1);
                    _tmpChannel.setProfile_pic_thumbnail(_tmp_42);
                    // The channel's pins text is turned into a list by the DAO's
                    // stringListConverter.fromJson before it is set; this is the only converter
                    // used in the channel block.
                    final java.lang.String _tmpPins_1;
                    _tmpPins_1 = _cursor.getString(_cursorIndexOfPins_1);
                    final List<String> _tmp_43;
                    _tmp_43 = database.stringListConverter.fromJson(_tmpPins_1);
                    _tmpChannel.setPins(_tmp_43);
                }
                // The group is null only when all sixteen group_ columns are NULL; otherwise a
                // GroupModel is filled through setters in the same way as the channel.
                final GroupModel _tmpGroup;
                if (_cursor.isNull(_cursorIndexOfId_4) && _cursor.isNull(_cursorIndexOfAdmin_2) && _cursor.isNull(_cursorIndexOfAdminCount_1) && _cursor.isNull(_cursorIndexOfCategory_1) && _cursor.isNull(_cursorIndexOfCoverPicId_1) && _cursor.isNull(_cursorIndexOfMemberCount) && _cursor.isNull(_cursorIndexOfFollowing_2) && _cursor.isNull(_cursorIndexOfHashtag_1) && _cursor.isNull(_cursorIndexOfName_4) && _cursor.isNull(_cursorIndexOfPicColor_2) && _cursor.isNull(_cursorIndexOfPrivacy_2) && _cursor.isNull(_cursorIndexOfType_3) && _cursor.isNull(_cursorIndexOfSeqId_2) && _cursor.isNull(_cursorIndexOfProfilePicOriginal_2) && _cursor.isNull(_cursorIndexOfProfilePicThumbnail_2) && _cursor.isNull(_cursorIndexOfUserId_1)) {
                    _tmpGroup = null;
                } else {
                    _tmpGroup = new GroupModel();
                    final String _tmp_44;
                    _tmp_44 = _cursor.getString(_cursorIndexOfId_4);
                    _tmpGroup.setId(_tmp_44);
                    final boolean _tmp_45;
                    final int _tmp_46;
                    // A NULL group_admin becomes false, while admin_count, cover_pic_id and
                    // member_count keep null.
                    _tmp_46 = _cursor.getInt(_cursorIndexOfAdmin_2);
                    _tmp_45 = _tmp_46 != 0;
                    _tmpGroup.setAdmin(_tmp_45);
                    final Integer _tmp_47;
                    if (_cursor.isNull(_cursorIndexOfAdminCount_1)) {
                        _tmp_47 = null;
                    } else {
                        _tmp_47 = _cursor.getInt(_cursorIndexOfAdminCount_1);
                    }
                    _tmpGroup.setAdmin_count(_tmp_47);
                    final String _tmp_48;
                    _tmp_48 = _cursor.getString(_cursorIndexOfCategory_1);
                    _tmpGroup.setCategory(_tmp_48);
                    final Integer _tmp_49;
                    if (_cursor.isNull(_cursorIndexOfCoverPicId_1)) {
                        _tmp_49 = null;
                    } else {
                        _tmp_49 = _cursor.getInt(_cursorIndexOfCoverPicId_1);
                    }
                    _tmpGroup.setCover_pic_id(_tmp_49);
                    final Integer _tmp_50;
                    if (_cursor.isNull(_cursorIndexOfMemberCount)) {
                        _tmp_50 = null;
                    } else {
                        _tmp_50 = _cursor.getInt(_cursorIndexOfMemberCount);
                    }
                    _tmpGroup.setMember_count(_tmp_50);
                    // The group's following flag is tri-state, just like the channel's and the
                    // owner's.
                    final Boolean _tmp_51;
                    final Integer _tmp_52;
                    if (_cursor.isNull(_cursorIndexOfFollowing_2)) {
                        _tmp_52 = null;
                    } else {
                        _tmp_52 = _cursor.getInt(_cursorIndexOfFollowing_2);
                    }
                    if (_tmp_52 == null) {
                        _tmp_51 = null;
                    } else {
                        _tmp_51 = _tmp_52 != 0;
                    }
                    _tmpGroup.setFollowing(_tmp_51);
                    final String _tmp_53;
                    _tmp_53 = _cursor.getString(_cursorIndexOfHashtag_1);
                    _tmpGroup.setHashtag(_tmp_53);
                    final String _tmp_54;
                    _tmp_54 = _cursor.getString(_cursorIndexOfName_4);
                    _tmpGroup.setName(_tmp_54);
                    final String _tmp_55;
                    _tmp_55 = _cursor.getString(_cursorIndexOfPicColor_2);
                    _tmpGroup.setPic_color(_tmp_55);
                    final String _tmp_56;
                    _tmp_56 = _cursor.getString(_cursorIndexOfPrivacy_2);
                    _tmpGroup.setPrivacy(_tmp_56);
                    final String _tmp_57;
                    _tmp_57 = _cursor.getString(_cursorIndexOfType_3);
                    _tmpGroup.setType(_tmp_57);
                    final String _tmp_58;
                    _tmp_58 = _cursor.getString(_cursorIndexOfSeqId_2);
                    _tmpGroup.setSeq_id(_tmp_58);
                    final String _tmp_59;
                    _tmp_59 = _cursor.getString(_cursorIndexOfProfilePicOriginal_2);
                    _tmpGroup.setProfile_pic_original(_tmp_59);
                    final String _tmp_60;
                    _tmp_60 = _cursor.getString(_cursorIndexOfProfilePicThumbnail_2);
                    _tmpGroup.setProfile_pic_thumbnail(_tmp_60);
                    final String _tmp_61;
                    _tmp_61 = _cursor.getString(_cursorIndexOfUserId_1);
                    _tmpGroup.setUser_id(_tmp_61);
                }
                // The all-NULL test covers fifty-one columns: the event's own thirty-four plus the
                // twelve of its nested owner and five of its nested location. So an EventModel is
                // built if even one nested column, such as event_user_name, is non-null; its own
                // fields are then null, 0 or false.
                final EventModel _tmpEvent;
                if (_cursor.isNull(_cursorIndexOfId_5) && _cursor.isNull(_cursorIndexOfTempId_1) && _cursor.isNull(_cursorIndexOfSeqId_3) && _cursor.isNull(_cursorIndexOfType_4) && _cursor.isNull(_cursorIndexOfCreatedAt_1) && _cursor.isNull(_cursorIndexOfText_1) && _cursor.isNull(_cursorIndexOfPostedIn_1) && _cursor.isNull(_cursorIndexOfAccountId_1) && _cursor.isNull(_cursorIndexOfUserCheckinStatus_1) && _cursor.isNull(_cursorIndexOfCheckinEnabled_1) && _cursor.isNull(_cursorIndexOfCheckinOpen_1) && _cursor.isNull(_cursorIndexOfCheckinClose_1) && _cursor.isNull(_cursorIndexOfLikedCount_1) && _cursor.isNull(_cursorIndexOfCommentCount_1) && _cursor.isNull(_cursorIndexOfWaitingListCount_1) && _cursor.isNull(_cursorIndexOfLiked_1) && _cursor.isNull(_cursorIndexOfDisabled_1) && _cursor.isNull(_cursorIndexOfDeleted_1) && _cursor.isNull(_cursorIndexOfTags_1) && _cursor.isNull(_cursorIndexOfDescription_4) && _cursor.isNull(_cursorIndexOfEndDate_1) && _cursor.isNull(_cursorIndexOfGoingCount_1) && _cursor.isNull(_cursorIndexOfInvited_1) && _cursor.isNull(_cursorIndexOfInvitedCount_1) && _cursor.isNull(_cursorIndexOfIsExpired_1) && _cursor.isNull(_cursorIndexOfMaybeCount_1) && _cursor.isNull(_cursorIndexOfName_5) && _cursor.isNull(_cursorIndexOfPrivacy_3) && _cursor.isNull(_cursorIndexOfStartDate_1) && _cursor.isNull(_cursorIndexOfWebsite_1) && _cursor.isNull(_cursorIndexOfStatus_1) && _cursor.isNull(_cursorIndexOfEventId) && _cursor.isNull(_cursorIndexOfPins_2) && _cursor.isNull(_cursorIndexOfImages_1) && _cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfCoverPic_1) && _cursor.isNull(_cursorIndexOfDesignations_1) && _cursor.isNull(_cursorIndexOfFollowing_3) && _cursor.isNull(_cursorIndexOfGender_1) && _cursor.isNull(_cursorIndexOfName_6) && _cursor.isNull(_cursorIndexOfPicColor_3) && _cursor.isNull(_cursorIndexOfProfilePicOriginal_3) && _cursor.isNull(_cursorIndexOfProfilePicThumbnail_3) && _cursor.isNull(_cursorIndexOfAdmin_3) && _cursor.isNull(_cursorIndexOfTemplate_1) && _cursor.isNull(_cursorIndexOfDeletedUser_1) && _cursor.isNull(_cursorIndexOfAddress_1) && _cursor.isNull(_cursorIndexOfName_7) && _cursor.isNull(_cursorIndexOfLatitude_1) && _cursor.isNull(_cursorIndexOfLongitude_1) && _cursor.isNull(_cursorIndexOfTimezone_1)) {
                    _tmpEvent = null;
                } else {
                    // Every value is read into a local first, because EventModel is built with one
                    // constructor call at the end of this block, not through setters.
                    final String _tmp_62;
                    _tmp_62 = _cursor.getString(_cursorIndexOfId_5);
                    final String _tmp_63;
                    _tmp_63 = _cursor.getString(_cursorIndexOfTempId_1);
                    final String _tmp_64;
                    _tmp_64 = _cursor.getString(_cursorIndexOfSeqId_3);
                    final String _tmp_65;
                    _tmp_65 = _cursor.getString(_cursorIndexOfType_4);
                    final String _tmp_66;
                    _tmp_66 = _cursor.getString(_cursorIndexOfCreatedAt_1);
                    final String _tmp_67;
                    _tmp_67 = _cursor.getString(_cursorIndexOfText_1);
                    final String _tmp_68;
                    _tmp_68 = _cursor.getString(_cursorIndexOfPostedIn_1);
                    final String _tmp_69;
                    _tmp_69 = _cursor.getString(_cursorIndexOfAccountId_1);
                    final String _tmp_70;
                    _tmp_70 = _cursor.getString(_cursorIndexOfUserCheckinStatus_1);
                    // checkin_enabled, liked, disabled and deleted are primitive booleans for the
                    // event, so NULL reads as false. checkin_open, checkin_close and
                    // waiting_list_count stay nullable.
                    final boolean _tmp_71;
                    final int _tmp_72;
                    _tmp_72 = _cursor.getInt(_cursorIndexOfCheckinEnabled_1);
                    _tmp_71 = _tmp_72 != 0;
                    final Integer _tmp_73;
                    if (_cursor.isNull(_cursorIndexOfCheckinOpen_1)) {
                        _tmp_73 = null;
                    } else {
                        _tmp_73 = _cursor.getInt(_cursorIndexOfCheckinOpen_1);
                    }
                    final Integer _tmp_74;
                    if (_cursor.isNull(_cursorIndexOfCheckinClose_1)) {
                        _tmp_74 = null;
                    } else {
                        _tmp_74 = _cursor.getInt(_cursorIndexOfCheckinClose_1);
                    }
                    // liked_count and comment_count are primitive ints, so NULL reads as 0.
                    final int _tmp_75;
                    _tmp_75 = _cursor.getInt(_cursorIndexOfLikedCount_1);
                    final int _tmp_76;
                    _tmp_76 = _cursor.getInt(_cursorIndexOfCommentCount_1);
                    final Integer _tmp_77;
                    if (_cursor.isNull(_cursorIndexOfWaitingListCount_1)) {
                        _tmp_77 = null;
                    } else {
                        _tmp_77 = _cursor.getInt(_cursorIndexOfWaitingListCount_1);
                    }
                    final boolean _tmp_78;
                    final int _tmp_79;
                    _tmp_79 = _cursor.getInt(_cursorIndexOfLiked_1);
                    _tmp_78 = _tmp_79 != 0;
                    final boolean _tmp_80;
                    final int _tmp_81;
                    _tmp_81 = _cursor.getInt(_cursorIndexOfDisabled_1);
                    _tmp_80 = _tmp_81 != 0;
                    final boolean _tmp_82;
                    final int _tmp_83;
                    _tmp_83 = _cursor.getInt(_cursorIndexOfDeleted_1);
                    _tmp_82 = _tmp_83 != 0;
                    // The tag list is converted here by tagConverter.fromTagList. In the
                    // constructor call, though, it comes right after the owner, not in the order
                    // it was read.
                    final java.lang.String _tmpTags_1;
                    _tmpTags_1 = _cursor.getString(_cursorIndexOfTags_1);
                    final List<UserTagModel> _tmp_84;
                    _tmp_84 = database.tagConverter.fromTagList(_tmpTags_1);
                    final String _tmp_85;
                    _tmp_85 = _cursor.getString(_cursorIndexOfDescription_4);
                    final String _tmp_86;
                    _tmp_86 = _cursor.getString(_cursorIndexOfEndDate_1);
                    final int _tmp_87;
                    _tmp_87 = _cursor.getInt(_cursorIndexOfGoingCount_1);
                    // invited and is_expired are converted to tri-state Booleans, as for the post;
                    // invited_count and maybe_count stay nullable Integers.
                    final Integer _tmp_88;
                    if (_cursor.isNull(_cursorIndexOfInvited_1)) {
                        _tmp_88 = null;
                    } else {
                        _tmp_88 = _cursor.getInt(_cursorIndexOfInvited_1);
                    }
                    final Boolean _tmp_89;
                    if (_tmp_88 == null) {
                        _tmp_89 = null;
                    } else {
                        _tmp_89 = _tmp_88 != 0;
                    }
                    final Integer _tmp_90;
                    if (_cursor.isNull(_cursorIndexOfInvitedCount_1)) {
                        _tmp_90 = null;
                    } else {
                        _tmp_90 = _cursor.getInt(_cursorIndexOfInvitedCount_1);
                    }
                    final Integer _tmp_91;
                    if (_cursor.isNull(_cursorIndexOfIsExpired_1)) {
                        _tmp_91 = null;
                    } else {
                        _tmp_91 = _cursor.getInt(_cursorIndexOfIsExpired_1);
                    }
                    final Boolean _tmp_92;
                    if (_tmp_91 == null) {
                        _tmp_92 = null;
                    } else {
                        _tmp_92 = _tmp_91 != 0;
                    }
                    final Integer _tmp_93;
                    if (_cursor.isNull(_cursorIndexOfMaybeCount_1)) {
                        _tmp_93 = null;
                    } else {
                        _tmp_93 = _cursor.getInt(_cursorIndexOfMaybeCount_1);
                    }
                    final String _tmp_94;
                    _tmp_94 = _cursor.getString(_cursorIndexOfName_5);
                    final String _tmp_95;
                    _tmp_95 = _cursor.getString(_cursorIndexOfPrivacy_3);
                    final String _tmp_96;
                    _tmp_96 = _cursor.getString(_cursorIndexOfStartDate_1);
                    final String _tmp_97;
                    _tmp_97 = _cursor.getString(_cursorIndexOfWebsite_1);
                    final String _tmp_98;
                    _tmp_98 = _cursor.getString(_cursorIndexOfStatus_1);
                    final String _tmp_99;
                    _tmp_99 = _cursor.getString(_cursorIndexOfEventId);
                    // Both the pins and the images text go through stringListConverter.fromJson,
                    // the same converter the channel pins use.
                    final java.lang.String _tmpPins_2;
                    _tmpPins_2 = _cursor.getString(_cursorIndexOfPins_2);
                    final List<String> _tmp_100;
                    _tmp_100 = database.stringListConverter.fromJson(_tmpPins_2);
                    final java.lang.String _tmpImages_1;
                    _tmpImages_1 = _cursor.getString(_cursorIndexOfImages_1);
                    final List<String> _tmp_101;
                    _tmp_101 = database.stringListConverter.fromJson(_tmpImages_1);
                    // The nested owner follows the post-owner rule on the event_user_ columns: it
                    // is null only if all twelve are NULL. Because those columns also count in the
                    // outer test, an event can exist with a null owner but not the other way
                    // round.
                    final Owner _tmp_102;
                    if (_cursor.isNull(_cursorIndexOfId_6) && _cursor.isNull(_cursorIndexOfCoverPic_1) && _cursor.isNull(_cursorIndexOfDesignations_1) && _cursor.isNull(_cursorIndexOfFollowing_3) && _cursor.isNull(_cursorIndexOfGender_1) && _cursor.isNull(_cursorIndexOfName_6) && _cursor.isNull(_cursorIndexOfPicColor_3) && _cursor.isNull(_cursorIndexOfProfilePicOriginal_3) && _cursor.isNull(_cursorIndexOfProfilePicThumbnail_3) && _cursor.isNull(_cursorIndexOfAdmin_3) && _cursor.isNull(_cursorIndexOfTemplate_1) && _cursor.isNull(_cursorIndexOfDeletedUser_1)) {
                        _tmp_102 = null;
                    } else {
                        _tmp_102 = new Owner();
                        final String _tmp_103;
                        _tmp_103 = _cursor.getString(_cursorIndexOfId_6);
                        _tmp_102.set_id(_tmp_103);
                        final String _tmp_104;
                        _tmp_104 = _cursor.getString(_cursorIndexOfCoverPic_1);
                        _tmp_102.setCover_pic(_tmp_104);
                        final String _tmp_105;
                        _tmp_105 = _cursor.getString(_cursorIndexOfDesignations_1);
                        _tmp_102.setDesignations(_tmp_105);
                        final Boolean _tmp_106;
                        final Integer _tmp_107;
                        if (_cursor.isNull(_cursorIndexOfFollowing_3)) {
                            _tmp_107 = null;
                        } else {
                            _tmp_107 = _cursor.getInt(_cursorIndexOfFollowing_3);
                        }
                        if (_tmp_107 == null) {
                            _tmp_106 = null;
                        } else {
                            _tmp_106 = _tmp_107 != 0;
                        }
                        _tmp_102.setFollowing(_tmp_106);
                        final String _tmp_108;
                        _tmp_108 = _cursor.getString(_cursorIndexOfGender_1);
                        _tmp_102.setGender(_tmp_108);
                        final String _tmp_109;
                        _tmp_109 = _cursor.getString(_cursorIndexOfName_6);
                        _tmp_102.setName(_tmp_109);
                        final String _tmp_110;
                        _tmp_110 = _cursor.getString(_cursorIndexOfPicColor_3);
                        _tmp_102.setPic_color(_tmp_110);
                        final String _tmp_111;
                        _tmp_111 = _cursor.getString(_cursorIndexOfProfilePicOriginal_3);
                        _tmp_102.setProfile_pic_original(_tmp_111);
                        final String _tmp_112;
                        _tmp_112 = _cursor.getString(_cursorIndexOfProfilePicThumbnail_3);
                        _tmp_102.setProfile_pic_thumbnail(_tmp_112);
                        // admin and deletedUser on this owner are primitive, so NULL columns give
                        // false, exactly as for the post's owner.
                        final boolean _tmp_113;
                        final int _tmp_114;
                        _tmp_114 = _cursor.getInt(_cursorIndexOfAdmin_3);
                        _tmp_113 = _tmp_114 != 0;
                        _tmp_102.setAdmin(_tmp_113);
                        final Integer _tmp_115;
                        if (_cursor.isNull(_cursorIndexOfTemplate_1)) {
                            _tmp_115 = null;
                        } else {
                            _tmp_115 = _cursor.getInt(_cursorIndexOfTemplate_1);
                        }
                        _tmp_102.setTemplate(_tmp_115);
                        final boolean _tmp_116;
                        final int _tmp_117;
                        _tmp_117 = _cursor.getInt(_cursorIndexOfDeletedUser_1);
                        _tmp_116 = _tmp_117 != 0;
                        _tmp_102.setDeletedUser(_tmp_116);
                    }
                    // The nested location is null only when all five event_event_location_ columns
                    // are NULL; latitude and longitude keep null separately.
                    final LocationModel _tmp_118;
                    if (_cursor.isNull(_cursorIndexOfAddress_1) && _cursor.isNull(_cursorIndexOfName_7) && _cursor.isNull(_cursorIndexOfLatitude_1) && _cursor.isNull(_cursorIndexOfLongitude_1) && _cursor.isNull(_cursorIndexOfTimezone_1)) {
                        _tmp_118 = null;
                    } else {
                        final String _tmp_119;
                        _tmp_119 = _cursor.getString(_cursorIndexOfAddress_1);
                        final String _tmp_120;
                        _tmp_120 = _cursor.getString(_cursorIndexOfName_7);
                        final Double _tmp_121;
                        if (_cursor.isNull(_cursorIndexOfLatitude_1)) {
                            _tmp_121 = null;
                        } else {
                            _tmp_121 = _cursor.getDouble(_cursorIndexOfLatitude_1);
                        }
                        final Double _tmp_122;
                        if (_cursor.isNull(_cursorIndexOfLongitude_1)) {
                            _tmp_122 = null;
                        } else {
                            _tmp_122 = _cursor.getDouble(_cursorIndexOfLongitude_1);
                        }
                        final String _tmp_123;
                        _tmp_123 = _cursor.getString(_cursorIndexOfTimezone_1);
                        _tmp_118 = new LocationModel(_tmp_119,_tmp_120,_tmp_121,_tmp_122,_tmp_123);
                    }
                    // Thirty-six positional arguments, whose order must match EventModel's
                    // constructor. The owner (_tmp_102) comes right after the deleted flag and
                    // before the tag list, and the location is last. The _tmp_72, _tmp_79 and
                    // similar raw ints are not passed; only their boolean forms are.
                    _tmpEvent = new EventModel(_tmp_62,_tmp_63,_tmp_64,_tmp_65,_tmp_66,_tmp_67,_tmp_68,_tmp_69,_tmp_70,_tmp_71,_tmp_73,_tmp_74,_tmp_75,_tmp_76,_tmp_77,_tmp_78,_tmp_80,_tmp_82,_tmp_102,_tmp_84,_tmp_85,_tmp_86,_tmp_87,_tmp_89,_tmp_90,_tmp_92,_tmp_93,_tmp_94,_tmp_95,_tmp_96,_tmp_97,_tmp_98,_tmp_99,_tmp_100,_tmp_101,_tmp_118);
                }
                // The post's common fields are read after all nested objects. They are applied
                // with setters once the model exists, because the constructor takes only the
                // event-specific values.
                final java.lang.String _tmpId_2;
                _tmpId_2 = _cursor.getString(_cursorIndexOfId);
                final java.lang.String _tmpTemp_id;
                _tmpTemp_id = _cursor.getString(_cursorIndexOfTempId);
                final java.lang.String _tmpSeq_id;
                _tmpSeq_id = _cursor.getString(_cursorIndexOfSeqId);
                final java.lang.String _tmpType_5;
                _tmpType_5 = _cursor.getString(_cursorIndexOfType);
                final java.lang.String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                final java.lang.String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                final java.lang.String _tmpPostedIn;
                _tmpPostedIn = _cursor.getString(_cursorIndexOfPostedIn);
                final java.lang.String _tmpAccount_id;
                _tmpAccount_id = _cursor.getString(_cursorIndexOfAccountId);
                // Primitive counts, so NULL liked_count or comment_count reads as 0.
                final int _tmpLiked_count;
                _tmpLiked_count = _cursor.getInt(_cursorIndexOfLikedCount);
                final int _tmpComment_count;
                _tmpComment_count = _cursor.getInt(_cursorIndexOfCommentCount);
                final java.lang.String _tmpShare_link;
                _tmpShare_link = _cursor.getString(_cursorIndexOfShareLink);
                // liked, disabled, deleted and hideOnHome are primitive booleans; NULL in any of
                // them becomes false.
                final boolean _tmpLiked;
                final int _tmp_124;
                _tmp_124 = _cursor.getInt(_cursorIndexOfLiked);
                _tmpLiked = _tmp_124 != 0;
                final boolean _tmpDisabled;
                final int _tmp_125;
                _tmp_125 = _cursor.getInt(_cursorIndexOfDisabled);
                _tmpDisabled = _tmp_125 != 0;
                final boolean _tmpDeleted;
                final int _tmp_126;
                _tmp_126 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_126 != 0;
                final boolean _tmpHideOnHome;
                final int _tmp_127;
                _tmp_127 = _cursor.getInt(_cursorIndexOfHideOnHome);
                _tmpHideOnHome = _tmp_127 != 0;
                final java.lang.String _tmpImages;
                _tmpImages = _cursor.getString(_cursorIndexOfImages);
                // The images text becomes a list through the same stringListConverter that handles
                // pins.
                final List<String> _tmpImageList;
                _tmpImageList = database.stringListConverter.fromJson(_tmpImages);
                final java.lang.String _tmpTags;
                _tmpTags = _cursor.getString(_cursorIndexOfTags);
                final List<UserTagModel> _tmpTagList;
                _tmpTagList = database.tagConverter.fromTagList(_tmpTags);
                // docs and videos are kept as raw strings here and converted only when they are
                // set on the result.
                final java.lang.String _tmpDocs;
                _tmpDocs = _cursor.getString(_cursorIndexOfDocs);
                final java.lang.String _tmpPins;
                _tmpPins = _cursor.getString(_cursorIndexOfPins);
                final List<String> _tmpPinList;
                _tmpPinList = database.stringListConverter.fromJson(_tmpPins);
                final java.lang.String _tmpVideos;
                _tmpVideos = _cursor.getString(_cursorIndexOfVideos);
                // Twenty-five positional arguments in EventPostModel's constructor order. The
                // event type sits between the seat-limit flag and the seat limit, and the location
                // is last. Reordering these silently changes which field gets which value.
                _result = new EventPostModel(_tmpDescription,_tmpEndDate,_tmpGoingCount,_tmpNotGoingCount,_tmpInvited_1,_tmpCanceled,_tmpCheckinEnabled,_tmpInvitedCount,_tmpIsExpired_1,_tmpChannelId,_tmpGroupId,_tmpSeatLimitEnabled_1,_tmpEvent_type,_tmpSeatLimit,_tmpWaitingListCount,_tmpCheckinOpen,_tmpCheckinClose,_tmpMaybeCount,_tmpName,_tmpPrivacy,_tmpStartDate,_tmpWebsite,_tmpStatus,_tmpUserCheckinStatus,_tmpLocation_);
                // These setters run after construction, so they fill in the common post fields the
                // constructor does not take.
                _result.setId(_tmpId_2);
                _result.setTemp_id(_tmpTemp_id);
                _result.setSeq_id(_tmpSeq_id);
                _result.setType(_tmpType_5);
                _result.setCreatedAt(_tmpCreatedAt);
                _result.setText(_tmpText);
                _result.setPostedIn(_tmpPostedIn);
                _result.setAccount_id(_tmpAccount_id);
                _result.setLiked_count(_tmpLiked_count);
                _result.setComment_count(_tmpComment_count);
                _result.setShare_link(_tmpShare_link);
                _result.setLiked(_tmpLiked);
                _result.setDisabled(_tmpDisabled);
                _result.setDeleted(_tmpDeleted);
                _result.setHideOnHome(_tmpHideOnHome);
                _result.setImages(_tmpImageList);
                _result.setTags(_tmpTagList);
                // Docs are converted by documentConverter.fromDocList at the point of the call,
                // from the raw string read earlier.
                _result.setDocs(database.documentConverter.fromDocList(_tmpDocs));
                _result.setPins(_tmpPinList);
                // Videos are converted by videoConverter.fromVideoList in the same inline way as
                // docs.
                _result.setVideos(database.videoConverter.fromVideoList(_tmpVideos));
                // Nested objects are attached last. Each of owner, URL metadata, channel, group
                // and event may be null under the all-NULL rules above.
                _result.setOwner(_tmpOwner);
                _result.setUrl_metadata(_tmpUrl_metadata);
                _result.setChannel(_tmpChannel);
                _result.setGroup(_tmpGroup);
                _result.setEvent(_tmpEvent);
            } else {
                // An empty result set gives a null value, which the live data then publishes to
                // its observers.
                _result = null;
            }
            // The return sits inside the try, so the finally block closes the cursor before the
            // value reaches ComputableLiveData.
            return _result;
        } finally {
            // Runs on normal return, on the empty-row path and when a lookup or converter throws,
            // so every cursor opened by compute is closed.
            _cursor.close();
        }
    }
}
