/*
 * Turns a prepared Room query into an observable single PollPostModel. ComputableLiveData calls
 * compute() on the executor given to the constructor, and compute() runs the query against the
 * DAO's database and maps the first row, or yields null when there is none. The first compute()
 * also registers a SuggestionsTableObserver for the polls_wall table with the database's
 * invalidation tracker. Unprefixed columns become the poll fields and base post fields, while the
 * prefixed column groups user_, post_link_, channel_, group_ and event_ become nested objects.
 * Text columns holding lists go through converter instances held by the DAO, and the query is
 * handed back to Room only when this instance is finalized.
 */
package mobi.calrono.app.room.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.List;
import java.util.concurrent.Executor;

import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.feedsV2.models.Option;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.PostTextUrlMetaModel;
import mobi.calrono.app.feedsV2.models.UserTagModel;

/**
 * Keeps no cached row of its own. The last computed PollPostModel lives in the LiveData value
 * managed by ComputableLiveData, and each compute() builds a fresh object graph from the cursor
 * rather than updating the previous one.
 */
class PollWallLiveData extends ComputableLiveData<PollPostModel> {
    /**
     * Source of the database handle and of every converter used in compute():
     * optionsJsonConverter, stringListConverter, tagConverter, documentConverter and
     * videoConverter are all read from this one DAO instance, so converters are shared rather than
     * created per LiveData.
     */
    final EventWallDaoImpl dao;
    /**
     * Prepared statement executed on every compute(). It is reused across recomputations and must
     * stay unreleased until finalize(), because releasing it earlier would return it to Room's
     * pool while compute() could still run it.
     */
    final RoomSQLiteQuery query;

    /**
     * Created lazily on the first compute() and kept in this field because the invalidation
     * tracker only holds it weakly through addWeakObserver. Without this strong reference the
     * observer could be garbage-collected and dropped from the tracker. A null value means
     * registration has not happened yet.
     */
    private InvalidationTracker.Observer observer;

    /**
     * Gives the RoomSQLiteQuery back to Room's shared pool once this LiveData is unreachable.
     * Finalization can only happen after no code can call compute() again, so the query is never
     * executed after release; its timing depends on the garbage collector, and Java does not
     * guarantee it runs at all.
     */
    @Override
    protected void finalize() {
        // Only the query is released here; the DAO reference and the observer are left to ordinary
        // garbage collection.
        query.release();
    }

    /**
     * Takes ownership of the query: finalize() releases it, so a caller must not release or reuse
     * the same RoomSQLiteQuery after passing it in.
     */
    PollWallLiveData(EventWallDaoImpl event_walldao, Executor queryExecutor, RoomSQLiteQuery query) {
        // Must come first; ComputableLiveData keeps this executor and runs every later compute()
        // on it rather than on the caller's thread.
        super(queryExecutor);
        // Both the database used for the query and the converters used while mapping are reached
        // through this single reference.
        this.dao = event_walldao;
        this.query = query;
    }

