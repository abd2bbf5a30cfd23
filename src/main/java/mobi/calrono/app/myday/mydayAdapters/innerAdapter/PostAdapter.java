/*
 * A RecyclerView adapter that shows a list of posts as cards, choosing one of seven layouts per
 * post from its content: video, one or more documents, images with or without text, plain text, or
 * an empty fallback. onBindViewHolder first lets the holder subclass fill its own content and
 * click handlers, then fills the shared header, time, counters and role line. The holders call
 * back into adapter methods that open detail, comments or likes screens through the hosting
 * fragment, which also observes Room rows to copy counts back into the list. The account JSON is
 * used in URLs and extras, the comments flag is read once at construction, and the
 * VideoPlayerManager singleton owns the player view that moves between video rows. Likes change
 * locally and in Room before the server request is sent, and each document row shows local, server
 * or downloading state from registered download tasks and files on disk.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.gson.Gson;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedDateUtils;
import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedCommentsActivity;
import mobi.calrono.app.feeds.FeedItemDetail;
import mobi.calrono.app.feeds.FeedLikesActivity;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feeds.video.PlayerListener;
import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.feedsV2.DocumentDownloader;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.DocumentModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.feedsV2.models.VideoObj;
import mobi.calrono.app.myday.CalronoMyDayFragment;
import mobi.calrono.app.myday.utils.InitialsImageLoader;
import mobi.calrono.app.newfeeds.FullScreenPlayer;
import mobi.calrono.app.newfeeds.VideoDataSource;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.app.views.LikeImageView;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.DownloadListener;
import mobi.calrono.appsv2.FileDownloadTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {
    /**
     * Backing list for every position. It is replaced wholesale by setPosts, and getItemCount
     * treats null as an empty list.
     */
    List<TextPostModel> posts = new ArrayList<>();

    /**
     * Account JSON whose accountId and userId go into like URLs and the meta lookup, and whose
     * string form is passed as the accountDetailsDto extra.
     */
    JSONObject accountDetails;
    /**
     * Parser for the created-at text in onBindViewHolder. Its parsed Date is handed to
     * DateFormatter.formatRelative.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    CalronoMyDayFragment fragment;
    /**
     * Set once in the constructor and never reset. Each holder reads it in its own constructor to
     * hide the comment icon and count.
     */
    boolean commentsDisabled;

    public PostAdapter(CalronoMyDayFragment fragment, JSONObject accountDetails) {
        this.accountDetails = accountDetails;
        this.fragment = fragment;
        // Runs before any holder exists, so every holder built later sees the final value of
        // commentsDisabled.
        checkCommentsEnabled(fragment.getContext());
    }

    @Override
    public int getItemCount() {
        // A null list set through setPosts gives zero rows instead of throwing.
        return posts == null ? 0 : posts.size();
    }

    // View types: 22 video, 4/5 documents, 3 text with images, 2 text only, 1 images only
    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so a post with a video is a video row even if it also has
        // documents or images. Example: docs of size 2 with text "hi" gives 4, and the same docs
        // with null or empty text gives 5. An empty docs list falls through to the image and text
        // checks.
        if (posts.get(position).getVideos() != null && posts.get(position).getVideos().size()>0) {
            return 22;
        } else if (posts.get(position).getDocs() !=null && posts.get(position).getDocs().size() >=1 && posts.get(position).getText()!=null && posts.get(position).getText().length() != 0)
            return 4;
        else if (posts.get(position).getDocs() != null && posts.get(position).getDocs().size() == 1)
            return 4;
        else if (posts.get(position).getDocs() != null && posts.get(position).getDocs().size() > 1)
            return 5;
        else if (posts.get(position).getImages() == null) {
            // With no images and no documents or video, the post is text-only, even when its text
            // is null.
            return 2;
        } else if (posts.get(position).getText() == null) {
            // Images present but text null selects the image-only layout.
            return 1;
        }
        else if (posts.get(position).getImages() != null && posts.get(position).getText() != null) {
            // At this point images and text are both non-null, so this branch is taken for every
            // post that reaches it.
            return 3;
        }
        // Type 0 pairs with EmptyPostViewHolder and empty_layout in the two mapping methods.
        return 0;
    }

    public VideoObj getVideo(int position) {
        // Returns the first video of the post at that position, so it only works for positions
        // whose view type is 22.
        return posts.get(position).getVideos().get(0);
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout and the holder class are picked from the same view type by two separate
        // methods. Both must change together with getItemViewType.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutForViewType(viewType), parent, false);
        return createViewHolder(viewType, v);
    }

    private void checkCommentsEnabled(Context context) {
        try {
            // Reads the stored feeds metadata for this account. A null result or a missing key
            // leaves comments enabled, because the default in optBoolean is true.
            JSONObject jsonObject = DatabaseHelper.getInstance(context).getAppMetaJson("feeds", context, accountDetails.optString("accountId"));
            if (jsonObject == null) return;
            // Only an explicit false disables comments. No path turns them back on for this
            // adapter instance.
            if (jsonObject.optBoolean("is_comment_enabled", true) == false) {
                commentsDisabled = true;
            }
        }catch (Exception e){
            // Any failure during the lookup is logged, and comments stay enabled.
            e.printStackTrace();
        }
    }

    private void openPostDetail(TextPostModel feed) {
        // Any playing video row gives up the shared player and its position is saved before the
        // detail screen opens.
        VideoPlayerManager.getInstance().detachAndSavePosition();
        // Observes the Room row for this post on the fragment's lifecycle. The first non-null
        // value copies the like count, comment count and liked flag into the in-memory post, then
        // redraws the whole list.
        CalronoDBTools.getInstance(fragment.getContext()).getPostDao().getPostById(feed.getId())
                .observe(fragment, p -> {
                    Log.i("tag", "BaseMydayPostViewHolder: ");
                    if (p != null) {
                        feed.setLiked_count(p.getLiked_count());
                        feed.setComment_count(p.getComment_count());
                        feed.setLiked(p.getLiked());
                        notifyDataSetChanged();
                        // Removes the fragment's observers from the LiveData returned by
                        // getPostById for this id once the counts are copied.
                        CalronoDBTools.getInstance(fragment.getContext()).getPostDao().getPostById(p.getId()).removeObservers(fragment);
                    }
                });

        Intent intent = new Intent(fragment.getContext(), FeedItemDetail.class);
        intent.putExtra("accountDetailsDto", accountDetails.toString());
        intent.putExtra("_id", feed.getId());
        intent.putExtra("source", "wall");
        // The post's toString output is encoded by Gson as a JSON string value, so the receiver
        // gets a quoted, escaped string rather than a JSON object.
        intent.putExtra("data", new Gson().toJson(feed.toString()));
        intent.putExtra("position", 0);
        intent.putExtra("isProfileSectionEnabled", false);
        // The request code is reused from FeedAdapter, so the fragment's onActivityResult must
        // recognise that value for results from this screen.
        fragment.startActivityForResult(intent, FeedAdapter.TYPE_TWO_IMAGES);
    }

    /**
     * Maps view types to holder classes in the same way layoutForViewType maps them to layouts. An
     * unknown type gets the empty holder.
     */
    private PostViewHolder createViewHolder(int viewType, View v) {
        if (viewType == 22) {
            return new VideoPostViewHolder(v);
        }
        else if (viewType == 1) {
            return new ImageOnlyPostViewHolder(v);
        } else if (viewType == 2) {
            return new TextOnlyPostViewHolder(v);
        } else if (viewType == 3) {
            return new TextImagePostViewHolder(v);
        }
        else if (viewType == 4) {
            return new TextFilesPostViewHolder(v);
        }
        else if (viewType == 5) {
            return new OnlyFilesPostViewHolder(v);
        }

        return new EmptyPostViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
        // Every post in the list is a TextPostModel, and the holders cast the feed back to that
        // type for their click handlers.
        final BaseFeedsModel feed = posts.get(position);

        if (holder instanceof VideoPostViewHolder) {
            // Tagging the item view with its holder lets code that only has the row view reach the
            // video holder through getTag.
            holder.itemView.setTag(holder);
        }

        // Content is bound before the header, so the header, counters and role text below always
        // have the last word on the shared views.
        holder.bindContent(feed);

        if (feed.getChannel() != null) {
            holder.nameText.setText(feed.getChannel().getName());
            // For channel posts, the hashtag goes into the time field and is replaced by the
            // relative time whenever the date parse below succeeds.
            holder.timeText.setText(feed.getChannel().getHashtag());
            // A channel without a thumbnail gets the bundled channel icon, so a recycled row never
            // keeps the previous post's picture.
            if (feed.getChannel().getProfile_pic_thumbnail() != null)
                ImageLoader.loadTinyThumbnail(feed.getChannel().getProfile_pic_thumbnail(), holder.imageView);
            else
                holder.imageView.setImageResource(R.drawable.icon_channel);
        } else {
            // Owner posts show the profile picture, or initials built from the name and the
            // pic_color value.
            bindOwnerAvatar(holder.imageView,
                    feed.getOwner().getProfile_pic_thumbnail(),
                    feed.getOwner().getName(),
                    feed.getOwner().getPic_color());

            holder.nameText.setText(feed.getOwner().getName());

        }
        try {
            // FeedDateUtils.formatCreatedAt must return text in the "dd-MM-yyyy HH:mm:ss" pattern. A parse failure
            // is swallowed and the earlier time text remains.
            holder.timeText.setText(DateFormatter.formatRelative(
                    dateFormat.parse(FeedDateUtils.formatCreatedAt(feed.getCreatedAt()))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counts are turned into text by string concatenation, because setText with a bare int
        // would be read as a resource id.
        holder.likeCountText.setText("" + feed.getLiked_count());
        holder.commentCountText.setText("" + feed.getComment_count());
        // The liked state is set on every bind, so a recycled heart never keeps the previous
        // post's state.
        holder.likeImage.setLiked(feed.getLiked());

        // The designation line only appears for personal posts outside any channel or group. It is
        // cleared otherwise, because recycled rows may still hold old text.
        if (feed.getChannel() == null && feed.getGroup() == null) {
            holder.roleText.setText(feed.getOwner().getDesignations());
        } else {
            holder.roleText.setText("");
        }
    }

    /**
     * Thin wrapper that passes the owner's thumbnail URL, name and colour value to
     * InitialsImageLoader.
     */
    private void bindOwnerAvatar(ImageView imageView, String imageUrl, String name, String initialText) {
        InitialsImageLoader.loadImageOrInitials(imageView, imageUrl, name, initialText);
    }


    /**
     * Swaps the list reference without notifying the adapter, so callers must trigger a refresh
     * themselves after calling this.
     */
    public void setPosts(List<TextPostModel> posts) {
        this.posts = posts;
    }

    /**
     * Base holder that finds the header, counter, share and like views shared by all post layouts.
     * Subclasses fill the body in bindContent and usually call bindPostActions.
     */
    public abstract class PostViewHolder extends RecyclerView.ViewHolder {

        final PostAdapter owner = PostAdapter.this;
        CardView cardView;
        TextView nameText, timeText, likeCountText, commentCountText;
        Button shareButton;
        ImageView imageView;
        LikeImageView likeImage;
        ImageView commentImage;
        TextView roleText;
        /**
         * ConstraintLayout group whose referenced views all open the author profile.
         * bindPostActions requires the layout to contain R.id.group.
         */
        Group group;

        public PostViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.post_cardView);
            imageView = itemView.findViewById(R.id.post_imageView);
            commentImage = itemView.findViewById(R.id.post_comment_imageView);
            likeImage = itemView.findViewById(R.id.post_like_imageView);
            nameText = itemView.findViewById(R.id.post_name_textView);
            roleText = itemView.findViewById(R.id.post_role_textView);
            timeText = itemView.findViewById(R.id.post_update_time_textView);
            likeCountText = itemView.findViewById(R.id.post_update_like_count_textView);
            commentCountText = itemView.findViewById(R.id.post_update_comment_count_textView);
            shareButton = itemView.findViewById(R.id.post_share_button);
            group = itemView.findViewById(R.id.group);
            // Done once per holder, since visibility set here survives recycling and the flag
            // never changes after construction.
            hideCommentsIfDisabled();
        }

        private void hideCommentsIfDisabled() {
            try {
                if (commentsDisabled) {
                    // The null checks allow layouts that lack the comment icon or count view.
                    if (commentImage != null) commentImage.setVisibility(View.GONE);
                    if (commentCountText != null) commentCountText.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Each subclass fills its own body views here. onBindViewHolder calls it before setting
         * the shared header fields.
         */
        abstract void bindContent(BaseFeedsModel feed);

        public void bindPostActions(final TextPostModel feed) {

            likeImage.setOnClickListener(v -> {
                // Disabled posts keep the heart visible, but taps on it do nothing.
                if (!feed.getDisabled()) toggleLike(feed, likeImage, likeCountText);
            });

            likeCountText.setOnClickListener(v -> {
                // The likes list only opens when the network is up. Any video is detached first,
                // even when the list then does not open because the count is zero.
                if (NetworkUtils.isNetworkAvailable(fragment.getContext())) {
                    VideoPlayerManager.getInstance().detachAndSavePosition();
                    if (feed.getLiked_count() == 0) return;
                    Intent intent = new Intent(fragment.getContext(), FeedLikesActivity.class);
                    intent.putExtra("accountDetailsDto", accountDetails.toString());
                    intent.putExtra("action", "like");
                    intent.putExtra("_id", feed.getId());
                    fragment.startActivity(intent);
                } else {
                    Toast.makeText(fragment.getContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
                }
            });

            // Every view referenced by the group gets its own ProfileClickListener for this post,
            // replacing any listener from an earlier bind.
            int[] referencedIds = group.getReferencedIds();
            for (int i = 0; i < referencedIds.length; i++) {
                itemView.findViewById(referencedIds[i]).setOnClickListener(new ProfileClickListener(this, feed));
            }
        }


        /**
         * Optimistic toggle: the local state, the views and the Room row change first, then the
         * like or unlike URL is sent. Example: a liked post with 5 likes builds the .../unlike/
         * URL, becomes unliked and shows 4.
         */
        private void toggleLike(TextPostModel feed, LikeImageView likeImage, TextView likeCount) {
            if (NetworkUtils.isNetworkAvailable(fragment.getContext())) {
                String url;
                if (feed.getLiked()) {
                    url = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/" + feed.getId() + "/unlike/";
                    feed.setLiked(false);
                    feed.setLiked_count(feed.getLiked_count() - 1);
                } else {
                    url = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/" + feed.getId() + "/like/";
                    feed.setLiked(true);
                    feed.setLiked_count(feed.getLiked_count() + 1);
                }

                likeImage.setLiked(feed.getLiked());
                likeCount.setText("" + feed.getLiked_count());
                // Writing the changed post to Room keeps the observers in openPostDetail and
                // openComments from restoring the old counts.
                CalronoDBTools.getInstance(itemView.getContext()).getPostDao().updateTextPost(feed);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", url);
                    // The request body holds only the URL. The response is logged and not checked,
                    // so the local change stands whatever the server answers.
                    new ServerRequestTask(fragment.getContext(), (response, id) -> Log.i("tag", "handleResponse: " + response), 1, accountDetails.optString("accountId")).execute(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Offline taps change nothing and show a toast instead.
                Toast.makeText(fragment.getContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Video row holder. It shows a thumbnail and play button until a tap borrows the shared player
     * view from VideoPlayerManager, and it receives that player's callbacks as its PlayerListener.
     */
    public class VideoPostViewHolder extends PostViewHolder implements PlayerListener {

        TextView postText;
        /**
         * The delete button from the layout is hidden for every row of this kind.
         */
        public ImageView thumbPreview, playButton, deleteButton;
        FrameLayout thumbnailFrame;
        private VideoObj video;

        RelativeLayout fullscreenButton;
        public ImageView  fullscreenIcon;
        /**
         * Set only in startPlayback. The fullscreen handlers rely on it, and they are wired only
         * after that method has run.
         */
        SimpleExoPlayer player;

        public VideoPostViewHolder(View itemView) {
            super(itemView);
            postText = (TextView) itemView.findViewById(R.id.post_textView);
            postText.setMovementMethod(LinkMovementMethod.getInstance());
            thumbnailFrame = (FrameLayout) itemView.findViewById(R.id.video_thumbnail);
            thumbPreview = (ImageView) itemView.findViewById(R.id.thumbPrev);
            playButton = (ImageView) itemView.findViewById(R.id.btn_playVideo);
            deleteButton = (ImageView) itemView.findViewById(R.id.ivDelete);
            // Hidden once at construction, so no bind path shows the delete button.
            deleteButton.setVisibility(View.GONE);
        }

        private void setupFullscreenButton() {
            // The fullscreen controls live inside the player view, so they can only be found after
            // startPlayback has added it to the frame.
            fullscreenButton = thumbnailFrame.findViewById(R.id.exo_fullscreen_button);
            fullscreenIcon = thumbnailFrame.findViewById(R.id.exo_fullscreen_icon);
            fullscreenButton.setOnClickListener(v -> openFullScreen());
        }


        private void openFullScreenPlayer() {
            Intent intent = new Intent(fragment.getContext(), FullScreenPlayer.class);
            // Passes the file path, the key used for saved positions, and the current volume to
            // the fullscreen screen.
            intent.putExtra("uri", video.getFilepath());
            intent.putExtra("video_id", video.getId());
            intent.putExtra("volume", player.getVolume());
            // Saves the playback position under the video id before leaving, so playback can
            // resume from it. The request code 104 identifies this result to the fragment.
            VideoPlayerManager.getInstance().savePosition(video.getId());
            fragment.startActivityForResult(intent, 104);
        }

        @Override
        void bindContent(BaseFeedsModel feed) {


            // Video posts show up to six lines of text, with an ellipsis at the end.
            postText.setEllipsize(TextUtils.TruncateAt.END);
            postText.setMaxLines(6);

            bindText((TextPostModel) feed, postText);
            commentImage.setOnClickListener(v -> {
                openComments((TextPostModel) feed);
            });

            itemView.setOnClickListener(v -> openPostDetail((TextPostModel) feed));
            postText.setOnClickListener(v -> openPostDetail((TextPostModel) feed));
            // Only the first video of the post is shown, as getItemViewType only requires the list
            // to be non-empty.
            video = feed.getVideos().get(0);
            // The video id is overwritten with the post id, so saved positions, currentUrl and
            // currentKey are keyed per post.
            video.setId(feed.getId());
            Picasso.get().load(video.getThumbnail()).into(thumbPreview);
            ImageLoadCallback callback = new ImageLoadCallback(this);

            // Recycled holders may have hidden these views in startPlayback, so they are shown
            // again on every bind.
            playButton.setVisibility(View.VISIBLE);
            thumbPreview.setVisibility(View.VISIBLE);

            // The adapter position is read at tap time, so it matches the row's current place in
            // the list.
            playButton.setOnClickListener(v -> startPlayback(video, getAdapterPosition()));
            bindPostActions((TextPostModel) feed);
        }

        public void openFullScreen() {
            // Pauses the inline player before the fullscreen screen takes over the same video.
            player.setPlayWhenReady(false);
            openFullScreenPlayer();
        }

        private void startPlayback(VideoObj v, int position) {
            // Fetches the shared player and registers this holder as its listener, so state and
            // error callbacks reach the row that started playback last.
            player = VideoPlayerManager.getInstance().getOrCreatePlayer(fragment.getContext(), this);

            VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
            if (playerManager.playing) {
                // If another row is playing, it is detached and its position saved before this row
                // takes the player view.
                playerManager.detachAndSavePosition();
            }
            playerManager.currentUrl = video.getId();
            thumbPreview.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);

            // Records which list position owns the player. This is a static field of
            // VideoPlayerManager.
            VideoPlayerManager.playingIndex = position;
            // The one player view is moved into this row's frame. setupFullscreenButton must come
            // after this line, because it searches inside the frame.
            thumbnailFrame.addView(playerManager.getPlayerView(fragment.getActivity()));

            setupFullscreenButton();


            String uri = v.getFilepath();

            //Prepare the player with the source.
            Uri sourceUri = Uri.parse(uri);
            // The data source is built from the file path and the per-post video id.
            MediaSource exoSource = VideoDataSource.getInstance().createDataSource(sourceUri, video.getId());
            player.prepare(exoSource);
            playerManager.getPlayerView(fragment.getActivity()).setPlayer(player);
            playerManager.playing = true;

            // A position saved by an earlier detach or fullscreen visit is restored before
            // playback starts. After a finished playback the entry has been removed, so playback
            // restarts from zero.
            if (playerManager.savedPositions.containsKey(video.getId())) {
                player.seekTo(playerManager.savedPositions.get(video.getId()));
            }

            player.setPlayWhenReady(true);
            playerManager.currentKey = v.getId();
        }

        /**
         * playbackState 4 is ExoPlayer's ended state.
         */
        @Override
        public void onPlayerStateChanged(boolean onReady, int playbackState) {
            String key = video.getId();
            VideoPlayerManager playerManager = VideoPlayerManager.getInstance();

            if (playbackState == 4) {
                // The saved position is dropped before detaching. Otherwise detachAndSavePosition
                // could store the end position again, and the next play would start at the end.
                playerManager.removePosition(key);
                playerManager.detachAndSavePosition();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // The toast names the network when there is no connection, and a playback error
            // otherwise.
            if (NetworkUtils.isNetworkAvailable(fragment.getContext())) {
                Toast.makeText(fragment.getContext(), "Error Playing video...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(fragment.getContext(), "Internet not avaliable", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Holder for posts with text and images. It shows up to three thumbnails and, with more than
     * three images, a dark overlay with the remaining count.
     */
    class TextImagePostViewHolder extends PostViewHolder {
        TextView postText, counterText;
        View darkOverlay;
        ImageView image1, image2, image3;

        public TextImagePostViewHolder(View itemView) {
            super(itemView);

            image1 = itemView.findViewById(R.id.post_imageView_1);
            image3 = itemView.findViewById(R.id.post_imageView_3);
            image2 = itemView.findViewById(R.id.post_imageView_2);
            counterText = itemView.findViewById(R.id.image_counter_textView);
            darkOverlay = itemView.findViewById(R.id.dark_overlay);

            postText = (TextView) itemView.findViewById(R.id.post_textView);
            postText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        void bindContent(BaseFeedsModel feed) {
            postText.setEllipsize(TextUtils.TruncateAt.END);
            // Text is kept to two lines here, leaving room for the thumbnails.
            postText.setMaxLines(2);

            bindText((TextPostModel) feed, postText);

            if (feed.getImages() != null) {
                // View type 3 only arises with a non-null image list, so the later size checks
                // outside this null test rely on it. Example: five images show image1 to image3,
                // and the counter reads "+2".
                if (feed.getImages().size() >= 1) {

                    ImageLoader.loadSmallThumbnail(feed.getImages().get(0), image1);
                    image1.setVisibility(View.VISIBLE);
                }

                if (feed.getImages().size() >= 2) {
                    ImageLoader.loadSmallThumbnail(feed.getImages().get(1), image2);
                    image2.setVisibility(View.VISIBLE);
                } else {
                    // Hidden explicitly, because a recycled holder may have shown it for an
                    // earlier post.
                    image2.setVisibility(View.GONE);
                }
            } else {
                image1.setVisibility(View.GONE);
                image2.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(v -> {
                openPostDetail((TextPostModel) feed);
            });
            postText.setOnClickListener(v -> {
                openPostDetail((TextPostModel) feed);
            });

            commentImage.setOnClickListener(v -> {
                openComments((TextPostModel) feed);
            });

            // The third thumbnail carries the overlay and counter, so it is shown whenever there
            // are at least three images.
            if (feed.getImages().size() > 2) {
                ImageLoader.loadSmallThumbnail(feed.getImages().get(2), image3);
                image3.setVisibility(View.VISIBLE);
            } else {
                image3.setVisibility(View.GONE);
            }

            if (feed.getImages().size() > 3) {
                counterText.setVisibility(View.VISIBLE);
                // Counts the images beyond the three visible ones, for example 7 images gives
                // "+4".
                counterText.setText("+" + (feed.getImages().size() - 3));
                darkOverlay.setVisibility(View.VISIBLE);
            } else {
                darkOverlay.setVisibility(View.GONE);
                counterText.setVisibility(View.GONE);
            }

            bindPostActions((TextPostModel) feed);
        }

    }

    /**
     * Holder for image posts without text. It shows at most two thumbnails, with an overlay
     * counter on the second.
     */
    class ImageOnlyPostViewHolder extends PostViewHolder {

        ImageView image1, image2;
        TextView counterText;
        View overlay;

        ImageOnlyPostViewHolder(View itemView) {
            super(itemView);

            image1 = itemView.findViewById(R.id.post_imageView_1);

            image2 = itemView.findViewById(R.id.post_imageView_2);
            counterText = itemView.findViewById(R.id.image_counter_textView);
            overlay = itemView.findViewById(R.id.dark_overlay);
        }

        @Override
        void bindContent(BaseFeedsModel feed) {
            // Reads the first image with no size check, so an image-only post must carry at least
            // one image.
            ImageLoader.loadSmallThumbnail(feed.getImages().get(0), image1);

            if (feed.getImages().size() > 1) {
                ImageLoader.loadSmallThumbnail(feed.getImages().get(1), image2);
                image2.setVisibility(View.VISIBLE);
            } else {
                image2.setVisibility(View.GONE);
            }

            if (feed.getImages().size() > 2) {
                counterText.setVisibility(View.VISIBLE);
                // Counts the images beyond the two visible ones: four images show two thumbnails
                // and "+2".
                counterText.setText("+" + (feed.getImages().size() - 2));
                overlay.setVisibility(View.VISIBLE);
            } else {
                overlay.setVisibility(View.GONE);
                counterText.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(v -> {
                openPostDetail((TextPostModel) feed);
            });


            commentImage.setOnClickListener(v -> {
                openComments((TextPostModel) feed);
            });

            bindPostActions((TextPostModel) feed);
        }
    }


    /**
     * Holder for posts with only text, shown in up to six lines.
     */
    class TextOnlyPostViewHolder extends PostViewHolder {
        TextView postText;


        public TextOnlyPostViewHolder(View itemView) {
            super(itemView);
            postText = (TextView) itemView.findViewById(R.id.post_textView);
            postText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        void bindContent(BaseFeedsModel feed) {
            postText.setEllipsize(TextUtils.TruncateAt.END);
            postText.setMaxLines(6);

            // A post routed here can have null text, which bindText turns into an empty string
            // when there are no tags.
            bindText((TextPostModel) feed, postText);

            commentImage.setOnClickListener(v -> {
                openComments((TextPostModel) feed);
            });

            itemView.setOnClickListener(v -> {
                openPostDetail((TextPostModel) feed);
            });
            postText.setOnClickListener(v -> {
                openPostDetail((TextPostModel) feed);
            });
            bindPostActions((TextPostModel) feed);
        }
    }

    /**
     * Fallback holder for view type 0. It binds only the shared header and counters, and sets no
     * click handlers.
     */
    class EmptyPostViewHolder extends PostViewHolder {

        public EmptyPostViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindContent(BaseFeedsModel feed) {
        }
    }

    private void bindText(TextPostModel post, TextView postTextView) {
        // Tagged posts get styled text with linked hashtags. Untagged posts get plain text,
        // truncated to a fixed length.
        if (post.getTags() != null) {
            // Tagged posts need the hosting activity to be a BaseCalronoActivity for its account
            // details. A different activity makes this cast throw.
            SpannableString spannableString = FeedUtils.buildFeedText(fragment.getActivity(), post, ((BaseCalronoActivity) fragment.getActivity()).accountDetails, true);
            postTextView.setText((FeedUtils.linkifyHashtags(fragment.getContext(), spannableString, post.getText(), ((BaseCalronoActivity) fragment.getActivity()).accountDetails)));
        } else {
            StringBuilder text = new StringBuilder(post.getText() == null ? "" : post.getText());
            // Long text is cut to 497 characters plus "...", so the shown text is 500 characters
            // at most. Example: a 600-character post shows its first 497 characters followed by
            // the three dots.
            if (post.getText() != null && post.getText().length() > 500) {
                text = new StringBuilder(post.getText().substring(0, 497));
                text.append("...");
            }
            postTextView.setText(text);
        }
    }

    private void openComments(TextPostModel post) {
        // The video is detached even when the screen then fails to open because there is no
        // network.
        VideoPlayerManager.getInstance().detachAndSavePosition();
        if (NetworkUtils.isNetworkAvailable(fragment.getContext())) {
            Intent intent = new Intent(fragment.getContext(), FeedCommentsActivity.class);
            intent.putExtra("comment_count", post.getComment_count());
            intent.putExtra("type", post.getType());
            intent.putExtra("_id", post.getId());
            // The disabled extra is only added when true, so the receiver must treat a missing
            // extra as false.
            if (post.getDisabled()) intent.putExtra("disabled", true);

            // Request code 14 identifies comment results to the hosting fragment.
            fragment.startActivityForResult(intent, 14);
        } else {
            Toast.makeText(fragment.getContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
        }

        // Registered on every call, online or not. Each registration stays on the fragment's
        // lifecycle and copies counts back and redraws the list whenever the row changes.
        CalronoDBTools.getInstance(fragment.getContext()).getPostDao().getPostById(post.getId())
                .observe(fragment, p -> {
                    if (p != null) {
                        post.setLiked_count(p.getLiked_count());
                        post.setComment_count(p.getComment_count());
                        post.setLiked(p.getLiked());
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Fills one document slot and decides its state as local, server or downloading. An active
     * download task takes precedence, then a file on disk, and otherwise the document is treated
     * as on the server.
     */
    public void bindDocument(Activity activity, DocumentModel docFile, DocumentDownloader docHolder, DownloadListener listener, PostViewHolder postHolder) {

        docHolder.fileNameText.setText(docFile.getFilename());
        docHolder.fileSizeText.setText(docFile.getFilesize());
        // The local file name comes from the id in the file URL. The same name is used to find a
        // running download task and the file on disk.
        String fileName = AppHelper.uuidFromUrl(docFile.getFilepath());

        FileDownloadTask task = AppActivity.getRegistered(fileName);

        // The model extension is used unless it is null, empty or longer than four characters.
        // Then the text after the last dot of the file path is used. Example: "" with path
        // ".../a.pdf" gives "pdf", and a path without a dot gives the whole path.
        String extension = docFile.getExtension() == null || docFile.getExtension().equals("") || docFile.getExtension().length() > 4 ? docFile.getFilepath().substring(docFile.getFilepath().lastIndexOf(".")+1) : docFile.getExtension();
        if (task != null) {
            // A download that is already running reports progress to this slot's listener, so a
            // recycled row keeps showing that file's progress.
            task.setListener(listener);

            docHolder.actionButton.setVisibility(View.GONE);
            docFile.setStatus("downloading");

        } else if (docFile.getStatus() == null || docFile.getStatus().equals("") || docFile.getStatus().equals("downloading")) {

            // The file is looked up by the UUID-based name plus extension. An existing file marks
            // the document as local, and a missing one as on the server.
            String filePath = FeedFileUtils.getOrCreateDocumentPath(activity, fileName + "." + extension);

            if (new File(filePath).exists()) docFile.setStatus("local");
            else docFile.setStatus("server");

        }

        if (docFile.getStatus().equals("local")) {
            // INVISIBLE hides the progress controls but keeps their layout space, so the row
            // height matches the other states.
            docHolder.progressSection.setVisibility(View.INVISIBLE);
        } else if (docFile.getStatus().equals("downloading")) {
            docHolder.actionButton.setVisibility(View.INVISIBLE);
        } else {
            //show download button
            docHolder.progressSection.setVisibility(View.VISIBLE);
            docHolder.actionButton.setVisibility(View.VISIBLE);
            docHolder.percentText.setText("");
            // Only the server state gets a download click handler. The local and downloading
            // states keep whatever handler the slot held before.
            docHolder.progressSection.setOnClickListener(new DocumentDownloadClickListener(this, docFile, activity, fileName, listener, docHolder));
        }
        // Every state gets an open handler for the document section. It receives the post holder
        // and the slot holder.
        docHolder.docSection.setOnClickListener(new DocumentOpenClickListener(this, docFile, activity, postHolder, docHolder));
    }

    /**
     * Holder for text posts with documents. It shows the first document with its download
     * controls, plus a "+N" link to the post detail for the rest.
     */
    class TextFilesPostViewHolder extends PostViewHolder {
        TextView postText;


        TextView moreText;
        ImageView actionButton, fileTypeIcon;
        DocumentDownloader docHolder;
        DownloadListener downloadListener;
        View docSection, progressSection;
        TextView fileName, fileSize, downloadPercentage;
        ProgressBar progressBar;
        DocumentModel document;

        public TextFilesPostViewHolder(View itemView) {
            super(itemView);
            postText = (TextView) itemView.findViewById(R.id.post_textView);
            postText.setMovementMethod(LinkMovementMethod.getInstance());
            docSection = itemView.findViewById(R.id.docSection);
            fileName = itemView.findViewById(R.id.fileName);
            progressSection = itemView.findViewById(R.id.progressSection);
            fileSize = itemView.findViewById(R.id.fileSize);
            downloadPercentage = itemView.findViewById(R.id.downloadPercentage);

            moreText = itemView.findViewById(R.id.more);
            actionButton = itemView.findViewById(R.id.actionBtn);
            fileTypeIcon = itemView.findViewById(R.id.fileTypeImage);
            progressBar = itemView.findViewById(R.id.circle_progress_bar);
            // One DocumentDownloader and one progress listener are built per holder and reused on
            // every bind.
            docHolder = new DocumentDownloader(progressBar, downloadPercentage, actionButton, fileName, fileSize, progressSection,
                    docSection);
            downloadListener = new MediaDownloadProgressListener(this, PostAdapter.this);
        }

        @Override
        void bindContent(BaseFeedsModel feed) {
            postText.setEllipsize(TextUtils.TruncateAt.END);
            postText.setMaxLines(2);

            bindText((TextPostModel) feed, postText);

            commentImage.setOnClickListener(v -> {
                openComments((TextPostModel) feed);
            });
            itemView.setOnClickListener(v -> {
                openPostDetail((TextPostModel) feed);
            });
            postText.setOnClickListener(v -> {
                openPostDetail((TextPostModel) feed);
            });
            moreText.setOnClickListener(v -> {
                openPostDetail((TextPostModel) feed);
            });
            bindPostActions((TextPostModel) feed);
            // Clears the progress state left by the previous post before the new document is
            // bound.
            docHolder.reset();

            List<DocumentModel> docsList = feed.getDocs();

            if (docsList != null && docsList.size() > 0) {
                document = docsList.get(0);
                bindDocument(fragment.getActivity(), document, docHolder, downloadListener, this);
                // The icon uses the extension taken from the file name, not the extension logic in
                // bindDocument. A name without a dot yields the whole name.
                String extension = docsList.get(0).getFilename().substring(docsList.get(0).getFilename().lastIndexOf(".")+1);
                fileTypeIcon.setImageResource(FeedFileUtils.getFileIconResId(extension));
                if (docsList.size() > 1) {
                    // Shows how many documents are not displayed, for example three documents give
                    // "+2" followed by the string resource.
                    moreText.setText("+" + (docsList.size() - 1) + fragment.getString(R.string.more_with_space));
                    moreText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.GONE);
                }
            } else {
                moreText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for posts with several documents and no text. It shows the first two documents, each
     * with its own downloader view set and progress listener.
     */
    class OnlyFilesPostViewHolder extends PostViewHolder {

        TextView moreText;
        ImageView actionButton1, fileTypeIcon1, actionButton2, fileTypeIcon2;
        DocumentDownloader holder1, holder2;
        DownloadListener listener1, listener2;
        View docSection1, docSection2, progressSection1, progressSection2, docView1, docView2;
        TextView fileName1, fileSize1, percent1, fileName2, fileSize2, percent2;
        ProgressBar progressBar1, progressBar2;

        DocumentModel document1, document2;

        public OnlyFilesPostViewHolder(View itemView) {
            super(itemView);

            docView1 = itemView.findViewById(R.id.singleDoc);
            docView2 = itemView.findViewById(R.id.singleDoc1);

            moreText = itemView.findViewById(R.id.more);
            docSection1 = docView1.findViewById(R.id.docSection);
            fileName1 = docView1.findViewById(R.id.fileName);
            progressSection1 = docView1.findViewById(R.id.progressSection);
            fileSize1 = docView1.findViewById(R.id.fileSize);
            percent1 = docView1.findViewById(R.id.downloadPercentage);
            actionButton1 = docView1.findViewById(R.id.actionBtn);
            fileTypeIcon1 = docView1.findViewById(R.id.fileTypeImage);
            progressBar1 = docView1.findViewById(R.id.circle_progress_bar);

            docSection2 = docView2.findViewById(R.id.docSection);
            fileName2 = docView2.findViewById(R.id.fileName);
            progressSection2 = docView2.findViewById(R.id.progressSection);
            fileSize2 = docView2.findViewById(R.id.fileSize);
            percent2 = docView2.findViewById(R.id.downloadPercentage);
            actionButton2 = docView2.findViewById(R.id.actionBtn);
            fileTypeIcon2 = docView2.findViewById(R.id.fileTypeImage);
            progressBar2 = docView2.findViewById(R.id.circle_progress_bar);

            holder1 = new DocumentDownloader(progressBar1, percent1, actionButton1, fileName1, fileSize1, progressSection1,
                    docSection1);
            holder2 = new DocumentDownloader(progressBar2, percent2, actionButton2, fileName2, fileSize2, progressSection2,
                    docSection2);

            // Separate listeners let each slot track its own download progress.
            listener1 = new FirstDocProgressListener(this, PostAdapter.this);
            listener2 = new SecondDocProgressListener(this, PostAdapter.this);
        }

        @Override
        void bindContent(BaseFeedsModel feed) {


            commentImage.setOnClickListener(v -> {
                openComments((TextPostModel) feed);
            });
            itemView.setOnClickListener(v -> {
                openPostDetail((TextPostModel) feed);
            });
            moreText.setOnClickListener(v -> {
                openPostDetail((TextPostModel) feed);
            });

            bindPostActions((TextPostModel) feed);
            // Both slots are reset before binding, so progress from a recycled post does not
            // appear on the new one.
            holder1.reset();
            holder2.reset();

            List<DocumentModel> docsList = feed.getDocs();

            if (docsList != null && docsList.size() > 0) {
                document1 = docsList.get(0);
                // View type 5 requires more than one document, so the second entry always exists
                // for rows routed here.
                document2 = docsList.get(1);
                bindDocument(fragment.getActivity(), document1, holder1, listener1, this);
                bindDocument(fragment.getActivity(), document2, holder2, listener2, this);

                String extension1 = docsList.get(0).getFilename().substring(docsList.get(0).getFilename().lastIndexOf(".")+1);
                String extension2 = docsList.get(1).getFilename().substring(docsList.get(1).getFilename().lastIndexOf(".")+1);
                fileTypeIcon1.setImageResource(FeedFileUtils.getFileIconResId(extension1));
                fileTypeIcon2.setImageResource(FeedFileUtils.getFileIconResId(extension2));

                if (docsList.size() > 2) {
                    // Counts documents beyond the two shown, for example four documents give "+2"
                    // followed by the string resource.
                    moreText.setText("+" + (docsList.size() - 2) + fragment.getString(R.string.more_with_space));
                    moreText.setVisibility(View.VISIBLE);
                } else {
                    moreText.setVisibility(View.GONE);
                }
            } else {
                moreText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must stay in step with createViewHolder and getItemViewType. An unknown type falls back to
     * empty_layout.
     */
    private int layoutForViewType(int viewType) {
        if (viewType == 22) {
            return R.layout.post_layout_video_only;
        }
        else if (viewType == 1) {
            return R.layout.post_layout_image_only;
        } else if (viewType == 2) {
            return R.layout.post_layout_text_only;
        } else if (viewType == 3) {
            return R.layout.post_layout_text_image;
        }
        else if (viewType == 4){
            return R.layout.post_layout_text_files;
        }
        else if (viewType == 5){
            return R.layout.post_layout_only_files;
        }


        return R.layout.empty_layout;
    }

}
