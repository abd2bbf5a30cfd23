/*
 * Binds one feed post row in a RecyclerView. The constructor stores the fragment and the
 * FeedsAdapter, then looks up every view once in findViews. bindFeedItem fills the row: time, tag
 * chips, like and comment counts, the channel/group/event/owner header, overflow menu, text and
 * link preview. bindClickListeners attaches the click handlers. The adapter supplies feedType,
 * userId and the comments-disabled flag. Delete, enable/disable and share actions go out through
 * request tasks, and disable state is also written to the local post database. Database observers
 * registered by observeFeedItem copy comment counts back into the model. Static helpers bind and
 * download document attachments, keeping running downloads in a registry keyed by file id.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.LinkPreviewCard;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedItemDetail;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.FeedDateUtils;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.feedsV2.TagListAdapter;
import mobi.calrono.app.feedsV2.DocumentDownloader;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.DocumentModel;
import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.permissions.PermissionHelper;
import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.app.newfeeds.VideoUploadViewHolder;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.DownloadListener;
import mobi.calrono.appsv2.FileDownloadTask;
import mobi.calrono.appsv2.TagSearchActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedViewHolder extends RecyclerView.ViewHolder {
    // Request code of the comments screen; the feed fragments read the returned comment count under it.
    public static final int COMMENTS_REQUEST_CODE = FeedAdapter.TYPE_SINGLE_IMAGE;


    public ImageView profilePic;
    public TextView nameText;
    public TextView secondNameText;
    public TextView timeText;
    public TextView titleText;
    public ImageView overflowMenu;
    public ImageView likeIcon;
    public TextView likeCountText;
    public TextView commentCountText;
    public ImageView commentIcon;
    public LinearLayout feedItem;
    RecyclerView tagsList;
    public ImageView shareIcon;
    public View headSection;
    public ImageView headerPic;
    private View defaultIcon;
    private TextView titleNameText;
    public ImageView headerDefaultIcon;
    public View header;
    public View progressSection;
    /**
     * The owning adapter supplies feedType, userId and the comments-disabled flag, and the comment
     * observers call its notifyDataSetChanged after updating a model.
     */
    protected FeedsAdapter listener;
    TextView likeLabel;
    public ImageView ownerPic;
    private CalronoTextView ownerDefaultText;

    View userSection;
    View linkDisplaySection;
    LinkPreviewCard linkPreview;
    TagListAdapter pinsAdapter;
    Fragment fragment;
    /**
     * parseFormat uses 24-hour HH, so a converted creation time such as 13:05:00 parses;
     * timestampFormat uses 12-hour hh. Both pin Locale.US, so parsing does not depend on the
     * device locale.
     */
    SimpleDateFormat timestampFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
    SimpleDateFormat parseFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    static int defaultType = 1;

    /**
     * listener must be assigned before findViews runs, because findViews reads
     * listener.isCommentsDisabled().
     */
    public FeedViewHolder(View itemView, Fragment fragment, FeedsAdapter feedsAdapter) {
        super(itemView);
        this.fragment = fragment;
        this.listener = feedsAdapter;
        pinsAdapter = new TagListAdapter(listener.feedType);
        findViews(itemView);
    }

    public View.OnClickListener createCommentClickListener(final BaseFeedsModel feedsModel) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (feedsModel.getId() == null) return;
                // The count is captured at click time, so the comments screen receives the value
                // the row showed then, even if the model changes before the posted runnable runs.
                final int commentCount = feedsModel.getComment_count();
                Animation shake = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.apply_leave_zoom_in);
                shake.setAnimationListener(new CommentAnimationListener(FeedViewHolder.this));

                commentIcon.startAnimation(shake);
                Runnable feedOpen = new OpenCommentsRunnable(FeedViewHolder.this, feedsModel, commentCount);
                // Posting to the view queues the opening step behind the current click handling,
                // so the icon animation has already started when the comments screen is opened.
                v.post(feedOpen);
            }
        };
    }

    public View.OnClickListener createLikeClickListener(BaseFeedsModel feedsModel) {
        return new LikeClickListener(this, feedsModel);
    }

    public View.OnClickListener createMenuClickListener(BaseFeedsModel feedsModel) {
        return new LikesClickListener(this, feedsModel);
    }

    private void bindLinkPreview(BaseFeedsModel feedModel) {
        try {
            if (linkDisplaySection != null) {
                if (feedModel.getUrl_metadata() != null) {

                    String text;
                    // For polls the question takes the place of the post text when it is compared
                    // against the previewed url.
                    if (feedModel.getType().equals("poll")) {
                        text = ((PollPostModel) feedModel).getQuestion();
                    } else {
                        text = feedModel.getText();
                    }
                    linkDisplaySection.setVisibility(View.VISIBLE);
                    // The url metadata is serialised with Gson and reparsed by
                    // AppHelper.parseJsonObject before it is handed to the preview card.
                    linkPreview.bindMetadata(AppHelper.parseJsonObject(new Gson().toJson(feedModel.getUrl_metadata())));
                    // When the whole post text is the previewed url, ignoring surrounding spaces,
                    // the title is hidden so the address is not shown twice; e.g. text " a/b " and
                    // url "a/b" hide it. A null text or null url keeps the title visible.
                    if(text == null || feedModel.getUrl_metadata().url == null){
                        titleText.setVisibility(View.VISIBLE);
                    }else{
                        if(feedModel.getUrl_metadata().url.trim().equals(text.trim())){
                            titleText.setVisibility(View.GONE);
                        }else{
                            titleText.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    linkDisplaySection.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu is shown first, then its second item (index 1) is retitled Enable or Disable from
     * the post's current state, so feed_popup_delete must have at least two items. The method
     * always returns false.
     */
    boolean showPopupMenu(View view, BaseFeedsModel feedModel) {
        PopupMenu popup = new PopupMenu(fragment.getActivity(), view);
        popup.setOnMenuItemClickListener(new PostMenuItemListener(this, feedModel));
        popup.inflate(R.menu.feed_popup_delete);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            popup.setGravity(Gravity.CENTER_HORIZONTAL);
        }


        popup.show();
        if(feedModel.getDisabled()){
            popup.getMenu().getItem(1).setTitle(R.string.enable);
        }else{
            popup.getMenu().getItem(1).setTitle(R.string.disable);
        }

        return false;
    }

    private View.OnClickListener createShareClickListener(BaseFeedsModel feedsModel) {
        return view -> {
            // Nothing happens when the share link is null or empty. Otherwise the link is sent as
            // plain text through a chooser.
            if (feedsModel.getShare_link() != null && feedsModel.getShare_link().length() != 0) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, feedsModel.getShare_link());
                sendIntent.setType("text/plain");
                fragment.startActivity(Intent.createChooser(sendIntent, "Send To"));
            }
        };
    }

    /**
     * FeedUtils.currentDialog must be non-null here, because it is dismissed right after the
     * delete request is sent.
     */
    void deleteFeed(BaseFeedsModel feedModel) {
        deletePost(feedModel.getId());
        FeedUtils.currentDialog.dismiss();
    }

    /**
     * Registers a database observer, tied to the fragment's lifecycle, based on the type string.
     * "post", "event" and "poll" each read their own table by id, and any other type registers
     * nothing. The text and event observers copy the stored comment count into feedModel and
     * refresh the adapter.
     */
    final void observeFeedItem(final BaseFeedsModel feedModel){

        switch (feedModel.getType()){

            case "post":
                CalronoDBTools.getInstance(fragment.getContext()).
                        getPostDao().getTextPost(feedModel.getId()).observe(fragment, new TextPostCommentObserver(this, feedModel));
                break;
            case "event":
                CalronoDBTools.getInstance(fragment.getContext()).
                        getPostDao().getEventPost(feedModel.getId()).observe(fragment, new EventPostCommentObserver(this, feedModel));
                break;
            case "poll":
                CalronoDBTools.getInstance(fragment.getContext()).
                        getPostDao().getPollPost(feedModel.getId()).observe(fragment, new PollCommentCountObserver(this, feedModel));
                break;
        }
    }

    final void fetchFeedDetails(final BaseFeedsModel feedModel){
        SavePostTask savePostTask = new SavePostTask(this, feedModel);
        // The thread-pool executor lets several rows run their tasks in parallel instead of
        // queuing on AsyncTask's serial executor.
        savePostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public View.OnClickListener createTitleClickListener(final BaseFeedsModel feedModel) {
        return v -> {
            // Any playing video is detached with its position saved before the detail screen
            // opens.
            VideoPlayerManager.getInstance().detachAndSavePosition();
            // Only a non-null, non-empty id opens the detail screen, and the text-post observer is
            // registered under the same condition.
            if(feedModel.getId() != null && !feedModel.getId().equals("")) {
                CalronoDBTools.getInstance(fragment.getContext()).
                        getPostDao().getTextPost(feedModel.getId()).observe(fragment, new TextPostLikeObserver(FeedViewHolder.this, feedModel));
                Intent intent = new Intent(fragment.getActivity(), FeedItemDetail.class);
                intent.putExtra("source", listener.feedType);
                intent.putExtra("_id", feedModel.getId());

                // Inside tag search, the current tags go along as "pins" and the activity itself
                // starts the screen, so the result for request code 10 reaches TagSearchActivity
                // rather than the fragment.
                if (fragment.getActivity() instanceof TagSearchActivity) {
                    intent.putExtra("pins", ((TagSearchActivity) fragment.getActivity()).tags.toString());
                    ((TagSearchActivity) fragment.getActivity()).startActivityForResult(intent, 10);
                } else {
                    fragment.startActivityForResult(intent, 10);
                }
            }
        };
    }

    /**
     * Listeners are set again on every bind because holders are reused for other posts. Disabled
     * posts keep the share, comment and title clicks but have both like handlers cleared, so a
     * handler left from an earlier post cannot fire.
     */
    public void bindClickListeners(BaseFeedsModel feedModel) {

        shareIcon.setOnClickListener(createShareClickListener(feedModel));

        if (feedModel.getDisabled()) {
            likeIcon.setOnClickListener(null);
            likeCountText.setOnClickListener(null);
            commentIcon.setOnClickListener(createCommentClickListener(feedModel));
            if (titleText != null) {
                titleText.setOnClickListener(createTitleClickListener(feedModel));
            }
        } else {
            likeIcon.setOnClickListener(createLikeClickListener(feedModel));
            likeCountText.setOnClickListener(createMenuClickListener(feedModel));
            commentIcon.setOnClickListener(createCommentClickListener(feedModel));
            if (titleText != null) {
                titleText.setOnClickListener(createTitleClickListener(feedModel));
            }
        }

    }

    public void findViews(View v) {
        headSection = v.findViewById(R.id.head_section);
        feedItem = (LinearLayout) v.findViewById(R.id.feedItem);
        profilePic = (ImageView) v.findViewById(R.id.feed_profile_pic);
        nameText = (TextView) v.findViewById(R.id.tvName);
        secondNameText = (TextView) v.findViewById(R.id.tvSecondName);
        timeText = (TextView) v.findViewById(R.id.tvTime);
        titleText = (TextView) v.findViewById(R.id.tvTitle);
        overflowMenu = (ImageView) v.findViewById(R.id.overflow_menu);
        linkDisplaySection = (View) v.findViewById(R.id.linkDisplySection);
        final View progressSection = v.findViewById(R.id.progressSection);
        defaultIcon = v.findViewById(R.id.ivdefault);
        this.progressSection = progressSection;

        userSection = v.findViewById(R.id.userSection);

        likeIcon = (ImageView) v.findViewById(R.id.ivLike);
        likeCountText = (TextView) v.findViewById(R.id.tvLike);
        commentCountText = (TextView) v.findViewById(R.id.tvComment);
        shareIcon = (ImageView) v.findViewById(R.id.share);

        // The owner picture and initials are looked up inside userSection because the header also
        // holds an R.id.profilePic (used for headerPic), so a row-wide lookup could return the
        // header's view.
        ownerPic = (ImageView) v.findViewById(R.id.userSection).findViewById(R.id.profilePic);
        ownerDefaultText = (CalronoTextView) v.findViewById(R.id.userSection).findViewById(R.id.defText);
        header = v.findViewById(R.id.header);
        headerPic = (ImageView) this.header.findViewById(R.id.profilePic);

        commentIcon = (ImageView) v.findViewById(R.id.ivFeedComment);

        likeLabel = (TextView) v.findViewById(R.id.tvLike);

        tagsList = (RecyclerView) v.findViewById(R.id.tagsList);
        tagsList.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));

        if (this.header != null) {
            titleNameText = (TextView) this.header.findViewById(R.id.titleName);
            headerDefaultIcon = (ImageView) this.header.findViewById(R.id.ivdefault);
        }
        if (this.linkDisplaySection != null) {
            linkPreview = new LinkPreviewCard(this.linkDisplaySection);
        }
        // With comments turned off in the adapter, the count and icon are hidden once here, and
        // bindFeedItem never makes them visible again.
        if (listener.isCommentsDisabled()) {
            if (commentCountText != null) {
                commentCountText.setVisibility(View.GONE);
            }
            if (commentIcon != null) {
                commentIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binding order matters: the text is set before linkifying, and the link preview runs last
     * because it may hide titleText when the text is just the previewed url.
     */
    public void bindFeedItem(int position, BaseFeedsModel feedModel) {
        try{
            // createdAt is converted by FeedDateUtils.convertDate to dd-MM-yyyy HH:mm:ss, parsed
            // with parseFormat and formatted by DateFormatter.formatRelative. A failure is only
            // logged, so the time text from a previous bind stays.
            timeText.setText(DateFormatter.formatRelative(parseFormat.parse(FeedDateUtils.convertDate(feedModel.getCreatedAt()))));
        }catch(Exception e){
            e.printStackTrace();
        }
        if (this instanceof VideoUploadViewHolder) {
            Log.i("sdf", "update: can be scrolled");
        }
        List<String> pinList = feedModel.getPins();

        SpannableString spannableString = null;
        String textToPin = "";
        TagListAdapter pinsAdapter = null;
        //If pinlist in feed is not null
        if (pinList != null) {

            // Feeds other than wall, user and poll scope the tag chips to the post's event,
            // channel or group, checked in that order. For example, a post with both an event and
            // a channel uses the event's id and name. A post with none of the three gets no tag
            // adapter. Wall, user and poll feeds use an empty scope id.
            if (!listener.feedType.equals("wall") && !listener.feedType.equals("user") && !listener.feedType.equals("poll")) {
                    if (feedModel.getEvent() != null) {
                        pinsAdapter = new TagListAdapter(feedModel.getPins(), listener.feedType, fragment.getActivity() instanceof TagSearchActivity, feedModel.getEvent().getId());
                        pinsAdapter.setSubType(feedModel.getEvent().getName());
                        tagsList.setAdapter(pinsAdapter);
                    } else if (feedModel.getChannel() != null) {
                        pinsAdapter = new TagListAdapter(feedModel.getPins(), listener.feedType, fragment.getActivity() instanceof TagSearchActivity, feedModel.getChannel().getId());
                        pinsAdapter.setSubType(feedModel.getChannel().getName());
                        tagsList.setAdapter(pinsAdapter);
                    } else if (feedModel.getGroup() != null) {
                        pinsAdapter = new TagListAdapter(feedModel.getPins(), listener.feedType, fragment.getActivity() instanceof TagSearchActivity, feedModel.getGroup().getId());
                        pinsAdapter.setSubType(feedModel.getGroup().getName());
                        tagsList.setAdapter(pinsAdapter);
                    } else {
                        tagsList.setAdapter(null);
                    }
                } else {
                    pinsAdapter = new TagListAdapter(feedModel.getPins(), listener.feedType, fragment.getActivity() instanceof TagSearchActivity, "");
                    tagsList.setAdapter(pinsAdapter);
                }
            // The host activity is passed only when an adapter was actually created in the
            // branches above.
            if (pinsAdapter != null) {
                pinsAdapter.setHost(fragment.getActivity());
            }
        } else {
            tagsList.setAdapter(null);
        }
        if (feedModel.getLiked()) {
            likeIcon.setImageResource(R.drawable.feed_like_animator_back);
        } else {
            likeIcon.setImageResource(R.drawable.feed_like_animator);
        }
        likeCountText.setText("" + feedModel.getLiked_count());
        commentCountText.setText("" + feedModel.getComment_count());

        // The header is hidden first and each branch decides on it again. Priority is channel,
        // then group, then event, then the owner alone. Only group posts hide the share icon.
        header.setVisibility(View.GONE);
        if (feedModel.getChannel() != null) {
            bindChannel(feedModel.getChannel());
            header.setVisibility(View.GONE);
            shareIcon.setVisibility(View.VISIBLE);
        } else if (feedModel.getGroup() != null) {
            bindGroup(feedModel.getGroup(), feedModel.getOwner());
            shareIcon.setVisibility(View.GONE);
        } else if(feedModel.getEvent() != null) {
            shareIcon.setVisibility(View.VISIBLE);
            bindEvent(feedModel.getEvent(), feedModel.getOwner());
        } else{
            shareIcon.setVisibility(View.VISIBLE);
            bindOwner(feedModel.getOwner());
            header.setVisibility(View.GONE);
        }

        if (overflowMenu != null) {

            // The menu shows to the post's author in every case, or to an admin of the channel or
            // group named by postedIn. Event posts, and posts without postedIn, show it only to
            // the author. getOwner() must be non-null for every branch.
            if (feedModel.getPostedIn() != null) {
                if (feedModel.getOwner().get_id().equals(listener.userId) || (feedModel.getPostedIn().equals("channel") && feedModel.getChannel() != null && feedModel.getChannel().getAdmin())) {
                    overflowMenu.setVisibility(View.VISIBLE);
                } else if(feedModel.getOwner().get_id().equals(listener.userId) || (feedModel.getPostedIn().equals("group") && feedModel.getGroup() != null && feedModel.getGroup().getAdmin())){
                    overflowMenu.setVisibility(View.VISIBLE);
                } else if (feedModel.getPostedIn().equals("event") && feedModel.getOwner().get_id().equals(listener.userId)) {
                    overflowMenu.setVisibility(View.VISIBLE);
                } else {
                    overflowMenu.setVisibility(View.GONE);
                }
            } else {
                if (feedModel.getOwner().get_id().equals(listener.userId)) {
                    overflowMenu.setVisibility(View.VISIBLE);
                } else {
                    overflowMenu.setVisibility(View.GONE);
                }
            }

            // The listener is rebuilt on each bind so that it refers to the post currently in this
            // row.
            overflowMenu.setOnClickListener(new FeedItemClickListener(this, feedModel));

        }




        userSection.setOnClickListener(new OwnerClickListener(this, feedModel));

        // With tags, the text is built as spans by FeedUtils.buildFeedText from the host's
        // accountDetails, so the host activity must be a BaseCalronoActivity. LinkMovementMethod
        // makes those spans respond to taps.
        if (feedModel.getTags() != null) {
            spannableString = FeedUtils.buildFeedText(fragment.getActivity(), feedModel, ((BaseCalronoActivity) fragment.getActivity()).accountDetails, true);

            if (titleText != null) {
                titleText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            StringBuilder sb;
            // Long texts are cut to 500 characters including the ellipsis: a 600-character text
            // keeps characters 0–496 and gets "..." appended, giving 497 + 3 = 500.
            if (feedModel.getText() != null && feedModel.getText().length() > 500) {
                sb = new StringBuilder(feedModel.getText().substring(0, 497)).append("...");
            } else {
                sb = new StringBuilder((feedModel.getText() == null) ? "" : feedModel.getText());
            }
            if (titleText != null) {
                titleText.setText(sb);
            }



        }

        // When tags are null, spannableString is still null here and the title's freshly set text
        // is what gets hashtag links. Without a titleText, the empty textToPin is used instead.
        spannableString = FeedUtils.linkifyHashtags(fragment.getActivity(), spannableString, (titleText != null)? titleText.getText().toString() : textToPin, ((BaseCalronoActivity) fragment.getActivity()).accountDetails);


        if (titleText != null) {
            titleText.setText(spannableString);
            titleText.setFocusableInTouchMode(false);
            // Linkify.ALL adds web, email, phone and map address links on top of the hashtag spans
            // already set.
            Linkify.addLinks(titleText, Linkify.ALL);
        }
        bindLinkPreview(feedModel);
    }

    public static void downloadDocument(Activity context, DocumentModel feedModel, String fileId, DownloadListener downloadListener) {

        String filePath = feedModel.getFilepath();
        String extension = feedModel.getExtension();
        PermissionHelper permHelper = new PermissionHelper(context);
        // The download starts only when PermissionHelper.requestPermission returns true; otherwise
        // the storage permission is requested through ActivityCompat with request code 1111.
        if (permHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 321)) {
            FileDownloadTask downloadFileTask = new FileDownloadTask(context.getApplicationContext(), downloadListener);
            // Registering the task under fileId lets bindDocument find it later, after the row is
            // rebound, and point its progress at the new listener.
            AppActivity.register(fileId, downloadFileTask);
            downloadFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filePath, extension);
        } else {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1111);
        }

    }

    /**
     * Shows the file name and size, settles the document's status ("downloading", "local" or
     * "server"), sets the progress and action views to match, and makes the document section open
     * the file.
     */
    public static void bindDocument(Activity context, DocumentModel feedModel, DocumentDownloader holder, DownloadListener downloadListener, FeedsAdapter adapter) {
        holder.fileNameText.setText(feedModel.getFilename());
        holder.fileSizeText.setText(feedModel.getFilesize());
        String filePath = feedModel.getFilepath();
        String fileId = AppHelper.getFileId(filePath);
        FileDownloadTask downloadTask = AppActivity.getDownloadTask(fileId);

        String ext = feedModel.getExtension();

        // A missing, empty or over-four-character extension is taken from the file path instead,
        // e.g. "docs/report.pdf" gives "pdf". With no dot, lastIndexOf returns -1 and the whole
        // path is used.
        if(ext == null || ext.equals("") || ext.length() > 4){
            ext = feedModel.getFilepath().substring(feedModel.getFilepath().lastIndexOf(".")+1);
        }

        // A task still in the registry takes the new listener, so progress reaches the currently
        // bound row.
        if (downloadTask != null) {
            downloadTask.setListener(downloadListener);
            holder.actionButton.setVisibility(View.GONE);
            feedModel.setStatus("downloading");
        } else if (feedModel.getStatus() == null || feedModel.getStatus().equals("") || feedModel.getStatus().equals("downloading")) {
            String actualFilePath = FeedFileUtils.getOrCreateDocumentPath(context, fileId + "." + ext);
            File file = new File(actualFilePath);
            if (file.exists()) {
                feedModel.setStatus("local");
            } else {
                feedModel.setStatus("server");
            }
        }

        // "local" hides the progress section. "downloading" hides the action button. Anything else
        // shows both, clears the percentage, and starts a download when the progress section is
        // tapped.
        if (feedModel.getStatus().equals("local")) {
            holder.progressSection.setVisibility(View.INVISIBLE);
        } else if (feedModel.getStatus().equals("downloading")) {
            holder.actionButton.setVisibility(View.INVISIBLE);
        } else {
            holder.progressSection.setVisibility(View.VISIBLE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.percentText.setText("");
            DocumentDownloadClickListener startDownloadListener = new DocumentDownloadClickListener(feedModel, context, fileId, downloadListener, holder);
            holder.progressSection.setOnClickListener(startDownloadListener);
        }
        // The open listener is attached whatever the status.
        DocumentOpenClickListener downloadButtonClickListener = new DocumentOpenClickListener(feedModel, context,  adapter, holder);
        holder.docSection.setOnClickListener(downloadButtonClickListener);

    }

    public void bindOwner(Owner owner) {
        try {
            nameText.setText(owner.getName());
            secondNameText.setText(owner.getDesignations());
            defaultIcon.setVisibility(View.GONE);

            ownerPic.setImageResource(R.drawable.circle_vector);


            // Color.parseColor throws on a malformed or null color string. That, like a null
            // thumbnail, lands in the catch below and skips the remaining steps for the owner row.
            ownerPic.setColorFilter(Color.parseColor(owner.getPic_color()));
            if (ownerDefaultText != null) {
                ownerDefaultText.setText(FeedUtils.getInitials(owner.getName()));
            }

            // A non-empty thumbnail clears the tint and initials and loads the picture. Otherwise
            // the image is cleared and only the initials remain.
            if (!owner.getProfile_pic_thumbnail().equals("")) {
                ownerPic.setColorFilter(Color.TRANSPARENT);
                if (ownerDefaultText != null) {
                    ownerDefaultText.setText("");
                }
                ImageLoader.loadImage(owner.getProfile_pic_thumbnail(), ownerPic);
            } else {
                ownerPic.setImageBitmap(null);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs titleNameText, headerPic and ownerDefaultText to exist; unlike bindOwner, nothing here
     * is null-checked. In a group's own feed the header is hidden and the owner picture is loaded
     * directly, with the group icon as fallback. Elsewhere the full owner row is bound and the
     * header shows the group and opens it on click.
     */
    public void bindGroup(GroupModel group, Owner owner) {
        defaultIcon.setVisibility(View.VISIBLE);
        titleNameText.setText(group.getName());
        nameText.setText(owner.getName());
        secondNameText.setText(owner.getDesignations());
        ownerDefaultText.setText("");
        if (group.getProfile_pic_thumbnail() != null) {
            ImageLoader.loadImage(group.getProfile_pic_thumbnail(), headerPic);
        } else {
            headerPic.setImageResource(R.drawable.icon_group);
        }
        if (listener.feedType != null && listener.feedType.equals("group")) {
            ownerPic.setColorFilter(Color.TRANSPARENT);
            if (owner.getProfile_pic_thumbnail() != null) {
                ImageLoader.loadImage(owner.getProfile_pic_thumbnail(), ownerPic);
            } else {
                ownerPic.setImageResource(R.drawable.icon_group);
            }
            header.setVisibility(View.GONE);
        } else {
            bindOwner(owner);
            header.setVisibility(View.VISIBLE);
            header.setOnClickListener(new GroupClickListener(this, group));
        }

    }

    /**
     * The header shows the event name and its first image, or a default picture when there are no
     * images. bindOwner then fills the owner row, and a header click opens the event.
     */
    public void bindEvent(EventModel event, Owner owner) {
        titleNameText.setText(event.getName());
        nameText.setText(owner.getName());

        secondNameText.setText(owner.getDesignations());
        ownerDefaultText.setText("");
        defaultIcon.setVisibility(View.GONE);
        if (event.getImages() != null && event.getImages().size() > 0) {
            ImageLoader.loadImage(event.getImages().get(0), headerPic);
        } else {
            headerPic.setImageResource(R.drawable.default_event);
        }

        bindOwner(owner);


        header.setVisibility(View.VISIBLE);
        header.setOnClickListener(new EventClickListener(this, event));

    }

    /**
     * The channel takes the owner's place in the name row: its name, its hashtag (blank when
     * null), and its thumbnail or the channel icon.
     */
    public void bindChannel(ChannelModel feedChannel) {
        defaultIcon.setVisibility(View.GONE);
        nameText.setText(feedChannel.getName());
        secondNameText.setText((feedChannel.getHashtag() == null) ? "" : feedChannel.getHashtag());
        ownerPic.setColorFilter(Color.TRANSPARENT);
        if (ownerDefaultText != null) {
            ownerDefaultText.setText("");
        }

        if (feedChannel.getProfile_pic_thumbnail() != null) {
            ImageLoader.loadImage(feedChannel.getProfile_pic_thumbnail(), ownerPic);
        } else {
            ownerPic.setImageResource(R.drawable.icon_channel);
        }
    }

    /**
     * The request carries the post's _id and a url of the form
     * feeds/<accountId>/<userId>/<postId>/delete/, built from the host activity's accountDetails.
     * It is sent by ServerRequestTask, which is created with the account id.
     */
    public void deletePost(String postId) {

        String deletePostUrl = AppConstants.websiteUrl + "feeds//delete/";

        BaseCalronoActivity activity = (BaseCalronoActivity) fragment.getActivity();
        JSONObject dataJson = new JSONObject();
        JSONObject postJson = new JSONObject();

        AppHelper.putJsonString(dataJson, "_id", postId);
        AppHelper.putJsonValue(postJson, "data", dataJson);
        AppHelper.putJsonValue(postJson, "url", dataJson);
        AppHelper.putJsonString(dataJson, "url", AppConstants.websiteUrl + "feeds/"
                + activity.accountDetails.optString("accountId") + "/"
                + activity.accountDetails.optString("userId") + "/" + postId + "/delete/");

        ServerRequestTask postTask = new ServerRequestTask(fragment.getContext(), 1, activity.accountDetails.optString("accountId"));
        postTask.execute(dataJson);
    }

    /**
     * Requests the opposite of the current state, e.g. getDisabled() false sends .../disable/ and
     * the model becomes disabled. The model is flipped as soon as the request starts, without
     * waiting for the server. It is then saved through the DAO method for its concrete type; other
     * model types change in memory only.
     */
    public void toggleDisabled(BaseFeedsModel feedModel) {

        BaseCalronoActivity activity = (BaseCalronoActivity) fragment.getActivity();
        JSONObject dataJson = new JSONObject();
        String disableOption;

        if(!feedModel.getDisabled()){
            disableOption = "disable";
        }else{
            disableOption = "enable";
        }

        AppHelper.putJsonString(dataJson, "url", AppConstants.websiteUrl + "feeds/" +
                activity.accountDetails.optString("accountId") + "/" +
                activity.accountDetails.optString("userId") + "/" + feedModel.getId() + "/" + disableOption + "/");


        ServerRequestTask postTask = new ServerRequestTask(activity.getApplicationContext(), 1, activity.accountDetails.optString("accountId"));
        postTask.execute(dataJson);
        feedModel.setDisabled(!feedModel.getDisabled());
        if (feedModel instanceof TextPostModel) {
            CalronoDBTools.getInstance(fragment.getContext()).getPostDao().updateTextPost((TextPostModel) feedModel);
        } else if (feedModel instanceof PollPostModel) {
            CalronoDBTools.getInstance(fragment.getContext()).getPostDao().updatePollPost((PollPostModel) feedModel);
        } else if (feedModel instanceof EventPostModel) {
            CalronoDBTools.getInstance(fragment.getContext()).getPostDao().updateEventPost((EventPostModel) feedModel);
        }
    }

    /**
     * Static form for callers without a holder: it builds
     * feeds/<accountId>/<userId>/<feedId>/<action>/ and sends it through HttpRequestTask. Only
     * JSONObject.put can throw here, and that exception is logged.
     */
    public static void sendFeedRequest(Context context, String accountId, String userId, String feedId, String action) {
        String url = AppConstants.websiteUrl + "feeds/" + accountId + "/" + userId + "/" + feedId + "/" + action + "/";
        try {
            JSONObject feedRequestJson = new JSONObject();
            feedRequestJson.put("url", url);
            HttpRequestTask httpRequest = new HttpRequestTask(context, new NoOpDownloadCallback(), 1);
            httpRequest.execute(feedRequestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
