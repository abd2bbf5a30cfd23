/*
 * Declares the feed storage operations for posts, polls, events, groups, channels and user
 * profiles: inserts, updates of single fields or counters, deletes and clears, plain reads and
 * LiveData reads by id. The nested FeedsDaoKt adds static helpers that take a FeedsDao and route a
 * generic call to the matching typed method. One routes by the runtime class of a feed model and
 * the other by a type string. Because they only call through the interface, they work with
 * whichever FeedsDao implementation is passed in.
 */
package mobi.calrono.app.room.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.feedsV2.models.UserProfileModel;

public interface FeedsDao {
    void insertFeed(BaseFeedsModel feed);

    void insertChannel(ChannelModel channel);

    void insertEventPost(EventPostModel eventPost);

    void insertGroup(GroupModel groupModel);

    void insertPollPost(PollPostModel pollPost);

    void insertTextPost(TextPostModel pollPost);

    void insertUserProfile(UserProfileModel userProfile);

    void updateEventPost(EventPostModel eventPost);

    /**
     * These plain reads return the value directly, so the caller waits for it on its own thread;
     * the LiveData counterparts below hand back an observable holder instead.
     */
    UserProfileModel getUserProfile(String id);

    /**
     * Post reads by id return lists, while the group, channel and profile reads return a single
     * model.
     */
    List<EventPostModel> getEventPosts(String id);

    List<PollPostModel> getPollPosts(String id);

    List<TextPostModel> getTextPosts(String id);

    GroupModel getGroup(String id);

    ChannelModel getChannel(String id);

    // Live query
    LiveData<UserProfileModel> getUserProfileLive(String id);

    LiveData<EventPostModel> getEventPostLive(String id);

    LiveData<PollPostModel> getPollPostLive(String id);

    LiveData<TextPostModel> getTextPostLive(String id);

    LiveData<GroupModel> getGroupLive(String id);

    LiveData<ChannelModel> getChannelLive(String id);

    void deleteEventPost(EventPostModel event);

    void deleteEvent(EventPostModel eventPost);

    void deleteTextPost(TextPostModel eventPost);

    void deletePollPost(PollPostModel eventPost);

    void deleteGroup(GroupModel eventPost);

    void deleteChannel(ChannelModel eventPost);

    void hideEventPost(EventPostModel eventPost);

    void clearEvents();

    void clearCache();

    void deleteFeedById(String id);

    void clearAll();

    void updateEventField(String id, String field, int count);

    void updateCount(String id, int count);

    void updateField(String id, String field);

    void updateEventFlag(String id, int is_hidden);

    void updateEventCount(String id, int count);

    void updateFieldWithCount(String id, String field, int count);

    void updatePollCount(String id, int count);

    void updatePollField(String id, String field, int flag);

    void updateFeedFields(String id, String field, String field2, int flag);

    void updateFeedDetails(String id, String field, String field2, String field3, int flag);

    void decrementGroupMemberCount(String id);

    void updateTextPost(TextPostModel post);

    void updatePollCommentCount(String id, int count);

    void updateChannel(ChannelModel channel);

    void updateStatus(String postId, int status);

    void updatePollPost(PollPostModel pollPostModel);

    void deleteAll();

    void saveFeed(BaseFeedsModel baseFeedsModel);

    void updateGroup(GroupModel groupModel);

    void updateCommentCount(String id, String type, int count);

    LiveData<TextPostModel> getTextPost(String id);

    LiveData<EventPostModel> getEventPost(String id);

    LiveData<PollPostModel> getPollPost(String id);

    LiveData<PollPostModel> getPollById(String id);

    <T extends BaseFeedsModel> LiveData<T> getPostById(String id);

    LiveData<ChannelModel> getChannelLiveData(String id);

    LiveData<GroupModel> getGroupLiveData(String id);

    LiveData<ChannelModel> getChannelById(String id);

    LiveData<GroupModel> getGroupById(String id);

    LiveData<EventPostModel> getEventById(String id);

    void insertProfile(UserProfileModel userProfile);

    void saveChannel(ChannelModel channel);

    void saveGroup(GroupModel group);

    void upsert(GroupModel group);

    void updateProfilePicFields(String id, String profileEditFields, int completionPercentage);

    void updateCoverPicFields(String id, String profileEditFields, int completionPercentage);

    void deleteAllPosts();

    void deleteAllPendingPosts();

    void deleteAllPostDrafts();

    public final class FeedsDaoKt {
        /**
         * Routes one feed to its typed insert by runtime class, checked as text, then event, then
         * poll. The first match wins, and a feed of any other class is not written at all.
         */
        public static void dispatchFeed(FeedsDao dao, BaseFeedsModel feed) {
            // A null feed is rejected with an exception before any DAO call; dao itself is not
            // checked here.
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(feed, "feed");
            if (feed instanceof TextPostModel) {
                dao.insertTextPost((TextPostModel) feed);
            } else if (feed instanceof EventPostModel) {
                dao.insertEventPost((EventPostModel) feed);
            } else if (feed instanceof PollPostModel) {
                dao.insertPollPost((PollPostModel) feed);
            }
        }

        /**
         * Sends a counter update for one item to the method for its type; id and type must both be
         * non-null.
         */
        public static void dispatchFeedAction(FeedsDao dao, String id, String type, int count) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(id, "id");
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(type, "type");
            // String switch on the feed type, compiled to hash codes
            int hashCode = type.hashCode();

            // A hash match alone doesn't decide the branch: each branch re-checks with equals.
            // Only the exact lowercase strings event, post and poll act, and anything else,
            // including a differently cased string, does nothing.
            if (hashCode != 3446719) {
                if (hashCode != 3446944) {
                    if (hashCode == 96891546 && type.equals("event")) {
                        dao.updateEventCount(id, count);
                    }
                } else if (type.equals("post")) {
                    // The post branch is the only one that forwards type, so updateCommentCount
                    // receives the literal post.
                    dao.updateCommentCount(id, type, count);
                }
            } else if (type.equals("poll")) {
                dao.updatePollCount(id, count);
            }
        }
    }
}
