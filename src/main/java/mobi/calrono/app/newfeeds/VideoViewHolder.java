/*
 * Feed row for a post with video: it shows a thumbnail and a play button, and on play moves the
 * player view from VideoPlayerManager into this row's container. bindFeedItem stores the first
 * video and replaces its id with the post id; that id keys the saved positions, the current key
 * and the media cache. Playing parks any other video first and resumes from a saved position when
 * there is one. The full-screen button hands the video to FullScreenPlayer with request code 104,
 * which NewFeedsFragment answers.
 */
package mobi.calrono.app.newfeeds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.feedsV2.models.VideoObj;
import mobi.calrono.app.newfeeds.viewholders.FeedViewHolder;
import mobi.calrono.app.svasa.R;

public class VideoViewHolder extends FeedViewHolder {
    View bottomSection;
    ImageView thumbPreview;
    ImageView playButton;
    View contentView;
    ImageView deleteButton;
    VideoObj videoObj;
    androidx.fragment.app.Fragment hostFragment;
    RelativeLayout fullscreenButton;
    ImageView fullscreenIcon;
    FrameLayout thumbnailContainer;
    Context context;
    com.google.android.exoplayer2.SimpleExoPlayer player;

    /**
     * The player comes from VideoPlayerManager together with a listener for this holder, and the
     * delete button is always hidden in this row.
     */
    public VideoViewHolder(View itemView, androidx.fragment.app.Fragment fragment, FeedsAdapter adapter) {
        super(itemView, fragment, adapter);

        context = fragment.getContext();
        thumbnailContainer = itemView.findViewById(R.id.video_thumbnail);
        contentView = itemView.findViewById(R.id.content);
        thumbPreview = itemView.findViewById(R.id.thumbPrev);
        playButton = itemView.findViewById(R.id.btn_playVideo);
        deleteButton = itemView.findViewById(R.id.ivDelete);
        bottomSection = itemView.findViewById(R.id.bottomSection);

        player = VideoPlayerManager.getInstance().getOrCreatePlayer(context, new VideoPlayerListener(this));
        hostFragment = fragment;
        hideDeleteButton();
    }

    /**
     * The fullscreen controls live inside the player view, so they can be found only after
     * playVideo has added that view to thumbnailContainer.
     */
    private void bindFullscreenViews() {
        fullscreenButton = thumbnailContainer.findViewById(R.id.exo_fullscreen_button);
        fullscreenIcon = thumbnailContainer.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton.setOnClickListener(view -> openFullScreen());
    }


    /**
     * Saves the current position under the video id before leaving, then starts the activity from
     * the fragment so the result comes back to NewFeedsFragment.onActivityResult.
     */
    private void launchFullScreenPlayer() {
        Intent intent = new Intent(hostFragment.getContext(), FullScreenPlayer.class);
        intent.putExtra("uri", videoObj.getFilepath());
        intent.putExtra("video_id", videoObj.getId());
        intent.putExtra("volume", player.getVolume());
        VideoPlayerManager.getInstance().savePosition(videoObj.getId());
        hostFragment.startActivityForResult(intent, 104);
    }

    private void hideDeleteButton() {
        deleteButton.setVisibility(View.GONE);
    }

    @Override
    public void bindFeedItem(int position, BaseFeedsModel feedItem) {
        super.bindFeedItem(position, feedItem);
        // Requires a TextPostModel with at least one video; view type 18 is given only to posts
        // that have videos.
        TextPostModel postModel = (TextPostModel) feedItem;
        videoObj = postModel.getVideos().get(0);
        // Overwriting the video id with the post id makes the post id the key for saved positions
        // and for the media cache.
        videoObj.setId(feedItem.getId());

        com.squareup.picasso.Picasso.get().load(videoObj.getThumbnail()).into(thumbPreview);
        playButton.setVisibility(View.VISIBLE);
        thumbPreview.setVisibility(View.VISIBLE);

        playButton.setOnClickListener((view) -> {
            playVideo(videoObj, position);
        });
        contentView.setOnClickListener(createTitleClickListener(feedItem));
        bottomSection.setOnClickListener(createTitleClickListener(feedItem));

    }

    public void openFullScreen() {
        launchFullScreenPlayer();
    }

    /**
     * Order matters here: the player view must be attached before bindFullscreenViews can find its
     * buttons, and the source is prepared before any seek.
     */
    private void playVideo(VideoObj obj, int position) {
        VideoPlayerManager manager = VideoPlayerManager.getInstance();

        // Parks any video already playing and saves its position before this one takes the player
        // view.
        if (manager.isPlaying) {
            manager.detachAndSavePosition();
        }

        manager.currentUrl = videoObj.getId();
        thumbPreview.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        VideoPlayerManager.playingIndex = position;

        thumbnailContainer.addView(manager.getPlayerView(context));
        bindFullscreenViews();
        String url = obj.getFilepath();
        com.google.android.exoplayer2.source.MediaSource source = VideoDataSource.getInstance().createDataSource(Uri.parse(url), videoObj.getId());
        player.prepare(source);
        manager.getPlayerView(context).setPlayer(player);
        manager.isPlaying = true;

        // resume from the saved position, or restart if the video had finished
        if (manager.savedPositions.containsKey(videoObj.getId())) {

            // A saved position equal to the duration means the last play reached the end, so
            // playback restarts at 0. For example, saved 30000 with duration 30000 seeks to 0,
            // while saved 12000 seeks to 12000.
            if (player.getDuration() == manager.savedPositions.get(videoObj.getId()).longValue()) {

                player.seekTo(0L);
            } else {
                player.seekTo(manager.savedPositions.get(videoObj.getId()).longValue());
            }
        }
        player.setPlayWhenReady(true);
        manager.currentKey = obj.getId();
    }
}