    /**
     * Runs the query, maps at most one row and returns it as a PollPostModel; rows after the first
     * are ignored and an empty result returns null, which becomes the LiveData value. Any
     * exception from the query, a column lookup or a converter leaves this method after the cursor
     * has been closed.
     */
    @Override
    protected PollPostModel compute() {
        // Register once so the value is recomputed whenever the polls_wall table changes.
        if (observer == null) {
            // The observer is given this instance and the table name; how it reacts to a change is
            // defined in SuggestionsTableObserver. Assigning the field before addWeakObserver
            // means the strong reference already exists when the tracker starts holding the
            // observer weakly.
            observer = new SuggestionsTableObserver(this, "polls_wall");
            // Runs once per instance: the null check above makes later compute() calls skip
            // registration, so the tracker never receives duplicate observers from the same
            // LiveData.
            this.dao.database.getInvalidationTracker().addWeakObserver(observer);
        }
        // Executes the prepared statement synchronously on the executor thread; whatever happens
        // in the mapping below, the finally block closes this cursor.
        final Cursor cursor = this.dao.database.query(query);
        // Index lookups sit inside the try as well, so an IllegalArgumentException from a missing
        // column still reaches the finally block and closes the cursor.
        try {
            // Column positions are resolved by name once, before the row is read, so the mapping
            // does not depend on the column order in the SQL. getColumnIndexOrThrow throws
            // IllegalArgumentException for any absent name, so the query must select every column
            // listed here, including those of nested objects that may end up null.
            final int _cursorIndexOfCanVote = cursor.getColumnIndexOrThrow("can_vote");
            final int _cursorIndexOfEndDate = cursor.getColumnIndexOrThrow("end_date");
            final int _cursorIndexOfExpireScheduleId = cursor.getColumnIndexOrThrow("expire_schedule_id");
            final int _cursorIndexOfInvited = cursor.getColumnIndexOrThrow("invited");
            final int _cursorIndexOfOptions = cursor.getColumnIndexOrThrow("options");
            final int _cursorIndexOfPrivacy = cursor.getColumnIndexOrThrow("privacy");
            final int _cursorIndexOfQuestion = cursor.getColumnIndexOrThrow("question");
            final int _cursorIndexOfReminderScheduleId = cursor.getColumnIndexOrThrow("reminder_schedule_id");
            final int _cursorIndexOfTimeLeft = cursor.getColumnIndexOrThrow("time_left");
            final int _cursorIndexOfTotalVotes = cursor.getColumnIndexOrThrow("total_votes");
            final int _cursorIndexOfVoted = cursor.getColumnIndexOrThrow("voted");
            final int _cursorIndexOfAllowMultipleOptions = cursor.getColumnIndexOrThrow("allow_multiple_options");
            final int _cursorIndexOfAnimated = cursor.getColumnIndexOrThrow("animated");
            final int _cursorIndexOfMultipleOptionSelected = cursor.getColumnIndexOrThrow("multiple_option_selected");
            // Base post columns; unlike the poll columns above, these are applied through setters
            // on the result after it is constructed, not passed to the PollPostModel constructor.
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
            // Twelve user_ columns for the post's Owner. The double underscore in user__id is the
            // user_ prefix followed by the _id name that set_id writes below.
            final int _cursorIndexOfUserId = cursor.getColumnIndexOrThrow("user__id");
            final int _cursorIndexOfUserCoverPic = cursor.getColumnIndexOrThrow("user_cover_pic");
            final int _cursorIndexOfUserDesignations = cursor.getColumnIndexOrThrow("user_designations");
            final int _cursorIndexOfUserFollowing = cursor.getColumnIndexOrThrow("user_following");
            final int _cursorIndexOfUserGender = cursor.getColumnIndexOrThrow("user_gender");
            final int _cursorIndexOfUserName = cursor.getColumnIndexOrThrow("user_name");
            final int _cursorIndexOfUserPicColor = cursor.getColumnIndexOrThrow("user_pic_color");
            final int _cursorIndexOfUserProfilePicOriginal = cursor.getColumnIndexOrThrow("user_profile_pic_original");
            final int _cursorIndexOfUserProfilePicThumbnail = cursor.getColumnIndexOrThrow("user_profile_pic_thumbnail");
            final int _cursorIndexOfUserAdmin = cursor.getColumnIndexOrThrow("user_admin");
            final int _cursorIndexOfUserTemplate = cursor.getColumnIndexOrThrow("user_template");
            final int _cursorIndexOfUserDeleted = cursor.getColumnIndexOrThrow("user_deletedUser");
            // Five post_link_ columns feeding the embedded PostTextUrlMetaModel.
            final int _cursorIndexOfPostLinkUrl = cursor.getColumnIndexOrThrow("post_link_url");
            final int _cursorIndexOfPostLinkRootUrl = cursor.getColumnIndexOrThrow("post_link_root_url");
            final int _cursorIndexOfPostLinkTitle = cursor.getColumnIndexOrThrow("post_link_title");
            final int _cursorIndexOfPostLinkDescription = cursor.getColumnIndexOrThrow("post_link_description");
            final int _cursorIndexOfPostLinkImage = cursor.getColumnIndexOrThrow("post_link_image");
            // Twenty channel_ columns for the embedded ChannelModel; channel_pins is the only one
            // of them passed through a converter.
            final int _cursorIndexOfChannelId = cursor.getColumnIndexOrThrow("channel_id");
            final int _cursorIndexOfChannelAdmin = cursor.getColumnIndexOrThrow("channel_admin");
            final int _cursorIndexOfChannelAdminCount = cursor.getColumnIndexOrThrow("channel_admin_count");
            final int _cursorIndexOfChannelCategory = cursor.getColumnIndexOrThrow("channel_category");
            final int _cursorIndexOfChannelCoverPicId = cursor.getColumnIndexOrThrow("channel_cover_pic_id");
            final int _cursorIndexOfChannelFollowers = cursor.getColumnIndexOrThrow("channel_followers");
            final int _cursorIndexOfChannelFollowing = cursor.getColumnIndexOrThrow("channel_following");
            final int _cursorIndexOfChannelHashtag = cursor.getColumnIndexOrThrow("channel_hashtag");
            final int _cursorIndexOfChannelName = cursor.getColumnIndexOrThrow("channel_name");
            final int _cursorIndexOfChannelShareLink = cursor.getColumnIndexOrThrow("channel_share_link");
            final int _cursorIndexOfChannelPicColor = cursor.getColumnIndexOrThrow("channel_pic_color");
            final int _cursorIndexOfChannelPrivacy = cursor.getColumnIndexOrThrow("channel_privacy");
            final int _cursorIndexOfChannelType = cursor.getColumnIndexOrThrow("channel_type");
            final int _cursorIndexOfChannelUserId = cursor.getColumnIndexOrThrow("channel_user_id");
            final int _cursorIndexOfChannelCoverPic = cursor.getColumnIndexOrThrow("channel_cover_pic");
            final int _cursorIndexOfChannelSeqId = cursor.getColumnIndexOrThrow("channel_seq_id");
            final int _cursorIndexOfChannelDescription = cursor.getColumnIndexOrThrow("channel_description");
            final int _cursorIndexOfChannelProfilePicOriginal = cursor.getColumnIndexOrThrow("channel_profile_pic_original");
            final int _cursorIndexOfChannelProfilePicThumbnail = cursor.getColumnIndexOrThrow("channel_profile_pic_thumbnail");
            final int _cursorIndexOfChannelPins = cursor.getColumnIndexOrThrow("channel_pins");
            // Sixteen group_ columns for the embedded GroupModel; unlike the channel columns there
            // is no pins column, so no converter is needed for a group.
            final int _cursorIndexOfGroupId = cursor.getColumnIndexOrThrow("group_id");
            final int _cursorIndexOfGroupAdmin = cursor.getColumnIndexOrThrow("group_admin");
            final int _cursorIndexOfGroupAdminCount = cursor.getColumnIndexOrThrow("group_admin_count");
            final int _cursorIndexOfGroupCategory = cursor.getColumnIndexOrThrow("group_category");
            final int _cursorIndexOfGroupCoverPicId = cursor.getColumnIndexOrThrow("group_cover_pic_id");
            final int _cursorIndexOfGroupMemberCount = cursor.getColumnIndexOrThrow("group_member_count");
            final int _cursorIndexOfGroupFollowing = cursor.getColumnIndexOrThrow("group_following");
            final int _cursorIndexOfGroupHashtag = cursor.getColumnIndexOrThrow("group_hashtag");
            final int _cursorIndexOfGroupName = cursor.getColumnIndexOrThrow("group_name");
            final int _cursorIndexOfGroupPicColor = cursor.getColumnIndexOrThrow("group_pic_color");
            final int _cursorIndexOfGroupPrivacy = cursor.getColumnIndexOrThrow("group_privacy");
            final int _cursorIndexOfGroupType = cursor.getColumnIndexOrThrow("group_type");
            final int _cursorIndexOfGroupSeqId = cursor.getColumnIndexOrThrow("group_seq_id");
            final int _cursorIndexOfGroupProfilePicOriginal = cursor.getColumnIndexOrThrow("group_profile_pic_original");
            final int _cursorIndexOfGroupProfilePicThumbnail = cursor.getColumnIndexOrThrow("group_profile_pic_thumbnail");
            final int _cursorIndexOfGroupUserId = cursor.getColumnIndexOrThrow("group_user_id");
            // event_ columns describe a nested EventModel, which itself nests an Owner under
            // event_user_ and a LocationModel under event_event_location_. The location names
            // carry event_ twice, once for the event prefix and once inside event_location.
            final int _cursorIndexOfEventId = cursor.getColumnIndexOrThrow("event_id");
            final int _cursorIndexOfEventTempId = cursor.getColumnIndexOrThrow("event_temp_id");
            final int _cursorIndexOfEventSeqId = cursor.getColumnIndexOrThrow("event_seq_id");
            final int _cursorIndexOfEventType = cursor.getColumnIndexOrThrow("event_type");
            final int _cursorIndexOfEventCreatedAt = cursor.getColumnIndexOrThrow("event_createdAt");
            final int _cursorIndexOfEventText = cursor.getColumnIndexOrThrow("event_text");
            final int _cursorIndexOfEventPostedIn = cursor.getColumnIndexOrThrow("event_postedIn");
            final int _cursorIndexOfEventAccountId = cursor.getColumnIndexOrThrow("event_account_id");
            final int _cursorIndexOfEventUserCheckinStatus = cursor.getColumnIndexOrThrow("event_user_checkin_status");
            final int _cursorIndexOfEventCheckinEnabled = cursor.getColumnIndexOrThrow("event_checkin_enabled");
            final int _cursorIndexOfEventCheckinOpen = cursor.getColumnIndexOrThrow("event_checkin_open");
            final int _cursorIndexOfEventCheckinClose = cursor.getColumnIndexOrThrow("event_checkin_close");
            final int _cursorIndexOfEventLikedCount = cursor.getColumnIndexOrThrow("event_liked_count");
            final int _cursorIndexOfEventCommentCount = cursor.getColumnIndexOrThrow("event_comment_count");
            final int _cursorIndexOfEventWaitingListCount = cursor.getColumnIndexOrThrow("event_waiting_list_count");
            final int _cursorIndexOfEventLiked = cursor.getColumnIndexOrThrow("event_liked");
            final int _cursorIndexOfEventDisabled = cursor.getColumnIndexOrThrow("event_disabled");
            final int _cursorIndexOfEventDeleted = cursor.getColumnIndexOrThrow("event_deleted");
            final int _cursorIndexOfEventTags = cursor.getColumnIndexOrThrow("event_tags");
            final int _cursorIndexOfEventDescription = cursor.getColumnIndexOrThrow("event_description");
            final int _cursorIndexOfEventEndDate = cursor.getColumnIndexOrThrow("event_end_date");
            final int _cursorIndexOfEventGoingCount = cursor.getColumnIndexOrThrow("event_going_count");
            final int _cursorIndexOfEventInvited = cursor.getColumnIndexOrThrow("event_invited");
            final int _cursorIndexOfEventInvitedCount = cursor.getColumnIndexOrThrow("event_invited_count");
            final int _cursorIndexOfEventIsExpired = cursor.getColumnIndexOrThrow("event_is_expired");
            final int _cursorIndexOfEventMaybeCount = cursor.getColumnIndexOrThrow("event_maybe_count");
            final int _cursorIndexOfEventName = cursor.getColumnIndexOrThrow("event_name");
            final int _cursorIndexOfEventPrivacy = cursor.getColumnIndexOrThrow("event_privacy");
            final int _cursorIndexOfEventStartDate = cursor.getColumnIndexOrThrow("event_start_date");
            final int _cursorIndexOfEventWebsite = cursor.getColumnIndexOrThrow("event_website");
            final int _cursorIndexOfEventStatus = cursor.getColumnIndexOrThrow("event_status");
            final int _cursorIndexOfEventEventId = cursor.getColumnIndexOrThrow("event_eventId");
            final int _cursorIndexOfEventPins = cursor.getColumnIndexOrThrow("event_pins");
            final int _cursorIndexOfEventImages = cursor.getColumnIndexOrThrow("event_images");
            // These event_user_ columns repeat the twelve-column owner layout inside the event
            // prefix and are mapped by the same code shape as the top-level owner.
            final int _cursorIndexOfEventUserId = cursor.getColumnIndexOrThrow("event_user__id");
            final int _cursorIndexOfEventUserCoverPic = cursor.getColumnIndexOrThrow("event_user_cover_pic");
            final int _cursorIndexOfEventUserDesignations = cursor.getColumnIndexOrThrow("event_user_designations");
            final int _cursorIndexOfEventUserFollowing = cursor.getColumnIndexOrThrow("event_user_following");
            final int _cursorIndexOfEventUserGender = cursor.getColumnIndexOrThrow("event_user_gender");
            final int _cursorIndexOfEventUserName = cursor.getColumnIndexOrThrow("event_user_name");
            final int _cursorIndexOfEventUserPicColor = cursor.getColumnIndexOrThrow("event_user_pic_color");
            final int _cursorIndexOfEventUserProfilePicOriginal = cursor.getColumnIndexOrThrow("event_user_profile_pic_original");
            final int _cursorIndexOfEventUserProfilePicThumbnail = cursor.getColumnIndexOrThrow("event_user_profile_pic_thumbnail");
            final int _cursorIndexOfEventUserAdmin = cursor.getColumnIndexOrThrow("event_user_admin");
            final int _cursorIndexOfEventUserTemplate = cursor.getColumnIndexOrThrow("event_user_template");
            final int _cursorIndexOfEventUserDeleted = cursor.getColumnIndexOrThrow("event_user_deletedUser");
            final int _cursorIndexOfEventLocationAddress = cursor.getColumnIndexOrThrow("event_event_location_address");
            final int _cursorIndexOfEventLocationName = cursor.getColumnIndexOrThrow("event_event_location_name");
            final int _cursorIndexOfEventLocationLatitude = cursor.getColumnIndexOrThrow("event_event_location_latitude");
            final int _cursorIndexOfEventLocationLongitude = cursor.getColumnIndexOrThrow("event_event_location_longitude");
            final int _cursorIndexOfEventLocationTimezone = cursor.getColumnIndexOrThrow("event_event_location_timezone");
            // Assigned in exactly one branch below; declaring it final makes the compiler check
            // that both the row and the no-row path set it before the return.
            final PollPostModel _result;
            // moveToFirst returns false on an empty result, which leads to null. When it returns
            // true only the first row is mapped and the cursor is never advanced, so any further
            // rows are ignored.
            if(cursor.moveToFirst()) {
                // Nullable Boolean from an integer column: NULL stays null, otherwise any nonzero
                // value is true. For example a stored 1 or 2 gives true, 0 gives false and NULL
                // gives null. The same three-way pattern is used below for invited, voted,
                // animated and every other Boolean field.
                final Boolean _tmpCanVote;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfCanVote)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getInt(_cursorIndexOfCanVote);
                }
                _tmpCanVote = _tmp == null ? null : _tmp != 0;
                final String _tmpEndDate;
                // String columns are read without an isNull check, so whatever getString yields
                // for the column, NULL included, is stored as is.
                _tmpEndDate = cursor.getString(_cursorIndexOfEndDate);
                final String _tmpExpireScheduleId;
                _tmpExpireScheduleId = cursor.getString(_cursorIndexOfExpireScheduleId);
                final Boolean _tmpInvited;
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfInvited)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getInt(_cursorIndexOfInvited);
                }
                // Same three-way mapping as can_vote: NULL, false for 0, true for anything else.
                _tmpInvited = _tmp_1 == null ? null : _tmp_1 != 0;
                final List<Option> _tmpOptions;
                final String _tmp_2;
                // options is stored as text and turned into a List<Option> by the DAO's
                // optionsJsonConverter; any exception that converter throws leaves compute() only
                // after the cursor is closed.
                _tmp_2 = cursor.getString(_cursorIndexOfOptions);
                _tmpOptions = this.dao.optionsJsonConverter.fromJson(_tmp_2);
                final String _tmpPrivacy;
                _tmpPrivacy = cursor.getString(_cursorIndexOfPrivacy);
                final String _tmpQuestion;
                _tmpQuestion = cursor.getString(_cursorIndexOfQuestion);
                final String _tmpReminderScheduleId;
                _tmpReminderScheduleId = cursor.getString(_cursorIndexOfReminderScheduleId);
                final String _tmpTimeLeft;
                _tmpTimeLeft = cursor.getString(_cursorIndexOfTimeLeft);
                final Integer _tmpTotalVotes;
                // Nullable Integer: the isNull check keeps a NULL total_votes distinct from a
                // stored 0, which a bare getInt returning a primitive could not express.
                if (cursor.isNull(_cursorIndexOfTotalVotes)) {
                    _tmpTotalVotes = null;
                } else {
                    _tmpTotalVotes = cursor.getInt(_cursorIndexOfTotalVotes);
                }
                final Boolean _tmpVoted;
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfVoted)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = cursor.getInt(_cursorIndexOfVoted);
                }
                _tmpVoted = _tmp_3 == null ? null : _tmp_3 != 0;
                // allow_multiple_options maps to a primitive boolean, so there is no NULL branch:
                // the value from getInt is compared to 0 and a NULL column is not represented
                // separately.
                final boolean _tmpAllowMultipleOptions;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfAllowMultipleOptions);
                _tmpAllowMultipleOptions = _tmp_4 != 0;
                final Boolean _tmpAnimated;
                final Integer _tmp_5;
                if (cursor.isNull(_cursorIndexOfAnimated)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = cursor.getInt(_cursorIndexOfAnimated);
                }
                _tmpAnimated = _tmp_5 == null ? null : _tmp_5 != 0;
                // multiple_option_selected follows the same primitive pattern as
                // allow_multiple_options, so only nonzero reads as true.
                final boolean _tmpMultipleOptionSelected;
                final int _tmp_6;
                _tmp_6 = cursor.getInt(_cursorIndexOfMultipleOptionSelected);
                _tmpMultipleOptionSelected = _tmp_6 != 0;
                // Owner is built only if at least one of its twelve user_ columns is non-NULL;
                // when all twelve are NULL the owner is null instead of an empty object. For
                // example a row with only user_name set still produces an Owner whose name is
                // filled and whose other fields come from the remaining columns as read.
                final Owner _tmpOwner;
                if (! (cursor.isNull(_cursorIndexOfUserId) && cursor.isNull(_cursorIndexOfUserCoverPic) && cursor.isNull(_cursorIndexOfUserDesignations) && cursor.isNull(_cursorIndexOfUserFollowing) && cursor.isNull(_cursorIndexOfUserGender) && cursor.isNull(_cursorIndexOfUserName) && cursor.isNull(_cursorIndexOfUserPicColor) && cursor.isNull(_cursorIndexOfUserProfilePicOriginal) && cursor.isNull(_cursorIndexOfUserProfilePicThumbnail) && cursor.isNull(_cursorIndexOfUserAdmin) && cursor.isNull(_cursorIndexOfUserTemplate) && cursor.isNull(_cursorIndexOfUserDeleted))) {
                    _tmpOwner = new Owner();
                    _tmpOwner.set_id(cursor.getString(_cursorIndexOfUserId));
                    _tmpOwner.setCover_pic(cursor.getString(_cursorIndexOfUserCoverPic));
                    _tmpOwner.setDesignations(cursor.getString(_cursorIndexOfUserDesignations));
                    final Boolean _tmp_7;
                    final Integer _tmp_8;
                    if (cursor.isNull(_cursorIndexOfUserFollowing)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = cursor.getInt(_cursorIndexOfUserFollowing);
                    }
                    // Owner.following keeps three states: null for NULL, true for nonzero, false
                    // for 0.
                    _tmp_7 = _tmp_8 == null ? null : _tmp_8 != 0;
                    _tmpOwner.setFollowing(_tmp_7);
                    _tmpOwner.setGender(cursor.getString(_cursorIndexOfUserGender));
                    _tmpOwner.setName(cursor.getString(_cursorIndexOfUserName));
                    _tmpOwner.setPic_color(cursor.getString(_cursorIndexOfUserPicColor));
                    _tmpOwner.setProfile_pic_original(cursor.getString(_cursorIndexOfUserProfilePicOriginal));
                    _tmpOwner.setProfile_pic_thumbnail(cursor.getString(_cursorIndexOfUserProfilePicThumbnail));
                    final boolean _tmpAdmin;
                    // admin is a primitive boolean on Owner, read without a NULL check even when
                    // the owner exists only because some other user_ column is set.
                    _tmpAdmin = cursor.getInt(_cursorIndexOfUserAdmin) != 0;
                    _tmpOwner.setAdmin(_tmpAdmin);
                    // template is a nullable Integer, keeping a NULL apart from 0.
                    final Integer _tmpTemplate;
                    if (cursor.isNull(_cursorIndexOfUserTemplate)) {
                        _tmpTemplate = null;
                    } else {
                        _tmpTemplate = cursor.getInt(_cursorIndexOfUserTemplate);
                    }
                    _tmpOwner.setTemplate(_tmpTemplate);
                    final boolean _tmpDeletedUser;
                    // deletedUser is primitive like admin and is read without a NULL check.
                    _tmpDeletedUser = cursor.getInt(_cursorIndexOfUserDeleted) != 0;
                    _tmpOwner.setDeletedUser(_tmpDeletedUser);
                }  else  {
                    _tmpOwner = null;
                }
                final PostTextUrlMetaModel _tmpUrl_metadata;
                // Same all-NULL rule over the five post_link_ columns: a single non-NULL value,
                // such as post_link_url alone, is enough to create the metadata object.
                if (! (cursor.isNull(_cursorIndexOfPostLinkUrl) && cursor.isNull(_cursorIndexOfPostLinkRootUrl) && cursor.isNull(_cursorIndexOfPostLinkTitle) && cursor.isNull(_cursorIndexOfPostLinkDescription) && cursor.isNull(_cursorIndexOfPostLinkImage))) {
                    // Fields are assigned directly rather than through setters, so this code
                    // relies on url, root_url, title, description and image being accessible from
                    // this package.
                    _tmpUrl_metadata = new PostTextUrlMetaModel();
                    _tmpUrl_metadata.url = cursor.getString(_cursorIndexOfPostLinkUrl);
                    _tmpUrl_metadata.root_url = cursor.getString(_cursorIndexOfPostLinkRootUrl);
                    _tmpUrl_metadata.title = cursor.getString(_cursorIndexOfPostLinkTitle);
                    _tmpUrl_metadata.description = cursor.getString(_cursorIndexOfPostLinkDescription);
                    _tmpUrl_metadata.image = cursor.getString(_cursorIndexOfPostLinkImage);
                }  else  {
                    _tmpUrl_metadata = null;
                }
                final ChannelModel _tmpChannel;
                // ChannelModel is created only if any of its twenty channel_ columns is non-NULL;
                // otherwise the post's channel is null.
                if (! (cursor.isNull(_cursorIndexOfChannelId) && cursor.isNull(_cursorIndexOfChannelAdmin) && cursor.isNull(_cursorIndexOfChannelAdminCount) && cursor.isNull(_cursorIndexOfChannelCategory) && cursor.isNull(_cursorIndexOfChannelCoverPicId) && cursor.isNull(_cursorIndexOfChannelFollowers) && cursor.isNull(_cursorIndexOfChannelFollowing) && cursor.isNull(_cursorIndexOfChannelHashtag) && cursor.isNull(_cursorIndexOfChannelName) && cursor.isNull(_cursorIndexOfChannelShareLink) && cursor.isNull(_cursorIndexOfChannelPicColor) && cursor.isNull(_cursorIndexOfChannelPrivacy) && cursor.isNull(_cursorIndexOfChannelType) && cursor.isNull(_cursorIndexOfChannelUserId) && cursor.isNull(_cursorIndexOfChannelCoverPic) && cursor.isNull(_cursorIndexOfChannelSeqId) && cursor.isNull(_cursorIndexOfChannelDescription) && cursor.isNull(_cursorIndexOfChannelProfilePicOriginal) && cursor.isNull(_cursorIndexOfChannelProfilePicThumbnail) && cursor.isNull(_cursorIndexOfChannelPins))) {
                    _tmpChannel = new ChannelModel();
                    _tmpChannel.setId(cursor.getString(_cursorIndexOfChannelId));
                    final boolean _tmpAdmin_1;
                    // The channel's admin flag is primitive, while admin_count, cover_pic_id and
                    // followers below keep NULL through the isNull checks.
                    _tmpAdmin_1 = cursor.getInt(_cursorIndexOfChannelAdmin) != 0;
                    _tmpChannel.setAdmin(_tmpAdmin_1);
                    final Integer _tmpAdmin_count;
                    if (cursor.isNull(_cursorIndexOfChannelAdminCount)) {
                        _tmpAdmin_count = null;
                    } else {
                        _tmpAdmin_count = cursor.getInt(_cursorIndexOfChannelAdminCount);
                    }
                    _tmpChannel.setAdmin_count(_tmpAdmin_count);
                    _tmpChannel.setCategory(cursor.getString(_cursorIndexOfChannelCategory));
                    final Integer _tmpCover_pic_id;
                    if (cursor.isNull(_cursorIndexOfChannelCoverPicId)) {
                        _tmpCover_pic_id = null;
                    } else {
                        _tmpCover_pic_id = cursor.getInt(_cursorIndexOfChannelCoverPicId);
                    }
                    _tmpChannel.setCover_pic_id(_tmpCover_pic_id);
                    final Integer _tmpFollowers;
                    if (cursor.isNull(_cursorIndexOfChannelFollowers)) {
                        _tmpFollowers = null;
                    } else {
                        _tmpFollowers = cursor.getInt(_cursorIndexOfChannelFollowers);
                    }
                    _tmpChannel.setFollowers(_tmpFollowers);
                    final Boolean _tmpFollowing;
                    final Integer _tmp_9;
                    if (cursor.isNull(_cursorIndexOfChannelFollowing)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = cursor.getInt(_cursorIndexOfChannelFollowing);
                    }
                    // Channel following keeps three states, so an unknown value stays null rather
                    // than reading as not following.
                    _tmpFollowing = _tmp_9 == null ? null : _tmp_9 != 0;
                    _tmpChannel.setFollowing(_tmpFollowing);
                    _tmpChannel.setHashtag(cursor.getString(_cursorIndexOfChannelHashtag));
                    _tmpChannel.setName(cursor.getString(_cursorIndexOfChannelName));
                    _tmpChannel.setShare_link(cursor.getString(_cursorIndexOfChannelShareLink));
                    _tmpChannel.setPic_color(cursor.getString(_cursorIndexOfChannelPicColor));
                    _tmpChannel.setPrivacy(cursor.getString(_cursorIndexOfChannelPrivacy));
                    _tmpChannel.setType(cursor.getString(_cursorIndexOfChannelType));
                    _tmpChannel.setUser_id(cursor.getString(_cursorIndexOfChannelUserId));
                    _tmpChannel.setCover_pic(cursor.getString(_cursorIndexOfChannelCoverPic));
                    _tmpChannel.setSeq_id(cursor.getString(_cursorIndexOfChannelSeqId));
                    _tmpChannel.setDescription(cursor.getString(_cursorIndexOfChannelDescription));
                    _tmpChannel.setProfile_pic_original(cursor.getString(_cursorIndexOfChannelProfilePicOriginal));
                    _tmpChannel.setProfile_pic_thumbnail(cursor.getString(_cursorIndexOfChannelProfilePicThumbnail));
                    final String _tmp_10;
                    // channel_pins text becomes a List<String> through the shared
                    // stringListConverter, the same converter used for event pins, event images,
                    // post images and post pins.
                    _tmp_10 = cursor.getString(_cursorIndexOfChannelPins);
                    _tmpChannel.setPins(this.dao.stringListConverter.fromJson(_tmp_10));
                }  else  {
                    _tmpChannel = null;
                }
                final GroupModel _tmpGroup;
                // GroupModel follows the channel rule over its sixteen group_ columns and is null
                // when every one of them is NULL.
                if (! (cursor.isNull(_cursorIndexOfGroupId) && cursor.isNull(_cursorIndexOfGroupAdmin) && cursor.isNull(_cursorIndexOfGroupAdminCount) && cursor.isNull(_cursorIndexOfGroupCategory) && cursor.isNull(_cursorIndexOfGroupCoverPicId) && cursor.isNull(_cursorIndexOfGroupMemberCount) && cursor.isNull(_cursorIndexOfGroupFollowing) && cursor.isNull(_cursorIndexOfGroupHashtag) && cursor.isNull(_cursorIndexOfGroupName) && cursor.isNull(_cursorIndexOfGroupPicColor) && cursor.isNull(_cursorIndexOfGroupPrivacy) && cursor.isNull(_cursorIndexOfGroupType) && cursor.isNull(_cursorIndexOfGroupSeqId) && cursor.isNull(_cursorIndexOfGroupProfilePicOriginal) && cursor.isNull(_cursorIndexOfGroupProfilePicThumbnail) && cursor.isNull(_cursorIndexOfGroupUserId))) {
                    _tmpGroup = new GroupModel();
                    _tmpGroup.setId(cursor.getString(_cursorIndexOfGroupId));
                    final boolean _tmpAdmin_2;
                    _tmpAdmin_2 = cursor.getInt(_cursorIndexOfGroupAdmin) != 0;
                    _tmpGroup.setAdmin(_tmpAdmin_2);
                    final Integer _tmpAdmin_count_1;
                    if (cursor.isNull(_cursorIndexOfGroupAdminCount)) {
                        _tmpAdmin_count_1 = null;
                    } else {
                        _tmpAdmin_count_1 = cursor.getInt(_cursorIndexOfGroupAdminCount);
                    }
                    _tmpGroup.setAdmin_count(_tmpAdmin_count_1);
                    _tmpGroup.setCategory(cursor.getString(_cursorIndexOfGroupCategory));
                    final Integer _tmpCover_pic_id_1;
                    if (cursor.isNull(_cursorIndexOfGroupCoverPicId)) {
                        _tmpCover_pic_id_1 = null;
                    } else {
                        _tmpCover_pic_id_1 = cursor.getInt(_cursorIndexOfGroupCoverPicId);
                    }
                    _tmpGroup.setCover_pic_id(_tmpCover_pic_id_1);
                    // member_count is nullable like the other group counts, so a NULL stays
                    // distinct from 0.
                    final Integer _tmpMember_count;
                    if (cursor.isNull(_cursorIndexOfGroupMemberCount)) {
                        _tmpMember_count = null;
                    } else {
                        _tmpMember_count = cursor.getInt(_cursorIndexOfGroupMemberCount);
                    }
                    _tmpGroup.setMember_count(_tmpMember_count);
                    final Boolean _tmpFollowing_1;
                    final Integer _tmp_11;
                    if (cursor.isNull(_cursorIndexOfGroupFollowing)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = cursor.getInt(_cursorIndexOfGroupFollowing);
                    }
                    // Group following uses the same three-way Boolean mapping as the channel and
                    // owner.
                    _tmpFollowing_1 = _tmp_11 == null ? null : _tmp_11 != 0;
                    _tmpGroup.setFollowing(_tmpFollowing_1);
                    _tmpGroup.setHashtag(cursor.getString(_cursorIndexOfGroupHashtag));
                    _tmpGroup.setName(cursor.getString(_cursorIndexOfGroupName));
                    _tmpGroup.setPic_color(cursor.getString(_cursorIndexOfGroupPicColor));
                    _tmpGroup.setPrivacy(cursor.getString(_cursorIndexOfGroupPrivacy));
                    _tmpGroup.setType(cursor.getString(_cursorIndexOfGroupType));
                    _tmpGroup.setSeq_id(cursor.getString(_cursorIndexOfGroupSeqId));
                    _tmpGroup.setProfile_pic_original(cursor.getString(_cursorIndexOfGroupProfilePicOriginal));
                    _tmpGroup.setProfile_pic_thumbnail(cursor.getString(_cursorIndexOfGroupProfilePicThumbnail));
                    _tmpGroup.setUser_id(cursor.getString(_cursorIndexOfGroupUserId));
                }  else  {
                    _tmpGroup = null;
                }
                final EventModel _tmpEvent;
                // Event presence is decided over every event_ column, including the nested
                // event_user_ and event_event_location_ columns, so an event whose only non-NULL
                // value sits in its location or its user still produces an EventModel.
                if (! (cursor.isNull(_cursorIndexOfEventId) && cursor.isNull(_cursorIndexOfEventTempId) && cursor.isNull(_cursorIndexOfEventSeqId) && cursor.isNull(_cursorIndexOfEventType) && cursor.isNull(_cursorIndexOfEventCreatedAt) && cursor.isNull(_cursorIndexOfEventText) && cursor.isNull(_cursorIndexOfEventPostedIn) && cursor.isNull(_cursorIndexOfEventAccountId) && cursor.isNull(_cursorIndexOfEventUserCheckinStatus) && cursor.isNull(_cursorIndexOfEventCheckinEnabled) && cursor.isNull(_cursorIndexOfEventCheckinOpen) && cursor.isNull(_cursorIndexOfEventCheckinClose) && cursor.isNull(_cursorIndexOfEventLikedCount) && cursor.isNull(_cursorIndexOfEventCommentCount) && cursor.isNull(_cursorIndexOfEventWaitingListCount) && cursor.isNull(_cursorIndexOfEventLiked) && cursor.isNull(_cursorIndexOfEventDisabled) && cursor.isNull(_cursorIndexOfEventDeleted) && cursor.isNull(_cursorIndexOfEventTags) && cursor.isNull(_cursorIndexOfEventDescription) && cursor.isNull(_cursorIndexOfEventEndDate) && cursor.isNull(_cursorIndexOfEventGoingCount) && cursor.isNull(_cursorIndexOfEventInvited) && cursor.isNull(_cursorIndexOfEventInvitedCount) && cursor.isNull(_cursorIndexOfEventIsExpired) && cursor.isNull(_cursorIndexOfEventMaybeCount) && cursor.isNull(_cursorIndexOfEventName) && cursor.isNull(_cursorIndexOfEventPrivacy) && cursor.isNull(_cursorIndexOfEventStartDate) && cursor.isNull(_cursorIndexOfEventWebsite) && cursor.isNull(_cursorIndexOfEventStatus) && cursor.isNull(_cursorIndexOfEventEventId) && cursor.isNull(_cursorIndexOfEventPins) && cursor.isNull(_cursorIndexOfEventImages) && cursor.isNull(_cursorIndexOfEventUserId) && cursor.isNull(_cursorIndexOfEventUserCoverPic) && cursor.isNull(_cursorIndexOfEventUserDesignations) && cursor.isNull(_cursorIndexOfEventUserFollowing) && cursor.isNull(_cursorIndexOfEventUserGender) && cursor.isNull(_cursorIndexOfEventUserName) && cursor.isNull(_cursorIndexOfEventUserPicColor) && cursor.isNull(_cursorIndexOfEventUserProfilePicOriginal) && cursor.isNull(_cursorIndexOfEventUserProfilePicThumbnail) && cursor.isNull(_cursorIndexOfEventUserAdmin) && cursor.isNull(_cursorIndexOfEventUserTemplate) && cursor.isNull(_cursorIndexOfEventUserDeleted) && cursor.isNull(_cursorIndexOfEventLocationAddress) && cursor.isNull(_cursorIndexOfEventLocationName) && cursor.isNull(_cursorIndexOfEventLocationLatitude) && cursor.isNull(_cursorIndexOfEventLocationLongitude) && cursor.isNull(_cursorIndexOfEventLocationTimezone))) {
                    // Unlike Owner, ChannelModel and GroupModel, EventModel is created through its
                    // constructor, so each field is first read into a local and all of them are
                    // passed positionally at the end.
                    final String _tmpId;
                    _tmpId = cursor.getString(_cursorIndexOfEventId);
                    final String _tmpTemp_id;
                    _tmpTemp_id = cursor.getString(_cursorIndexOfEventTempId);
                    final String _tmpSeq_id;
                    _tmpSeq_id = cursor.getString(_cursorIndexOfEventSeqId);
                    final String _tmpType;
                    _tmpType = cursor.getString(_cursorIndexOfEventType);
                    final String _tmpCreatedAt;
                    _tmpCreatedAt = cursor.getString(_cursorIndexOfEventCreatedAt);
                    final String _tmpText;
                    _tmpText = cursor.getString(_cursorIndexOfEventText);
                    final String _tmpPostedIn;
                    _tmpPostedIn = cursor.getString(_cursorIndexOfEventPostedIn);
                    final String _tmpAccount_id;
                    _tmpAccount_id = cursor.getString(_cursorIndexOfEventAccountId);
                    final String _tmpUserCheckinStatus;
                    _tmpUserCheckinStatus = cursor.getString(_cursorIndexOfEventUserCheckinStatus);
                    // checkin_enabled, like liked, disabled and deleted further down, becomes a
                    // primitive boolean with no NULL branch.
                    final boolean _tmpCheckinEnabled;
                    final int _tmp_12;
                    _tmp_12 = cursor.getInt(_cursorIndexOfEventCheckinEnabled);
                    _tmpCheckinEnabled = _tmp_12 != 0;
                    // Check-in open and close are nullable Integers, so a missing value stays null
                    // instead of being read as 0.
                    final Integer _tmpCheckinOpen;
                    if (cursor.isNull(_cursorIndexOfEventCheckinOpen)) {
                        _tmpCheckinOpen = null;
                    } else {
                        _tmpCheckinOpen = cursor.getInt(_cursorIndexOfEventCheckinOpen);
                    }
                    final Integer _tmpCheckinClose;
                    if (cursor.isNull(_cursorIndexOfEventCheckinClose)) {
                        _tmpCheckinClose = null;
                    } else {
                        _tmpCheckinClose = cursor.getInt(_cursorIndexOfEventCheckinClose);
                    }
                    // liked_count and comment_count are primitive ints read without a NULL check,
                    // whereas waiting_list_count just below keeps NULL.
                    final int _tmpLikedCount;
                    _tmpLikedCount = cursor.getInt(_cursorIndexOfEventLikedCount);
                    final int _tmpCommentCount;
                    _tmpCommentCount = cursor.getInt(_cursorIndexOfEventCommentCount);
                    final Integer _tmpWaiting_list_count;
                    if (cursor.isNull(_cursorIndexOfEventWaitingListCount)) {
                        _tmpWaiting_list_count = null;
                    } else {
                        _tmpWaiting_list_count = cursor.getInt(_cursorIndexOfEventWaitingListCount);
                    }
                    final boolean _tmpLiked;
                    final int _tmp_13;
                    _tmp_13 = cursor.getInt(_cursorIndexOfEventLiked);
                    // liked, disabled and deleted on the event are true only for a nonzero column
                    // value.
                    _tmpLiked = _tmp_13 != 0;
                    final boolean _tmpDisabled;
                    final int _tmp_14;
                    _tmp_14 = cursor.getInt(_cursorIndexOfEventDisabled);
                    _tmpDisabled = _tmp_14 != 0;
                    final boolean _tmpDeleted;
                    final int _tmp_15;
                    _tmp_15 = cursor.getInt(_cursorIndexOfEventDeleted);
                    _tmpDeleted = _tmp_15 != 0;
                    final List<UserTagModel> _tmpTags;
                    final String _tmp_16;
                    // event_tags goes through tagConverter.fromTagList, the same converter used
                    // for the post's own tags column.
                    _tmp_16 = cursor.getString(_cursorIndexOfEventTags);
                    _tmpTags = this.dao.tagConverter.fromTagList(_tmp_16);
                    final String _tmpDescription;
                    _tmpDescription = cursor.getString(_cursorIndexOfEventDescription);
                    final String _tmpEnd_date;
                    _tmpEnd_date = cursor.getString(_cursorIndexOfEventEndDate);
                    // going_count is a primitive int, while invited_count and maybe_count below
                    // are nullable Integers, so only the latter two can come back null.
                    final int _tmpGoingCount;
                    _tmpGoingCount = cursor.getInt(_cursorIndexOfEventGoingCount);
                    final Boolean _tmpInvited_1;
                    final Integer _tmp_17;
                    if (cursor.isNull(_cursorIndexOfEventInvited)) {
                        _tmp_17 = null;
                    } else {
                        _tmp_17 = cursor.getInt(_cursorIndexOfEventInvited);
                    }
                    _tmpInvited_1 = _tmp_17 == null ? null : _tmp_17 != 0;
                    final Integer _tmpInvited_count;
                    if (cursor.isNull(_cursorIndexOfEventInvitedCount)) {
                        _tmpInvited_count = null;
                    } else {
                        _tmpInvited_count = cursor.getInt(_cursorIndexOfEventInvitedCount);
                    }
                    final Boolean _tmpIs_expired;
                    final Integer _tmp_18;
                    if (cursor.isNull(_cursorIndexOfEventIsExpired)) {
                        _tmp_18 = null;
                    } else {
                        _tmp_18 = cursor.getInt(_cursorIndexOfEventIsExpired);
                    }
                    // is_expired keeps three states: null for NULL, true for nonzero, false for 0.
                    _tmpIs_expired = _tmp_18 == null ? null : _tmp_18 != 0;
                    final Integer _tmpMaybe_count;
                    if (cursor.isNull(_cursorIndexOfEventMaybeCount)) {
                        _tmpMaybe_count = null;
                    } else {
                        _tmpMaybe_count = cursor.getInt(_cursorIndexOfEventMaybeCount);
                    }
                    final String _tmpName;
                    _tmpName = cursor.getString(_cursorIndexOfEventName);
                    final String _tmpPrivacy_1;
                    _tmpPrivacy_1 = cursor.getString(_cursorIndexOfEventPrivacy);
                    final String _tmpStart_date;
                    _tmpStart_date = cursor.getString(_cursorIndexOfEventStartDate);
                    final String _tmpWebsite;
                    _tmpWebsite = cursor.getString(_cursorIndexOfEventWebsite);
                    final String _tmpStatus;
                    _tmpStatus = cursor.getString(_cursorIndexOfEventStatus);
                    final String _tmpEventId;
                    _tmpEventId = cursor.getString(_cursorIndexOfEventEventId);
                    final List<String> _tmpPins;
                    final String _tmp_19;
                    // event_pins and event_images both pass through stringListConverter and become
                    // List<String>.
                    _tmp_19 = cursor.getString(_cursorIndexOfEventPins);
                    _tmpPins = this.dao.stringListConverter.fromJson(_tmp_19);
                    final List<String> _tmpImages;
                    final String _tmp_20;
                    _tmp_20 = cursor.getString(_cursorIndexOfEventImages);
                    _tmpImages = this.dao.stringListConverter.fromJson(_tmp_20);
                    final Owner _tmpUser;
                    // The event's user follows the same all-NULL rule as the top-level owner but
                    // over the event_user_ columns, so the post owner and the event's user are
                    // independent objects that can each be null.
                    if (! (cursor.isNull(_cursorIndexOfEventUserId) && cursor.isNull(_cursorIndexOfEventUserCoverPic) && cursor.isNull(_cursorIndexOfEventUserDesignations) && cursor.isNull(_cursorIndexOfEventUserFollowing) && cursor.isNull(_cursorIndexOfEventUserGender) && cursor.isNull(_cursorIndexOfEventUserName) && cursor.isNull(_cursorIndexOfEventUserPicColor) && cursor.isNull(_cursorIndexOfEventUserProfilePicOriginal) && cursor.isNull(_cursorIndexOfEventUserProfilePicThumbnail) && cursor.isNull(_cursorIndexOfEventUserAdmin) && cursor.isNull(_cursorIndexOfEventUserTemplate) && cursor.isNull(_cursorIndexOfEventUserDeleted))) {
                        _tmpUser = new Owner();
                        _tmpUser.set_id(cursor.getString(_cursorIndexOfEventUserId));
                        _tmpUser.setCover_pic(cursor.getString(_cursorIndexOfEventUserCoverPic));
                        _tmpUser.setDesignations(cursor.getString(_cursorIndexOfEventUserDesignations));
                        final Boolean _tmpFollowing_2;
                        final Integer _tmp_21;
                        if (cursor.isNull(_cursorIndexOfEventUserFollowing)) {
                            _tmp_21 = null;
                        } else {
                            _tmp_21 = cursor.getInt(_cursorIndexOfEventUserFollowing);
                        }
                        _tmpFollowing_2 = _tmp_21 == null ? null : _tmp_21 != 0;
                        _tmpUser.setFollowing(_tmpFollowing_2);
                        _tmpUser.setGender(cursor.getString(_cursorIndexOfEventUserGender));
                        _tmpUser.setName(cursor.getString(_cursorIndexOfEventUserName));
                        _tmpUser.setPic_color(cursor.getString(_cursorIndexOfEventUserPicColor));
                        _tmpUser.setProfile_pic_original(cursor.getString(_cursorIndexOfEventUserProfilePicOriginal));
                        _tmpUser.setProfile_pic_thumbnail(cursor.getString(_cursorIndexOfEventUserProfilePicThumbnail));
                        final boolean _tmpAdmin_3;
                        _tmpAdmin_3 = cursor.getInt(_cursorIndexOfEventUserAdmin) != 0;
                        _tmpUser.setAdmin(_tmpAdmin_3);
                        final Integer _tmpTemplate_1;
                        if (cursor.isNull(_cursorIndexOfEventUserTemplate)) {
                            _tmpTemplate_1 = null;
                        } else {
                            _tmpTemplate_1 = cursor.getInt(_cursorIndexOfEventUserTemplate);
                        }
                        _tmpUser.setTemplate(_tmpTemplate_1);
                        final boolean _tmpDeletedUser_1;
                        _tmpDeletedUser_1 = cursor.getInt(_cursorIndexOfEventUserDeleted) != 0;
                        _tmpUser.setDeletedUser(_tmpDeletedUser_1);
                    }  else  {
                        _tmpUser = null;
                    }
                    final LocationModel _tmpEvent_location;
                    // LocationModel needs at least one of its five columns to be non-NULL;
                    // otherwise the event gets a null location.
                    if (! (cursor.isNull(_cursorIndexOfEventLocationAddress) && cursor.isNull(_cursorIndexOfEventLocationName) && cursor.isNull(_cursorIndexOfEventLocationLatitude) && cursor.isNull(_cursorIndexOfEventLocationLongitude) && cursor.isNull(_cursorIndexOfEventLocationTimezone))) {
                        final String _tmpAddress;
                        _tmpAddress = cursor.getString(_cursorIndexOfEventLocationAddress);
                        final String _tmpName_1;
                        _tmpName_1 = cursor.getString(_cursorIndexOfEventLocationName);
                        // Latitude and longitude are read with getDouble into nullable Doubles, so
                        // a missing coordinate stays null instead of becoming 0.0, which is itself
                        // a valid coordinate.
                        final Double _tmpLatitude;
                        if (cursor.isNull(_cursorIndexOfEventLocationLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = cursor.getDouble(_cursorIndexOfEventLocationLatitude);
                        }
                        final Double _tmpLongitude;
                        if (cursor.isNull(_cursorIndexOfEventLocationLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = cursor.getDouble(_cursorIndexOfEventLocationLongitude);
                        }
                        final String _tmpTimezone;
                        // timezone is kept as plain text from the column, with no conversion.
                        _tmpTimezone = cursor.getString(_cursorIndexOfEventLocationTimezone);
                        // Positional constructor in the order address, name, latitude, longitude,
                        // timezone; address and name are both Strings, so swapping them would
                        // still compile and silently exchange the values.
                        _tmpEvent_location = new LocationModel(_tmpAddress,_tmpName_1,_tmpLatitude,_tmpLongitude,_tmpTimezone);
                    }  else  {
                        _tmpEvent_location = null;
                    }
                    // Thirty-six positional arguments that must follow EventModel's constructor
                    // order. Many neighbours share a type, for example the run of nine Strings
                    // from id to userCheckinStatus, so a misordering would compile and silently
                    // put values in the wrong fields.
                    _tmpEvent = new EventModel(_tmpId,_tmpTemp_id,_tmpSeq_id,_tmpType,_tmpCreatedAt,_tmpText,_tmpPostedIn,_tmpAccount_id,_tmpUserCheckinStatus,_tmpCheckinEnabled,_tmpCheckinOpen,_tmpCheckinClose,_tmpLikedCount,_tmpCommentCount,_tmpWaiting_list_count,_tmpLiked,_tmpDisabled,_tmpDeleted,_tmpUser,_tmpTags,_tmpDescription,_tmpEnd_date,_tmpGoingCount,_tmpInvited_1,_tmpInvited_count,_tmpIs_expired,_tmpMaybe_count,_tmpName,_tmpPrivacy_1,_tmpStart_date,_tmpWebsite,_tmpStatus,_tmpEventId,_tmpPins,_tmpImages,_tmpEvent_location);
                }  else  {
                    _tmpEvent = null;
                }
                // The PollPostModel constructor takes only the fourteen poll values, from can_vote
                // through multiple_option_selected; the base post fields and nested objects are
                // applied afterwards through the setters below.
                _result = new PollPostModel(_tmpCanVote,_tmpEndDate,_tmpExpireScheduleId,_tmpInvited,_tmpOptions,_tmpPrivacy,_tmpQuestion,_tmpReminderScheduleId,_tmpTimeLeft,_tmpTotalVotes,_tmpVoted,_tmpAllowMultipleOptions,_tmpAnimated,_tmpMultipleOptionSelected);
                // These ids come from the unprefixed columns; the nested event's identifiers were
                // read separately from event_id, event_temp_id and event_seq_id.
                _result.setId(cursor.getString(_cursorIndexOfId));
                _result.setTemp_id(cursor.getString(_cursorIndexOfTempId));
                _result.setSeq_id(cursor.getString(_cursorIndexOfSeqId));
                _result.setType(cursor.getString(_cursorIndexOfType));
                _result.setCreatedAt(cursor.getString(_cursorIndexOfCreatedAt));
                _result.setText(cursor.getString(_cursorIndexOfText));
                _result.setPostedIn(cursor.getString(_cursorIndexOfPostedIn));
                _result.setAccount_id(cursor.getString(_cursorIndexOfAccountId));
                // liked_count and comment_count use primitive int setters and are read without a
                // NULL check.
                _result.setLiked_count(cursor.getInt(_cursorIndexOfLikedCount));
                _result.setComment_count(cursor.getInt(_cursorIndexOfCommentCount));
                _result.setShare_link(cursor.getString(_cursorIndexOfShareLink));
                final boolean _tmpLiked_1;
                _tmpLiked_1 = cursor.getInt(_cursorIndexOfLiked) != 0;
                // liked, disabled, deleted and hideOnHome are primitive booleans on the post:
                // nonzero means true and there is no null state.
                _result.setLiked(_tmpLiked_1);
                final boolean _tmpDisabled_1;
                _tmpDisabled_1 = cursor.getInt(_cursorIndexOfDisabled) != 0;
                _result.setDisabled(_tmpDisabled_1);
                final boolean _tmpDeleted_1;
                _tmpDeleted_1 = cursor.getInt(_cursorIndexOfDeleted) != 0;
                _result.setDeleted(_tmpDeleted_1);
                final boolean _tmpHideOnHome;
                _tmpHideOnHome = cursor.getInt(_cursorIndexOfHideOnHome) != 0;
                _result.setHideOnHome(_tmpHideOnHome);
                final List<String> _tmpImages_1;
                final String _tmp_22;
                // Post images and pins use stringListConverter, tags uses tagConverter, docs uses
                // documentConverter and videos uses videoConverter, all taken from the DAO.
                _tmp_22 = cursor.getString(_cursorIndexOfImages);
                _tmpImages_1 = this.dao.stringListConverter.fromJson(_tmp_22);
                _result.setImages(_tmpImages_1);
                final List<UserTagModel> _tmpTags_1;
                final String _tmp_23;
                _tmp_23 = cursor.getString(_cursorIndexOfTags);
                _tmpTags_1 = this.dao.tagConverter.fromTagList(_tmp_23);
                _result.setTags(_tmpTags_1);
                final String _tmp_24;
                _tmp_24 = cursor.getString(_cursorIndexOfDocs);
                // The converter's result goes straight into the setter without a typed local; its
                // element type is whatever fromDocList returns.
                _result.setDocs(this.dao.documentConverter.fromDocList(_tmp_24));
                final List<String> _tmpPins_1;
                final String _tmp_25;
                _tmp_25 = cursor.getString(_cursorIndexOfPins);
                _tmpPins_1 = this.dao.stringListConverter.fromJson(_tmp_25);
                _result.setPins(_tmpPins_1);
                final String _tmp_26;
                _tmp_26 = cursor.getString(_cursorIndexOfVideos);
                // videos is converted by videoConverter.fromVideoList and set directly, like docs.
                _result.setVideos(this.dao.videoConverter.fromVideoList(_tmp_26));
                // Nested objects are attached last; each can be null when all of its columns were
                // NULL, so code reading the result has to handle a missing owner, link metadata,
                // channel, group or event.
                _result.setOwner(_tmpOwner);
                _result.setUrl_metadata(_tmpUrl_metadata);
                _result.setChannel(_tmpChannel);
                _result.setGroup(_tmpGroup);
                _result.setEvent(_tmpEvent);
            } else {
                // No row: the LiveData publishes null, not an empty PollPostModel.
                _result = null;
            }
            // The return value is fixed before the finally block runs; closing the cursor
            // afterwards does not affect it because every value was already read out of the cursor
            // into plain objects.
            return _result;
        } finally {
            // Runs on every path, including exceptions from converters or missing columns. Only
            // the cursor is closed; the query itself stays usable because the next recomputation
            // executes it again.
            cursor.close();
        }
    }
}
