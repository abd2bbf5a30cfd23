/*
 * Renders the composer row at the top of a feed, with entry points for text, polls, videos, images
 * and files, plus the user's own posts that are pending or just sent. The constructor picks an
 * inner FeedsAdapter based on the host fragment. bindFeedItem sets the header, wires each entry
 * point to a NewPostClickListener and calls showNewPosts, which builds a child view holder through
 * that adapter for each listed post and stacks its view in a container. viewsByTempId and
 * currentModel are shared with replaceNewPost, so replaceNewPost works only after a bind and only
 * for temp ids that bind saw.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.List;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.NewPostModel;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.newfeeds.VideoUploadViewHolder;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.FeedListFragment;
import mobi.calrono.appsv2.TagSearchActivity;
import mobi.calrono.appsv2.uploader.Uploader;

public class NewPostsViewHolder extends FeedViewHolder {
    /**
     * Maps each listed post's temp id to the view showing it, so replaceNewPost can find and swap
     * that view.
     */
    HashMap<String, View> viewsByTempId = new HashMap<>();
    LinearLayout newPostsContainer;
    LinearLayout pollContainer;
    LinearLayout photosContainer;
    LinearLayout filesContainer;
    View videoSection;
    TextView nameView;
    ImageView ownerPicView;
    LinearLayout contentLayout;
    ImageView pollImage;
    TextView pollLabel;
    FeedsAdapter adapter;
    BaseFeedsModel currentModel;
    Uploader viewFactory = Uploader.getInstance4();

    public NewPostsViewHolder(View view, Fragment fragment, FeedsAdapter adapter) {
        super(view, fragment, adapter);
        // Inside a tag search the row is hidden and given zero size, so it takes no space in the
        // list.
        if (fragment.getActivity() instanceof TagSearchActivity) {
            view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            view.setVisibility(View.GONE);
        } else
            view.setVisibility(View.VISIBLE);

        videoSection = view.findViewById(R.id.video);
        nameView = (TextView) view.findViewById(R.id.name);
        contentLayout = (LinearLayout) view.findViewById(R.id.content);
        ownerPicView = (ImageView) view.findViewById(R.id.currentUserPic);
        pollImage = (ImageView) view.findViewById(R.id.ivPoll);
        pollLabel = (TextView) view.findViewById(R.id.lblPoll);
        newPostsContainer = (LinearLayout) view.findViewById(R.id.templist);
        pollContainer = (LinearLayout) view.findViewById(R.id.poll);
        photosContainer = (LinearLayout) view.findViewById(R.id.photos);
        filesContainer = (LinearLayout) view.findViewById(R.id.file);

        // The inner adapter only creates child holders for this row. Its feed type follows the
        // host: "poll" for a feed list, where the video and file entry points are also hidden; the
        // fragment's own type for the new feeds screen; and "wall" otherwise.
        if (fragment instanceof FeedListFragment) {
            videoSection.setVisibility(View.GONE);
            filesContainer.setVisibility(View.GONE);
            this.adapter = new FeedsAdapter(fragment, "poll", null);
        } else {
            if (fragment instanceof NewFeedsFragment) {
                this.adapter = new FeedsAdapter(fragment, ((NewFeedsFragment) fragment).feedType, null);
            } else
                this.adapter = new FeedsAdapter(fragment, "wall", null);
        }
    }

    private void showNewPosts(BaseFeedsModel model) {
        currentModel = model;
        this.newPostsContainer.removeAllViews();
        // The container and the temp-id map are reset together, so the map never points at views
        // that are no longer shown.
        this.viewsByTempId.clear();
        List<BaseFeedsModel> models = ((NewPostModel) model).getNewPosts();
        if (models != null && models.size() > 0) {
            // Walks the list from its end, so the last post in the list is added first and sits at
            // the top of the container.
            for (int i = models.size() - 1; i >= 0; i--) {
                FeedViewHolder viewHolder;
                // Posts with videos choose their type by id: an empty id gives type 19, whose
                // holder gets this row as its listener, and any other id gives 18. All other posts
                // go through getViewType.
                if (models.get(i).getVideos() != null && models.get(i).getVideos().size() != 0) {
                    if (models.get(i).getId().equals("")) {
                        // itemView is cast to ViewGroup to serve as the parent for child holders,
                        // so this row's root view must be a ViewGroup.
                        viewHolder = this.adapter.onCreateViewHolder((ViewGroup) this.itemView, 19);
                        ((VideoUploadViewHolder) viewHolder).setListener(this);
                    } else
                        viewHolder = this.adapter.onCreateViewHolder((ViewGroup) this.itemView, 18);
                } else
                    viewHolder = this.adapter.onCreateViewHolder((ViewGroup) this.itemView, getViewType(models.get(i)));
                // Each child is bound at position 0, and its model is also stored as the view's
                // tag.
                viewHolder.bindFeedItem(0, models.get(i));
                viewHolder.bindClickListeners(models.get(i));
                viewHolder.itemView.setTag(models.get(i));
                this.newPostsContainer.addView(viewHolder.itemView);
                this.viewsByTempId.put(models.get(i).getTemp_id(), viewHolder.itemView);
            }
        }
    }

    @Override
    public void bindFeedItem(int position, BaseFeedsModel model) {
        super.bindFeedItem(position, model);
        nameView.setText(fragment.getString(R.string.you_feeds));
        // When the owner is null the picture is left as it was, while an owner without a thumbnail
        // clears it.
        if (model.getOwner() != null) {
            if (model.getOwner().getProfile_pic_thumbnail() != null)
                ImageLoader.loadTinyThumbnail(model.getOwner().getProfile_pic_thumbnail(), ownerPicView);
            else
                ownerPicView.setImageBitmap(null);
        }
        // The main content area passes the model's own source, while each of the other areas
        // passes a fixed source naming that area.
        contentLayout.setOnClickListener(createClickListener(((NewPostModel) model).getSource(), model));
        pollContainer.setOnClickListener(createClickListener("poll", model));
        videoSection.setOnClickListener(createClickListener("videos", model));
        photosContainer.setOnClickListener(createClickListener("images", model));
        filesContainer.setOnClickListener(createClickListener("files", model));
        showNewPosts(model);
    }

    /**
     * Swaps the view for one temp id with a type 18 holder bound to that id's entry in
     * FeedsAdapter.pendingFeeds, which must be present.
     */
    public void replaceNewPost(String tempId) {
        List<BaseFeedsModel> models = ((NewPostModel) currentModel).getNewPosts();
        newPostsContainer.removeView(viewsByTempId.get(tempId));
        FeedViewHolder viewHolder = adapter.onCreateViewHolder((ViewGroup) itemView, 18);
        viewHolder.bindFeedItem(0, FeedsAdapter.pendingFeeds.get(tempId));
        viewHolder.bindClickListeners(FeedsAdapter.pendingFeeds.get(tempId));
        // the view goes after the posts that have no server id yet
        int index = 0;
        // Counts the posts in currentModel's list whose id is still empty. With three posts, two
        // of them without an id, the index is 2 and the new view goes third.
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getId().equals("")) {
                index++;
            }
        }
        newPostsContainer.addView(viewHolder.itemView, index);
        // Overwrites the map entry, so a later replace for the same temp id removes this new view.
        viewsByTempId.put(tempId, viewHolder.itemView);
    }

    // Returns the view type used to show the given post
    public int getViewType(BaseFeedsModel model) {
        // Checks run in order and the first match wins. Deleted posts get 14 before any type test,
        // and for posts the docs are checked before the images, so a post with one doc and two
        // images gives 15, not 2.
        if (model.getDeleted())
            return 14;
        // A post with no images, docs or videos gives 0, the same result as a post with a single
        // image.
        if (model.getType().equals("post") && (model.getImages() == null || model.getImages().size() == 0) && (model.getDocs() == null || model.getDocs().size() == 0) && (model.getVideos() == null || model.getVideos().size() == 0))
            return 0;
        if (model.getType().equals("post") && model.getDocs() != null && model.getDocs().size() == 1)
            return 15;
        if (model.getType().equals("post") && model.getDocs() != null && model.getDocs().size() > 1)
            return 16;
        if (model.getType().equals("post") && model.getImages() != null && model.getImages().size() == 1)
            return 0;
        if (model.getType().equals("post") && model.getImages() != null && model.getImages().size() == 2)
            return 2;
        if (model.getType().equals("post") && model.getImages() != null && model.getImages().size() == 3)
            return 3;
        if (model.getType().equals("post") && model.getImages() != null && model.getImages().size() == 4)
            return 4;
        // Image counts map directly, so three images give 3 and six images give 5.
        if (model.getType().equals("post") && model.getImages() != null && model.getImages().size() > 4)
            return 5;
        // A post only gets here with no docs, no images and a non-empty video list, so the size
        // call is made on a present list; one video gives 18.
        if (model.getType().equals("post") && model.getVideos().size() == 1)
            return 18;
        if (model.getType().equals("event"))
            return 6;
        // Poll posts must be PollPostModel instances: an unvoted poll gives 7 and a voted poll
        // gives 8.
        if (model.getType().equals("poll") && !((PollPostModel) model).getVoted())
            return 7;
        if (model.getType().equals("poll") && ((PollPostModel) model).getVoted()) {
            return 8;
        }
        if (model.getType().equals("newPost"))
            return 100;
        // Any unmatched case gives 14, including a post with two or more videos.
        return 14;
    }

    private View.OnClickListener createClickListener(String source, BaseFeedsModel model) {
        return new NewPostClickListener(this, model, source);
    }
}
