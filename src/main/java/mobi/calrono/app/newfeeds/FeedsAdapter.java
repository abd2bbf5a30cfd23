/*
 * Paged RecyclerView adapter that maps each feed model to a layout and a view holder, then binds
 * it. getItemViewType picks an index into layoutIds from the model's type, its deleted flag and
 * its media counts. onCreateViewHolder inflates that layout and passes the same index to
 * ViewHolderFactory, which picks the holder class. A static pendingFeeds map, shared by all
 * adapters, links locally created posts by temp id to the server's reply in applyServerResponse.
 * The first list item may be a NewPostModel row; its nested list of new posts is edited in place
 * and redrawn at position 0.
 */
package mobi.calrono.app.newfeeds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feedapi.FeedParser;
import mobi.calrono.app.feeds.FeedItemInfo;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.NewPostModel;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.VideoObj;
import mobi.calrono.app.newfeeds.viewholders.DocumentPairViewHolder;
import mobi.calrono.app.newfeeds.viewholders.DocumentViewHolder;
import mobi.calrono.app.newfeeds.viewholders.EventPostViewHolder;
import mobi.calrono.app.newfeeds.viewholders.FeedViewHolder;
import mobi.calrono.app.newfeeds.viewholders.ImageCountViewHolder;
import mobi.calrono.app.newfeeds.viewholders.ImageGalleryViewHolder;
import mobi.calrono.app.newfeeds.viewholders.MultiImageViewHolder;
import mobi.calrono.app.newfeeds.viewholders.NewPostsViewHolder;
import mobi.calrono.app.newfeeds.viewholders.PlaceholderViewHolder;
import mobi.calrono.app.newfeeds.viewholders.PollViewHolder;
import mobi.calrono.app.newfeeds.viewholders.TextPostGalleryViewHolder;
import mobi.calrono.app.newfeeds.viewholders.TextPostViewHolder;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class FeedsAdapter extends androidx.paging.PagedListAdapter<BaseFeedsModel, FeedViewHolder> {
    public androidx.fragment.app.Fragment fragment;
    /**
     * Defaults to a fresh instance; the constructor swaps in a non-null caller value and observes
     * it with LoadStateObserver.
     */
    private androidx.lifecycle.MutableLiveData<String> loadState = new androidx.lifecycle.MutableLiveData<>();
    public String feedType;

    public String userId;
    /**
     * Holds the activity's account id, not the user id, and is the key used to read the feeds meta
     * in the constructor.
     */
    public String cacheKey;
    /**
     * Set by LoadStateObserver: the id of the last list item while a page is loading, and null
     * once loaded or when the list is empty.
     */
    String lastItemId;
    /**
     * Static, so every adapter shares it and static applyServerResponse can reach it; keyed by a
     * post's temp id.
     */
    public static HashMap<String, BaseFeedsModel> pendingFeeds = new HashMap<>();

    public static androidx.recyclerview.widget.DiffUtil.ItemCallback<BaseFeedsModel> diffCallback = new FeedDiffCallback();

    /**
     * Indexed by view type: getItemViewType returns an index here and onCreateViewHolder inflates
     * the layout at it, so reordering entries changes which layout each type gets.
     */
    public final int[] layoutIds = {
            R.layout.feed_new_item_one, R.layout.feed_new_item_one,//0 and 1
            R.layout.feed_new_item_two, R.layout.feed_new_item_three,//2 and 3
            R.layout.feed_new_item_four, R.layout.feed_new_item,//4 and 5
            R.layout.feed_new_item_event, R.layout.feed_item_poll,//6 and 7
            R.layout.new_poll_reult, R.layout.feed_audio,//8 and 9
            R.layout.bdc, R.layout.feed_sticky_header,//10 and 11
            R.layout.feed_channel_header, R.layout.feed_footer_loader,//12 and 13
            R.layout.feed_unhandled, R.layout.feed_single_documents,//14 and 15
            R.layout.feed_multiple_documents,
            R.layout.feeds_newpost,
            R.layout.feed_new_video_item,
            R.layout.feed_video_loading};
    public HashMap<String, FeedItemInfo> playersByFeed = new HashMap<>();

    private int counter = 0;
    boolean commentsDisabled;

    /**
     * Requires the fragment's activity to be a BaseCalronoActivity, since both the user id and the
     * account id are read from it here.
     */
    public FeedsAdapter(androidx.fragment.app.Fragment fragment, String feedType, androidx.lifecycle.MutableLiveData<String> loadState) {
        super(diffCallback);
        this.fragment = fragment;
        this.feedType = feedType;
        this.userId = ((BaseCalronoActivity) fragment.getActivity()).getUserId();
        cacheKey = ((BaseCalronoActivity) fragment.getActivity()).getAccountId();
        if (loadState != null) {
            this.loadState = loadState;
            // Observing with the fragment as lifecycle owner stops updates once the fragment is
            // destroyed.
            this.loadState.observe(fragment, new LoadStateObserver(this));
        }
        JSONObject feedsMeta = DatabaseHelper.getInstance(fragment.getContext()).getAppMetaJson("feeds", fragment.getContext(), cacheKey);
        // optBoolean defaults to true, so comments stay enabled when the meta is missing or lacks
        // is_comment_enabled; only an explicit false disables them.
        if (feedsMeta != null && !feedsMeta.optBoolean("is_comment_enabled", true)) {
            commentsDisabled = true;
        }
    }

    public boolean isCommentsDisabled() {
        return commentsDisabled;
    }

    /**
     * Checks run in order and the first match wins. A post with one document and two images gets
     * 15, and a post with any video gets 18 whatever else it holds. A post with no media and a
     * post with exactly one image both get 0. Deleted items and unknown types get 14.
     */
    @Override
    public int getItemViewType(int position) {
        // view types are indexes into layoutIds
        BaseFeedsModel model = getItem(position);
        if (model.getDeleted())
            return 14;
        else if (model.getType().equals("post") && (model.getImages() == null || model.getImages().size() == 0) && (model.getDocs() == null || model.getDocs().size() == 0) && (model.getVideos() == null || model.getVideos().size() == 0))
            return 0;
        else if (model.getType().equals("post") && (model.getVideos() != null && model.getVideos().size() > 0))
            return 18;
        else if (model.getType().equals("post") && (model.getDocs() != null && model.getDocs().size() == 1))
            return 15;
        else if (model.getType().equals("post") && (model.getDocs() != null && model.getDocs().size() > 1))
            return 16;
        else if (model.getType().equals("post") && (model.getImages() != null && model.getImages().size() == 1))
            return 0;
        else if (model.getType().equals("post") && (model.getImages() != null && model.getImages().size() == 2))
            return 2;
        else if (model.getType().equals("post") && (model.getImages() != null && model.getImages().size() == 3))
            return 3;
        else if (model.getType().equals("post") && (model.getImages() != null && model.getImages().size() == 4))
            return 4;
        else if (model.getType().equals("post") && (model.getImages() != null && model.getImages().size() > 4))
            return 5;
        else if (model.getType().equals("event")) return 6;
        else if (model.getType().equals("poll")) {
            PollPostModel pollModel = (PollPostModel) model;
            // A poll that is voted, or whose time_left reads expired in any letter case, gets the
            // result layout 8; for example time_left "Expired" with no vote still gives 8.
            if (Boolean.TRUE.equals(pollModel.getVoted()) || (pollModel.getTime_left() != null && "expired".equals(pollModel.getTime_left().toLowerCase()))) return 8;
        }
        // Reached for polls only when they are not voted and not expired, so every poll ends as 7
        // or 8.
        if (model.getType().equals("poll") && !Boolean.TRUE.equals(((PollPostModel) model).getVoted())) return 7;
        else if (model.getType().equals("newPost")) return 17;
        else return 14;  // default case , not handled/custom layout
    }


    /**
     * Precondition: the item at position has at least one video; returns the first one, as
     * VideoViewHolder also does.
     */
    VideoObj getVideoAt(int position) {
        return getItem(position).getVideos().get(0);
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is used directly as an array index, so it must lie within layoutIds.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutIds[viewType], parent, false);
        return ViewHolderFactory.createViewHolder(view, fragment, this, viewType);
    }

    /**
     * Maps a view type to a holder class; types without a case, such as 1 or 9 to 14, get a
     * PlaceholderViewHolder.
     */
    static class ViewHolderFactory {
        static FeedViewHolder createViewHolder(View view, androidx.fragment.app.Fragment fragment, FeedsAdapter adapter, int viewType) {

            FeedViewHolder returnHolder;
            switch (viewType) {
                // Type 0 serves both text-only posts and posts with exactly one image.
                case 0:
                    returnHolder = new TextPostViewHolder(view, fragment, adapter);
                    break;
                case 2:
                    returnHolder = new ImageGalleryViewHolder(view, fragment, adapter);
                    break;
                case 3:
                    returnHolder = new MultiImageViewHolder(view, fragment, adapter);
                    break;
                case 4:
                    returnHolder = new TextPostGalleryViewHolder(view, fragment, adapter);
                    break;
                case 5:
                    returnHolder = new ImageCountViewHolder(view, fragment, adapter);
                    break;
                case 6:
                    returnHolder = new EventPostViewHolder(view, fragment, adapter);
                    break;
                // Voting polls and result polls share one holder class but inflate different
                // layouts.
                case 7:
                case 8:
                    returnHolder = new PollViewHolder(view, fragment, adapter);
                    break;

                default:
                    switch (viewType) {
                        case 15:
                            returnHolder = new DocumentViewHolder(view, fragment, adapter);
                            break;
                        case 16:
                            returnHolder = new DocumentPairViewHolder(view, fragment, adapter);
                            break;
                        case 17:
                            returnHolder = new NewPostsViewHolder(view, fragment, adapter);
                            break;
                        case 18:
                            returnHolder = new VideoViewHolder(view, fragment, adapter);
                            break;
                        case 19:
                            returnHolder = new VideoUploadViewHolder(view, fragment, adapter);
                            break;
                        default:
                            returnHolder = new PlaceholderViewHolder(view, fragment, adapter);
                            break;
                    }
                    break;
            }
            return returnHolder;
        }
    }


    /**
     * Binds the data before the click listeners, so the listeners get the same model that was just
     * bound.
     */
    @Override
    public void onBindViewHolder(FeedViewHolder holder, final int position) {
        BaseFeedsModel model = getItem(position);
        holder.bindFeedItem(position, model);
        holder.bindClickListeners(model);

        // Tagging the item view with its holder lets code that only holds the view get back to its
        // VideoViewHolder.
        if (holder instanceof VideoViewHolder) {
            holder.itemView.setTag(holder);
        }
    }

    /**
     * Keyed by temp id; a second feed with the same temp id replaces the first.
     */
    public static void cachePendingFeed(BaseFeedsModel feed) {
        pendingFeeds.put(feed.getTemp_id(), feed);
    }

    /**
     * Looks up the pending feed by the response's temp_id and, if found, updates it in place. It
     * sets the server id, the first of event, group or channel that the parsed response carries,
     * the videos when non-empty, and the share link, which may become null. Unknown temp ids are
     * ignored. The model saved to the database is the freshly parsed response, not the pending
     * object.
     */
    public static void applyServerResponse(JSONObject jsonObject, String serverId) {
        String tempId = jsonObject.optString("temp_id");
        BaseFeedsModel feed = pendingFeeds.get(tempId);
        if (feed != null) {
            feed.setId(serverId);
            // Round-trips the org.json object through its string form into a Gson JsonObject, the
            // type FeedParser.parseFeed takes.
            com.google.gson.JsonObject responseObject = new com.google.gson.Gson().fromJson(jsonObject.toString(), com.google.gson.JsonObject.class);
            BaseFeedsModel sourceFeed = FeedParser.parseFeed(responseObject);
            // Only one of these is copied: event takes priority over group, and group over
            // channel.
            if (sourceFeed.getEvent() != null) feed.setEvent(sourceFeed.getEvent());
            else if (sourceFeed.getGroup() != null) feed.setGroup(sourceFeed.getGroup());
            else if (sourceFeed.getChannel() != null) feed.setChannel(sourceFeed.getChannel());
            if ((sourceFeed.getVideos() != null) && sourceFeed.getVideos().size() > 0)
                feed.setVideos(sourceFeed.getVideos());
            feed.setShare_link(sourceFeed.getShare_link());
            CalronoDBTools.getInstance(CalronoApplication.getInstance().getApplicationContext()).getPostDao().saveFeed(sourceFeed);

        }
    }

    /**
     * Removes every nested new post whose temp id equals postId, building a new list rather than
     * deleting in place, then redraws row 0. Does nothing when the list is empty, when the first
     * row is not a NewPostModel, or when that row has no nested posts.
     */
    public void removeNewPost(String postId) {
        if (getItemCount() > 0) {
            BaseFeedsModel model = getCurrentList().get(0);
            if (model instanceof NewPostModel) {
                NewPostModel newPostModel = (NewPostModel) model;
                List<BaseFeedsModel> newPosts = newPostModel.getNewPosts();
                List<BaseFeedsModel> available = new ArrayList<>();
                if (newPosts != null && newPosts.size() > 0) {
                    for (int i = 0; i < newPosts.size(); i++) {
                        // postId must not be null; a nested post with a null temp id simply stays.
                        if (!postId.equals(newPosts.get(i).getTemp_id())) {
                            available.add(newPosts.get(i));
                        }
                    }
                    newPostModel.setNewPosts(available);
                    notifyItemChanged(0);
                }
            }
        }
    }
}
