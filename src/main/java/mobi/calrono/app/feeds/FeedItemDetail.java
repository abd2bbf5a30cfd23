/*
 * Shows one feed post in full and lets the user like, comment on, share and play its media.
 * onCreate binds the layout, reads the launch extras and swaps postLiveData for the Room entry
 * with the post's id. It then observes that entry with a PostObserver. bindPost fills the header,
 * text, link card, images, pins, video, documents and counts from a TextPostModel. Voice audio
 * runs on a MediaPlayer owned by this screen, while video uses the shared VideoPlayerManager
 * singleton. On back, prepareExit hands the current like and comment counts to the caller as the
 * activity result.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import mobi.calrono.app.LinkPreviewCard;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.adapter.GalleryMoreViewHolder;
import mobi.calrono.app.feeds.video.PlayerListener;
import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.feedsV2.DocumentDownloader;
import mobi.calrono.app.feedsV2.TagListAdapter;
import mobi.calrono.app.feedsV2.models.DocumentModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.feedsV2.models.VideoObj;
import mobi.calrono.app.newfeeds.FullScreenPlayer;
import mobi.calrono.app.newfeeds.VideoDataSource;
import mobi.calrono.app.newfeeds.viewholders.FeedViewHolder;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedItemDetail extends FeedBaseActivity implements Animation.AnimationListener, PlayerListener {
    /**
     * Built fresh on each call; onCreate passes it to setupToolbar as the toolbar's click handler.
     */
    private View.OnClickListener getToolbarClickListener() {
        return new DetailExitListener(this);
    }

    /** Hands the wall the post's like and comment counts as they stand (Feed1Activity reads them by position). */
    public void prepareExit() {
        // With no post loaded yet no result is set, so the caller gets Android's default cancelled
        // result instead of result code 1.
        if (postLiveData.getValue() != null) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("liked", postLiveData.getValue().getLiked());
            intent.putExtra("liked_count", postLiveData.getValue().getLiked_count());
            intent.putExtra("comment_count", postLiveData.getValue().getComment_count());
            setResult(1, intent);
        }
    }

    /** The post's voice file: the copy its wall row downloaded, else its first audio's address; null without one. */
    private String voicePath() {
        // The "data" extra is parsed again on every call, and setupAudioPlayer calls this twice:
        // once to decide visibility and once when the first tap creates the player.
        JSONArray audios = AppHelper.parseJsonObject(getIntent().getStringExtra("data")).optJSONArray("audios");
        if (audios == null || audios.length() == 0) {
            return null;
        }
        // getDir creates the private directory if needed; the file name is postId followed by
        // FeedUtils.AUDIO_EXTENSION, so each post has at most one local voice file.
        java.io.File local = new java.io.File(getDir(FeedUtils.AUDIO_DIR_NAME, MODE_PRIVATE), postId + FeedUtils.AUDIO_EXTENSION);
        return local.exists() ? local.getPath() : audios.optString(0);
    }

    /**
     * Two launch modes exist. From a notification, postId comes from the notification JSON,
     * position stays 0, the comments screen opens at once and the post is fetched from the server.
     * Otherwise id, position and image position come from the intent. This must run after
     * bindViews because fetchPostFromServer uses loader.
     */
    private void readIntentExtras() {
        isProfileSectionEnabled = getIntent().getBooleanExtra("isProfileSectionEnabled", true);
        isFromPinList = getIntent().getBooleanExtra(GalleryMoreViewHolder.MORE_IMAGE_KEY, false);
        if (getIntent().getBooleanExtra("notification", false)) {
            JSONObject notiObj = AppHelper.parseJsonObject(getIntent().getStringExtra("notification_data"));
            postId = notiObj.optString("_id");
            openCommentsFromNotification(notiObj);
            fetchPostFromServer();
        } else {
            postId = getIntent().getStringExtra("_id");
            position = getIntent().getIntExtra("position", 0);
            imagePosition = getIntent().getIntExtra("image_position", 0);
            // Without a "source" extra the field keeps its default "wall", which bindPost uses to
            // pick the pin adapter.
            if (getIntent().hasExtra("source")) {
                source = getIntent().getStringExtra("source");
            }
        }
        if (getIntent().hasExtra("pins")) {
            pins = AppHelper.parseJsonArray(getIntent().getStringExtra("pins"));
        }
    }

    private void bindViews() {
        // headerView is inflated with no parent; the lookups below on headerView find views inside
        // it, and bindPost later attaches it under ownerSection. The others are looked up in the
        // activity layout, so setContentView must come first.
        headerView = getLayoutInflater().inflate(R.layout.feed_header, null, false);
        toolbar = findViewById(R.id.tool_bar);
        this.tagList = findViewById(R.id.tagList);
        this.feedProfilePic = headerView.findViewById(R.id.feed_profile_pic);
        this.profilePic = this.headerView.findViewById(R.id.profilePic);
        this.headSection = this.headerView.findViewById(R.id.head_section);
        this.headerSection = headerView.findViewById(R.id.headerSection);
        groupPic = headerSection.findViewById(R.id.groupPic);
        groupNameText = headerSection.findViewById(R.id.groupName);
        this.postText = this.headerView.findViewById(R.id.tvTitle);
        this.headerTitleView = this.headerView.findViewById(R.id.titleName);
        this.timeText = this.headerView.findViewById(R.id.tvTime);
        this.nameText = this.headerView.findViewById(R.id.tvName);
        this.secondNameText = this.headerView.findViewById(R.id.tvSecondName);
        emptyImageSecondary = findViewById(R.id.ivLike);
        commentLayout = findViewById(R.id.commentLayout);
        this.profileSection = this.headerView.findViewById(R.id.profileSection);
        this.linkDisplaySection = this.headerView.findViewById(R.id.linkDisplySection);
        emptyLabel = findViewById(R.id.likeCount);
        this.commentCountText = findViewById(R.id.commentCount);
        this.likeSection = findViewById(R.id.likeSection);
        this.commentSection = findViewById(R.id.commentSection);
        this.recycler = findViewById(R.id.recycler);
        this.loader = findViewById(R.id.loader);
        mediaPlayerView = this.headerView.findViewById(R.id.mediaPlayer);
        this.shareSection = findViewById(R.id.shareSection);
        this.playButton = this.headerView.findViewById(R.id.playButton);
        this.seekBar = this.headerView.findViewById(R.id.seekBar);
        this.downloadButton = this.headerView.findViewById(R.id.downloadButton);
        this.progressLayout = this.headerView.findViewById(R.id.progressLayout);
        this.downloadPercentText = this.headerView.findViewById(R.id.downloadPercentage);
        this.circleProgressBar = this.headerView.findViewById(R.id.circle_progress_bar);
        this.durationText = this.headerView.findViewById(R.id.duration);
        this.playIcon = this.headerView.findViewById(R.id.ivPlay);
        this.docSection = findViewById(R.id.docSection);
        this.videoSection = findViewById(R.id.videoSection);
        if (this.postText != null) {
            // LinkMovementMethod makes the spans added later by bindPostText and Linkify respond
            // to taps.
            this.postText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * The fullscreen button and icon live inside the player view, so this only works after
     * playVideoAt has added that view to videoThumbnailContainer.
     */
    private void bindFullscreenViews() {
        fullscreenButton = videoThumbnailContainer.findViewById(R.id.exo_fullscreen_button);
        fullscreenIcon = videoThumbnailContainer.findViewById(R.id.exo_fullscreen_icon);
        fullscreenButton.setOnClickListener(view -> openFullScreen());

    }

    /**
     * Opens the full-screen player for the post's first video.
     */
    private void openFullScreenPlayer() {
        // Expects a loaded post with at least one video; only the first is used. Its playback
        // position is saved before leaving, so the full-screen player and a later inline play can
        // resume from the same spot.
        Intent intent = new Intent(FeedItemDetail.this, FullScreenPlayer.class);
        intent.putExtra("uri", postLiveData.getValue().getVideos().get(0).getFilepath());
        intent.putExtra("video_id",postLiveData.getValue().getVideos().get(0).getId());
        intent.putExtra("volume", videoPlayer.getVolume());
        VideoPlayerManager.getInstance().savePosition(postLiveData.getValue().getVideos().get(0).getId());
        startActivityForResult(intent, 104);
    }

    final void fetchPostFromServer() {
        try {
            loader.setVisibility(View.VISIBLE);
            // With accountId "a1", userId "u1" and postId "p1" this becomes websiteUrl +
            // "feeds/a1/u1/p1/get/". The reply goes to PostSubmitCallback, and failures here are
            // only printed.
            String url = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" +
                    accountDetails.optString("userId") + "/" + postId + "/get/";
            JSONObject params = new JSONObject();
            AppHelper.putJsonValue(params, "url", url);
            new ServerRequestTask(getApplicationContext(), new PostSubmitCallback(this), 1, accountDetails.optString("accountId"))
                            .execute(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Comments stay visible unless the "feeds" app meta exists and sets is_comment_enabled to
     * false; a missing meta or a missing key keeps the default of true.
     */
    private void hideCommentsIfDisabled() {
        try {
            JSONObject app_meta_json = DatabaseHelper.getInstance(getApplicationContext())
                    .getAppMetaJson("feeds", getApplicationContext(), getAccountId());
            if (app_meta_json != null) {
                boolean p = app_meta_json.optBoolean("is_comment_enabled", true);
                if (!p) {
                    if (commentSection != null) {
                        commentSection.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the request code 1 that openCommentsFromNotification passes to
     * startActivityForResult, so that screen's result reaches the branch below.
     */
    static int commentRequestCode = 1;

    /**
     * Stores the comment count returned by the comments screen in the cached post.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == commentRequestCode) {
            // A result code of 0 means the comments screen was cancelled. Any other code assumes
            // data is non-null and carries comment_count, which is written to the cached post and
            // saved through the post DAO.
            if (resultCode != 0) {
                if (postLiveData.getValue() != null) {
                    postLiveData.getValue().setComment_count(data.getIntExtra("comment_count", 0));
                    CalronoDBTools.getInstance(getApplicationContext()).getPostDao().updateTextPost(postLiveData.getValue());

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity. After that,
        // each pending FileSizeProgressTask is cancelled with interruption allowed.
        prepareExit();
        Set set = downloadTasks.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry mentry = (Map.Entry) iterator.next();
            System.out.println(mentry.getKey() + " = " + mentry.getValue());
            FileSizeProgressTask task = (FileSizeProgressTask) mentry.getValue();
            task.cancel(true);
        }

        super.onBackPressed();
    }

    /**
     * Loaded in onCreate with this activity as its listener; the three listener callbacks below do
     * nothing.
     */
    Animation zoomInAnimation;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When feeds are unavailable for the account, the screen closes before any layout is set.
        if (FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())) {
            finish();
            return;
        }
        // A non-null bundle means the activity is being recreated. It finishes instead of
        // restoring, so the detail screen never rebuilds from saved state.
        if (bundle != null) {
            finish();
            return;
        }
        setContentView(R.layout.feed_post_details);
        bindViews();
        // Order matters: views first, then extras, because the notification path shows loader and
        // needs postId before postLiveData is looked up.
        readIntentExtras();

        zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        zoomInAnimation.setAnimationListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.device_titlebar));
        }
        setupToolbar(getString(R.string.post), getToolbarClickListener());
        urlPreviewHelper = new LinkPreviewCard(linkDisplaySection);
        // Replaces the placeholder MutableLiveData with the Room query for postId;
        // setupAudioPlayer then attaches the observer to this instance.
        postLiveData = CalronoDBTools.getInstance(getApplicationContext()).getPostDao().getPostById(postId);
        setupAudioPlayer();
        hideCommentsIfDisabled();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getActionBarHelper().setTitleStyled(this.getString(R.string.post));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what this screen holds: the shared video view is detached with its position
        // saved, pending audio progress callbacks are dropped, and the MediaPlayer is released and
        // cleared.
        VideoPlayerManager.getInstance().detachAndSavePosition();
        mHandler.removeCallbacks(progressUpdater);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops inline video whenever the screen leaves the foreground, keeping the position in
        // the manager so a later play can resume.
        VideoPlayerManager.getInstance().detachAndSavePosition();

    }

    /**
     * The voice controls are made visible only when voicePath finds audio; otherwise they keep
     * their layout visibility. The first tap creates and asynchronously prepares the player, and
     * later taps toggle between pause and resume.
     */
    private void setupAudioPlayer() {
        postLiveData.observe(this, new PostObserver(this));
        if (voicePath() != null) {
            playButton.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
        }
        playButton.setOnClickListener(view -> {
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
                try {
                    audioPlayer.setDataSource(voicePath());
                    // Playback starts only here, once preparation ends; the seek bar's maximum
                    // becomes the duration in milliseconds.
                    audioPlayer.setOnPreparedListener(player -> {
                        audioPrepared = true;
                        player.start();
                        seekBar.setMax(player.getDuration());
                        playIcon.setImageResource(R.drawable.icon_pause);
                        scheduleProgressUpdate();
                    });
                    audioPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If setDataSource or prepareAsync throws, the player is released and cleared
                    // so the next tap starts over.
                    audioPlayer.release();
                    audioPlayer = null;
                }
            } else {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    playIcon.setImageResource(R.drawable.icon_play);
                    cancelProgressTimer();
                } else if (!audioPlayer.isPlaying()) {
                    // A tap that lands before preparation ends finds the player not playing and
                    // audioPrepared false, so nothing happens and the prepared listener still
                    // starts playback.
                    if (audioPlayer != null && audioPrepared) {
                        audioPlayer.start();
                        seekBar.setMax(audioPlayer.getDuration());
                        playIcon.setImageResource(R.drawable.icon_pause);
                        scheduleProgressUpdate();
                    }
                }
            }
            Log.v("calrono", getString(R.string.audio_recording_successful));
        });

    }

    /**
     * Pausing calls this; it does nothing when no timer exists.
     */
    private void cancelProgressTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void showLinkPreview(TextPostModel event) {
        if (event.getUrl_metadata() != null) {
            linkDisplaySection.setVisibility(View.VISIBLE);
            // The metadata object goes through Gson to a JSON string and then to a JSONObject, the
            // form LinkPreviewCard.bindMetadata takes.
            urlPreviewHelper.bindMetadata(AppHelper.parseJsonObject(new Gson().toJson(event.getUrl_metadata()).toString()));
            // When the post text is only the previewed link (both trim to the same string), the
            // text is hidden so the link is not shown twice.
            if (event.getUrl_metadata().url.trim().equals(event.getText().trim())) {
                postText.setVisibility(View.GONE);
            } else {
                postText.setVisibility(View.VISIBLE);
            }
        } else {
            linkDisplaySection.setVisibility(View.GONE);
        }
    }

    /**
     * Three cases. A post with neither channel nor group shows its owner. A channel post hides the
     * group header and shows the channel, with a default icon when it has no thumbnail. A group
     * post shows the owner plus a group header. When both channel and group are set, the channel
     * wins.
     */
    private void bindOwnerSection(TextPostModel event) {
        if (event.getChannel() == null && event.getGroup() == null) {
            this.nameText.setText(event.getOwner().getName());
            FeedUtils.bindProfilePic(
                    profileSection,
                    AppHelper.parseJsonObject(new Gson().toJson(event.getOwner()).toString())
            );
            nameText.setOnClickListener(
                    new FeedItemOwnerProfileListener(this, event)
            );
            profileSection.setOnClickListener(new FeedItemOwnerOpenListener(this, event));

        } else {
            headerSection.setVisibility(View.GONE);
            if (event.getChannel() != null) {
                if (event.getChannel().getProfile_pic_thumbnail() != null) {
                    ImageLoader.loadTinyThumbnail(event.getChannel().getProfile_pic_thumbnail(), profilePic);
                } else {
                    profilePic.setImageResource(R.drawable.icon_channel);
                }
                nameText.setText(event.getChannel().getName());
                profileSection.setOnClickListener(new ChannelClickListener(this, event));
                nameText.setOnClickListener(new ChannelTapListener(this, event));

            } else if (event.getGroup() != null) {
                nameText.setText(event.getOwner().getName());
                headerSection.setVisibility(View.VISIBLE);
                groupNameText.setText(event.getGroup().getName());
                headerSection.setOnClickListener(new FeedItemGroupClickListener(this, event));
                ImageLoader.loadSmallThumbnail(event.getGroup().getProfile_pic_thumbnail(), groupPic);
                FeedUtils.bindProfilePic(
                        profileSection,
                        AppHelper.parseJsonObject(new Gson().toJson(event.getOwner()).toString())
                );
                profileSection.setOnClickListener(new TextPostOwnerClickListener(this, event));
            }
        }
    }

    private void bindPostText(TextPostModel event) {
        // Tagged posts get their spans from FeedUtils.buildPollText; untagged posts get hashtag
        // spans from FeedUtils.linkifyHashtags.
        if (event.getTags() != null) {
            SpannableString ss = FeedUtils.buildPollText(this,
                    event,
                    accountDetails,
                    true);
            postText.setText(ss);
        } else {
            postText.setText(event.getText());
            SpannableString ss = FeedUtils.linkifyHashtags(this,
                    null, postText.getText().toString(), accountDetails);
            postText.setText(ss);
        }
        // Linkify.ALL adds web, email and phone links to the text.
        Linkify.addLinks(postText, Linkify.ALL);
    }

    /**
     * Only the first video is shown. Its thumbnail loads through Picasso, the delete icon is
     * hidden, and the shared player is fetched with this activity as its listener. Tapping play
     * passes the post's wall position as the playing index.
     */
    private void setupVideo(TextPostModel event) {
        contentView = findViewById(R.id.content);
        thumbPreview = findViewById(R.id.thumbPrev);
        playVideoButton = findViewById(R.id.btn_playVideo);
        deleteButton = findViewById(R.id.ivDelete);
        videoThumbnailContainer = findViewById(R.id.video_thumbnail);
        findViewById(R.id.ivDelete).setVisibility(View.GONE);
        videoPlayer = VideoPlayerManager.getInstance().getOrCreatePlayer(this, this);
        Picasso.get().load(event.getVideos().get(0).getThumbnail()).into(thumbPreview);
        playVideoButton.setVisibility(View.VISIBLE);
        thumbPreview.setVisibility(View.VISIBLE);
        playVideoButton.setOnClickListener(view -> {
            playVideoAt(event.getVideos().get(0), position);
        });
    }

    /**
     * Stops inline playback and opens the video in the full-screen player.
     */
    public void openFullScreen() {
        // Inline playback is paused before launching so the inline and full-screen players do not
        // both play.
        videoPlayer.setPlayWhenReady(false);
        openFullScreenPlayer();
    }

    /**
     * Picks the liked or unliked animator background. bindPost calls this after a post arrives, so
     * getValue returns the bound post.
     */
    public void updateLikeState() {
        if (postLiveData != null) {
            if (postLiveData.getValue().getLiked()) {
                emptyImageSecondary.setBackgroundResource(R.drawable.feed_like_animator_back);
            } else {
                emptyImageSecondary.setBackgroundResource(R.drawable.feed_like_animator);
            }
        }
    }

    /**
     * Each listener gets the post object current at this call, and bindPost calls this on every
     * bind, so listeners are rebuilt with the newest model.
     */
    public void setClickListeners() {
        emptyImageSecondary.setOnClickListener(
                new LikeClickListener(this)
        );
        commentSection.setOnClickListener(
                FeedUtils.createFeedClickListener(this, postLiveData.getValue())
        );
        likeSection.setOnClickListener(
                FeedUtils.createModelClickListener(this, postLiveData.getValue())
        );
        shareSection.setOnClickListener(
                new ShareClickListener(this));
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void scheduleProgressUpdate() {
        // mHandler was created on the main thread with the activity, so progressUpdater runs there
        // 100 ms after this call.
        mHandler.postDelayed(progressUpdater, 100);
    }

    /**
     * Case-sensitive linear scan comparing each element's string form. An empty array returns
     * false; ["a","b"] with "b" returns true at index 1.
     */
    public static boolean containsString(String value, JSONArray arr) {
        for (int i = 0; i < arr.length(); i++) {
            if (arr.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private void bindDocuments(TextPostModel event) {
        // inflate items/ get the layout
        LayoutInflater inflaterS = LayoutInflater.from(this);
        // Clearing first keeps a repeated bind from stacking duplicate document rows.
        docSection.removeAllViews();
        for (int i = 0; i < event.getDocs().size(); i++) {
            DocumentModel doc = event.getDocs().get(i);
            View view = inflaterS.inflate(R.layout.document_viewer, null, false);
            TextView fileName = view.findViewById(R.id.fileName);
            TextView downloadPercent = view.findViewById(R.id.downloadPercentage);
            ProgressBar downloadProgress = view.findViewById(R.id.download_progress_bar);
            String filepath = doc.getFilepath();
            String filename = doc.getFilename();
            // Takes the text after the last dot: "report.pdf" gives "pdf". A name with no dot
            // gives lastIndexOf -1, so the whole name is used.
            String extension = filename.substring(filename.lastIndexOf(".") + 1);
            fileName.setText(filename);
            TextView sizeTxt = view.findViewById(R.id.fileSize);
            View progressSection = view.findViewById(R.id.progressSection);
            // This local shadows the field, which is why the row is added through this.docSection
            // below.
            View docSection = view.findViewById(R.id.docSection);
            String size = doc.getFilesize();
            try {
                // A size that does not parse as a number is logged, and the size text keeps its
                // layout default.
                sizeTxt.setText(FeedFileUtils.formatBytes(Float.parseFloat(size)));
            } catch (Exception e) {
                Log.e("FeedItemDetail", Log.getStackTraceString(e));
            }
            ImageView lIcon = view.findViewById(R.id.fileTypeImage);
            lIcon.setImageResource(FeedFileUtils.getFileIconResId(extension));
            this.docSection.addView(view);
            // Rows are keyed by file path; two documents with the same path leave only the later
            // row in the map.
            docViews.put(filepath, view);
            ImageView downloadButton = view.findViewById(R.id.actionBtn);
            FeedViewHolder.bindDocument(this, doc, new DocumentDownloader(
                            downloadProgress,
                            downloadPercent,
                            downloadButton,
                            fileName,
                            sizeTxt,
                            progressSection,
                            docSection
                    ),
                    new UploadProgressCallback(this, downloadProgress, downloadPercent, doc, progressSection, event),
                    null
            );
        }
    }

    public void bindPost(TextPostModel event) {
        if (event != null) {
            bindDate(event);
            bindOwnerSection(event);
            bindPostText(event);
            showLinkPreview(event);
            ((LinearLayout) findViewById(R.id.ownerSection)).removeAllViews();
            ((LinearLayout) findViewById(R.id.ownerSection)).addView(headerView);
            recycler.setLayoutManager(new LinearLayoutManager(this));
            if (event.getImages() != null) {
                imagesAdapter = new ImageAdapter(this, event.getImages());
                recycler.setAdapter(imagesAdapter);
            } else {
                imagesAdapter = new ImageAdapter(this, event.getImages());
                recycler.setAdapter(imagesAdapter);
            }
            tagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The source picks the pins adapter. Wall, user and poll posts pass an empty id;
            // event, channel and group posts pass that entity's id and use its name as the
            // subtype.
            if (source.equals("wall") || source.equals("user") || source.equals("poll")) {
                pinsAdapter = new TagListAdapter(event.getPins(), source, false, "");
            } else if (source.equals("event")) {
                pinsAdapter = new TagListAdapter(event.getPins(), source, false, event.getEvent().getId());
                pinsAdapter.setSubType(event.getEvent().getName());
            } else if (source.equals("channel")) {
                pinsAdapter = new TagListAdapter(event.getPins(), source, false, event.getChannel().getId());
                pinsAdapter.setSubType(event.getChannel().getName());
            } else if (source.equals("group")) {
                pinsAdapter = new TagListAdapter(event.getPins(), source, false, event.getGroup().getId());
                pinsAdapter.setSubType(event.getGroup().getName());
            }
            // The video section appears only for a non-empty video list.
            if (event.getVideos() != null && event.getVideos().size() > 0) {
                videoSection.setVisibility(View.VISIBLE);
                setupVideo(event);
            }
            pinsAdapter.setHost(FeedItemDetail.this);
            tagList.setAdapter(pinsAdapter);
                // Documents also reveal the scroll view that holds them.
                if (event.getDocs() != null) {
                    bindDocuments(event);
                    findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
                }
            updateLikeState();
            emptyLabel.setText(String.valueOf(event.getLiked_count()));
            commentCountText.setText(String.valueOf(event.getComment_count()));
            setClickListeners();

        }
    }

    /**
     * The formatted date goes into secondNameText while timeText stays invisible. The same year
     * uses "dd MMM hh:mm a"; other years add yyyy. The result is lowercased, then its first four
     * characters are uppercased: "05 MAR 03:07 PM" becomes "05 mar 03:07 pm", then "05 Mar 03:07
     * pm". A parse failure is printed and the text is left unchanged.
     */
    private void bindDate(TextPostModel event) {
        this.timeText.setVisibility(View.INVISIBLE);
        if (event.getCreatedAt() != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(this.dateFormat.parse(FeedDateUtils.normalizeDate(event.getCreatedAt())));
                Calendar now = Calendar.getInstance();
                SimpleDateFormat dateFormat;
                if (now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                    dateFormat = new SimpleDateFormat("dd MMM hh:mm a", Locale.US);
                } else {
                    dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                }
                String dd = dateFormat.format(this.dateFormat.parse(FeedDateUtils.normalizeDate(event.getCreatedAt()))).toLowerCase();
                String timeLbl = dd.substring(0, 4).toUpperCase() + dd.substring(4);
                this.secondNameText.setText(timeLbl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playVideoAt(VideoObj videoObj, int playingIndex) {
        VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
        // The manager owns one player view, so any other playback is detached and its position
        // saved before this video takes the view.
        if (playerManager.playing) {
            playerManager.detachAndSavePosition();
        }
        playerManager.currentUrl = videoObj.getId();
        thumbPreview.setVisibility(View.GONE);
        playVideoButton.setVisibility(View.GONE);
        VideoPlayerManager.playingIndex = playingIndex;
        videoThumbnailContainer.addView(playerManager.getPlayerView(getApplicationContext()));
        // Must follow the addView above, since the fullscreen controls are looked up inside the
        // player view.
        bindFullscreenViews();
        String lVideoUrl = videoObj.getFilepath();
        com.google.android.exoplayer2.source.MediaSource mediaSource = VideoDataSource.getInstance().createDataSource(Uri.parse(lVideoUrl), videoObj.getId());
        videoPlayer.prepare(mediaSource);
        playerManager.getPlayerView(getApplicationContext()).setPlayer(videoPlayer);
        playerManager.playing = true;
        // A saved position resumes playback, for example seeking to 42000 ms. A saved position
        // equal to the duration means the video had finished, so it restarts from 0.
        if(playerManager.savedPositions.containsKey(videoObj.getId())){
            if (videoPlayer.getDuration() == playerManager.savedPositions.get(videoObj.getId())) {
                videoPlayer.seekTo(0L);
            } else {
                videoPlayer.seekTo(playerManager.savedPositions.get(videoObj.getId()));
            }
        }
        videoPlayer.setPlayWhenReady(true);
        playerManager.currentKey = videoObj.getId();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String videoId = postLiveData.getValue().getVideos().get(0).getId();
        VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
        // State 4 is ExoPlayer's STATE_ENDED. The saved position is dropped so the next play
        // starts at the beginning, and the player view is removed.
        if (playbackState == 4) {
            playerManager.removePosition(videoId);
            playerManager.removePlayerView();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The message depends on connectivity, telling a playback failure apart from a missing
        // connection.
        if (NetworkUtils.isConnected(this)) {
            Toast.makeText(this, "Error Playing video...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Internet not avaliable", Toast.LENGTH_SHORT).show();
        }
    }

    private void openCommentsFromNotification(JSONObject notiObj) {
        // Known comment actions map to modes 0 to 3; "commented_in_group", for example, gives 2.
        // Any other action leaves -1 and no comments screen opens.
        int mode = -1;
        String action = notiObj.optString("action");
        switch (action) {
            case "commented":
                mode = 0;
                break;
            case "commented_in_channel":
                mode = 1;
                break;
            case "commented_in_group":
                mode = 2;
                break;
            case "mentioned_in_comment":
                mode = 3;
                break;
        }
        if (mode == 0 || mode == 1 || mode == 2 || mode == 3) {
            Intent intent = new Intent(FeedItemDetail.this, FeedCommentsActivity.class);
            intent.putExtra("position", 0);
            intent.putExtra("accountDetailsDto", accountDetails.toString());
            intent.putExtra("comment_count", 0);
            intent.putExtra("_id", notiObj.optString("_id"));
            intent.putExtra("disabled", false);
            // Request code 1 equals commentRequestCode, so onActivityResult stores the comment
            // count this screen returns.
            startActivityForResult(intent, 1);
        }
    }

    View profileSection, linkDisplaySection;
    ProgressBar circleProgressBar, loader;
    TextView durationText, timeText, nameText, secondNameText, commentCountText, groupNameText, headerTitleView, downloadPercentText;
    public JSONArray pins;
    private HashMap<String, View> docViews = new HashMap<>();
    SeekBar seekBar;
    /**
     * Created with the activity on the main thread; scheduleProgressUpdate and onDestroy post and
     * remove progressUpdater on it.
     */
    Handler mHandler = new Handler();
    MediaPlayer audioPlayer;
    // Set when audioPlayer's asynchronous prepare ends; until then start() is not valid on it.
    boolean audioPrepared;
    LinearLayout videoSection, docSection, headSection, playButton, headerSection, likeSection, commentLayout, commentSection;
    /**
     * Placeholder that onCreate replaces with the Room LiveData; until then getValue returns null.
     */
    LiveData<TextPostModel> postLiveData = new MutableLiveData<>();
    ImageAdapter imagesAdapter;
    String postId;
    RecyclerView tagList;
    RecyclerView recycler;
    TagListAdapter pinsAdapter;
    LinkPreviewCard urlPreviewHelper;
    SimpleExoPlayer videoPlayer;
    int position;
    int imagePosition;
    /**
     * Stays "wall" unless the launch intent has a "source" extra.
     */
    private String source = "wall";
    private boolean isFromPinList;
    View shareSection, contentView, mediaPlayerView;
    View headerView;
    ImageView feedProfilePic, groupPic, profilePic, thumbPreview, playVideoButton, downloadButton, playIcon, fullscreenIcon, deleteButton;
    RelativeLayout progressLayout, fullscreenButton;
    /**
     * Parses the server's createdAt after FeedDateUtils.normalizeDate; SimpleDateFormat keeps
     * parse state, so this instance is used only from the main thread here.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    FrameLayout videoThumbnailContainer;
    TextView postText;
    /**
     * onBackPressed cancels every task held here.
     */
    private HashMap<String, FileSizeProgressTask> downloadTasks = new HashMap<>();
    private boolean isProfileSectionEnabled;
    private JSONArray tempPins = new JSONArray();
    /**
     * Gets this activity so it can read and update the audio player and its views.
     */
    private Runnable progressUpdater = new AudioProgressUpdater(this);
}
