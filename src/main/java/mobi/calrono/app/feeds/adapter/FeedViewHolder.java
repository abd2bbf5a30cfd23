/*
 * Binds one feed post's JSON into the shared parts of a feed row and wires their click listeners.
 * bindViews must be called once per row view before bindItem, which then runs per position: it
 * first hands the images to bindImages, a hook subclasses fill, then sets time, header, owner or
 * channel, like and comment counts and the post text. Position values and JSON tags stored on the
 * views let the adapter's shared listeners and the like and group listeners find the item later.
 * Group and channel info objects are cached in maps on the adapter so posts from one group or
 * channel share them.
 */
package mobi.calrono.app.feeds.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mobi.calrono.app.LinkPreviewCard;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.ChannelStore;
import mobi.calrono.app.feeds.FeedDateUtils;
import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.GroupInfo;
import mobi.calrono.app.feeds.ChannelInfo;
import mobi.calrono.app.feeds.GroupStore;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedViewHolder {
    String pendingText = null;
    ChannelStore feedCache;
    GroupStore feedState;
    Handler handler;
    SpannableString spannedText = null;
    /**
     * Parses server timestamps such as "createdAt" and event "start_date"; this instance belongs
     * to one holder, while dateFormat below is a single static instance shared by all holders.
     */
    SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM hh:mm a", Locale.US);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    View meToSection;

    TextView toText;

    private RelativeLayout headSection;

    private ImageView profilePic;

    private LinearLayout contentSection;

    private LinearLayout audioContainer;

    private TextView nameText;

    private TextView secondNameText;

    private TextView timeText;

    private LinearLayout feedItem;

    public LinearLayout extraContainer;

    private LinearLayout postContainer;

    private TextView titleText;

    /**
     * Typeface and size are read from the title in bindViews and used by bindItem to undo the
     * italic styling a "bdc" post applies when the row is reused.
     */
    private Typeface titleTypeface;

    private float titleTextSize;

    private ImageView likeIcon;

    TextView likeText;

    private TextView commentText;

    private RelativeLayout commentLayout;

    private View headerView;

    private TextView headerTitle;

    public ImageView defaultIcon;

    public ImageView overflowMenu;

    public ImageView secondaryIcon;

    LinkPreviewCard linkPreview;

    View linkSection;

    private View profileSection;

    private FrameLayout headerImageSection;
    /**
     * Adapter that owns the item list, listener factories, info caches and the ready flag that
     * image clicks toggle.
     */
    protected FeedAdapter feedData;

    public FeedBaseActivity activity;

    private JSONObject payload;

    /**
     * Stores are made from the application context; the Handler is tied to the looper of the
     * thread that builds the holder, so delayed tasks posted by image clicks run there.
     */
    public FeedViewHolder(FeedBaseActivity activity, FeedAdapter feedData) {
        this.activity = activity;
        this.feedData = feedData;
        this.feedCache=new ChannelStore(this.activity.getApplicationContext());
        this.feedState=new GroupStore(this.activity.getApplicationContext());
        this.handler = new Handler();
    }

    /**
     * Shows a group post: the group header row is hidden when the feed key is "group" and shown
     * otherwise, and the owner's name and designations fill the name lines.
     */
    private void bindGroup(JSONObject postObj, JSONObject ownerObj) {
        if (feedData.feedKey.equals("group")) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
        FeedUtils.bindProfilePic(this.profileSection, ownerObj);
        defaultIcon.setImageResource(R.drawable.icon_group);
        JSONObject groupObj = postObj.optJSONObject("group");
        GroupInfo holder;
        // GroupInfo objects are kept in postHolders by the group's "_id", so every post from one
        // group reuses the same object.
        if (feedData.postHolders.containsKey(groupObj.optString("_id"))) {
            holder = feedData.postHolders.get(groupObj.optString("_id"));
        } else {
            holder = new GroupInfo(groupObj);
            feedData.postHolders.put(groupObj.optString("_id"), holder);
        }
        headerTitle.setText(holder.getName());
        if (headerTitle != null)
            headerTitle.setTextColor(activity.imageLoader.primaryTextColor);
        nameText.setText(ownerObj.optString("name"));
        secondNameText.setText(ownerObj.optString("designations"));
        FeedUtils.bindProfilePic(headerImageSection, groupObj);
        // The header's tag carries the GroupInfo that GroupOpenListener reads, and the head
        // section's tag carries the user JSON for the owner listener.
        headerView.setTag(holder);
        headSection.setTag(buildUserTag(ownerObj));
        headSection.setOnClickListener(feedData.getOwnerListener());
        headerView.setOnClickListener(new GroupOpenListener(this));
    }

    /**
     * Finds and styles the row's views; any exception in the main lookup is printed and binding
     * goes on, so a layout lacking some of these views still gets the rest.
     */
    public void bindViews(View convertView) {
        try {
            headSection = (RelativeLayout) convertView.findViewById(R.id.head_section);
            overflowMenu = (ImageView) convertView.findViewById(R.id.overflow_menu);
            postContainer = (LinearLayout) convertView.findViewById(R.id.feedPostContainer);
            contentSection=(LinearLayout)convertView.findViewById(R.id.content_section);
            feedItem = (LinearLayout) convertView.findViewById(R.id.feedItem);
            Drawable bgAppImage = this.activity.imageLoader.getFeedBackground();
            feedItem.setBackgroundDrawable(bgAppImage);
            audioContainer = (LinearLayout) convertView.findViewById(R.id.feedAudioContainer);
            commentLayout = (RelativeLayout) convertView.findViewById(R.id.commentLayout);
            profilePic = (ImageView) convertView.findViewById(R.id.profilePic);
            nameText = (TextView) convertView.findViewById(R.id.tvName);
            nameText.setTextColor(this.activity.imageLoader.primaryTextColor);

            secondNameText = (TextView) convertView.findViewById(R.id.tvSecondName);
            secondNameText.setTextColor(this.activity.imageLoader.secondaryTextColor);
            timeText = (TextView) convertView.findViewById(R.id.tvTime);

            titleText = (TextView) convertView.findViewById(R.id.tvTitle);
            // The link preview section is only looked up in layouts that have a title view.
            if (titleText != null) {
                linkSection = convertView.findViewById(R.id.linkDisplySection);
            }
            likeIcon = (ImageView) convertView.findViewById(R.id.ivLike);
            likeText = (TextView) convertView.findViewById(R.id.tvLike);
            likeText.setTextColor(this.activity.imageLoader.primaryTextColor);
            commentText = (TextView) convertView.findViewById(R.id.tvComment);
            commentText.setTextColor(this.activity.imageLoader.primaryTextColor);
            profileSection = convertView.findViewById(R.id.profileSection);
            headerImageSection = (FrameLayout) convertView.findViewById(R.id.headerImageSection);
            if (titleText != null)
                titleText.setTextColor(this.activity.imageLoader.primaryTextColor);
            // These calls leave the like and comment counters in counterTextColor, replacing the
            // primary color set above.
            likeText.setTextColor(this.activity.imageLoader.counterTextColor);
            commentText.setTextColor(this.activity.imageLoader.counterTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.linkSection != null) {
            this.linkPreview = new LinkPreviewCard(this.linkSection);
        }
        // The header with its title and icon is optional; when absent, headerTitle and defaultIcon
        // stay unset.
        headerView = convertView.findViewById(R.id.header);
        if (headerView != null) {
            headerTitle = headerView.findViewById(R.id.titleName);
            defaultIcon = headerView.findViewById(R.id.ivdefault);
        }
        if (titleText != null) {
            // The theme's title color is replaced by a fixed dark grey, then the base typeface and
            // pixel size are kept for restoring later.
            titleText.setTextColor(Color.parseColor("#323232"));
            titleText.setLineSpacing(1.0f, 1.1f);
            titleTypeface = titleText.getTypeface();
            titleTextSize = titleText.getTextSize();
        }
    }


    /**
     * Disabled posts get no like or like-count listeners but keep the comment, content, overflow
     * and row listeners; other posts also get a like toggle and a likes list opener keyed by the
     * post "_id".
     */
    public void setClickListeners(int position) {
        if (feedData.items.optJSONObject(position).optBoolean("disabled")) {
            likeIcon.setOnClickListener(null);
            likeText.setOnClickListener(null);
            commentLayout.setOnClickListener(feedData.getMoreListener());
            contentSection.setOnClickListener(feedData.getMenuListener());
            overflowMenu.setOnClickListener(feedData.getActionListener(position));

            overflowMenu.setOnClickListener(feedData.getActionListener(position));
            feedItem.setOnClickListener(feedData.getMenuListener());
            if (titleText != null)
                titleText.setOnClickListener(feedData.getMenuListener());
        } else {
            likeIcon.setOnClickListener(likeClickListener());
            likeText.setOnClickListener(likesClickListener(feedData.items.optJSONObject(position).optString("_id")));
            commentLayout.setOnClickListener(feedData.getMoreListener());
            contentSection.setOnClickListener(feedData.getMenuListener());
            overflowMenu.setOnClickListener(feedData.getActionListener(position));

            feedItem.setOnClickListener(feedData.getMenuListener());
            if (titleText != null)
                titleText.setOnClickListener(feedData.getMenuListener());
        }
    }

    /**
     * Fills the row for the post at position; since rows are reused, each text and visibility set
     * here replaces what an earlier item left.
     */
    public void bindItem(int position, JSONObject postObj) {
        JSONArray images = postObj.optJSONArray("images");
        // Images are bound first through the overridable hook; the presence of the "isLocal" key,
        // not its value, marks them as local.
        bindImages(images, postObj.has("isLocal"), position);

        JSONObject ownerObj = postObj.optJSONObject("owner");
        payload = new JSONObject();
        if (overflowMenu != null) {
            // The overflow menu is shown only when the adapter reports that the current user owns
            // this post.
            if (feedData.isOwner(position)) {
                overflowMenu.setVisibility(View.VISIBLE);
            } else
                overflowMenu.setVisibility(View.GONE);
        }
        try {
            // createdAt is normalized, parsed with the static server format and shown as relative
            // time; on any failure the error is printed and the previous text remains.
            if (postObj.has("createdAt")) {
                timeText.setText(DateFormatter.formatRelative(dateFormat.parse(FeedDateUtils.normalizeDate(postObj.optString("createdAt")))));
            }

        } catch (Exception pE) {
            pE.printStackTrace();
        }
        // A "postedIn" of "channel" or "group" selects the channel or group header; any other
        // value binds neither, and a post without the key shows its owner directly.
        if (postObj.has("postedIn")) {
            if (postObj.optString("postedIn").equals("channel")) {
                bindChannel(postObj, ownerObj);
            } else if (postObj.optString("postedIn").equals("group")) {
                headerView.setVisibility(View.VISIBLE);
                bindGroup(postObj, ownerObj);
            }
        } else {
            headerView.setVisibility(View.GONE);

            FeedUtils.bindProfilePic(this.profileSection, ownerObj);
            nameText.setText(ownerObj.optString("name"));

            headSection.setTag(buildUserTag(ownerObj));

            headSection.setOnClickListener(feedData.getOwnerListener());
            // In group feeds the relative time is blanked and the second name line shows the
            // absolute post time, with the year only when it differs from the current year.
            if (this.feedData.isGroupFeed) {
                this.timeText.setText("");
                try {
                    if (postObj.has("createdAt")) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(this.serverDateFormat.parse(FeedDateUtils.normalizeDate(postObj.optString("createdAt"))));
                        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                        int postYear = calendar.get(Calendar.YEAR);
                        SimpleDateFormat format = nowYear == postYear ? new SimpleDateFormat("dd MMM hh:mm a", Locale.US) : new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);



                        // The formatted time is lower-cased, then its first four characters, the
                        // two-digit day, the space and the first month letter, are upper-cased, so
                        // the month reads capitalized while am or pm stays lower case.
                        String s = (format.format(this.serverDateFormat.parse(FeedDateUtils.normalizeDate(postObj.optString("createdAt")))).toLowerCase());
                        s = s.substring(0, 4).toUpperCase() + s.substring(4);
                        secondNameText.setText(s);
                    }
                } catch (ParseException pE) {
                    pE.printStackTrace();
                }

            } else
                secondNameText.setText(ownerObj.optString("designations"));
        }

        // The like background is cleared before choosing the drawable for the post's "liked"
        // state.
        likeIcon.setBackgroundResource(0);

        if (postObj.optBoolean("liked")) {
            likeIcon.setBackgroundResource(R.drawable.feed_like_animator_back);
        } else {
            likeIcon.setBackgroundResource(R.drawable.feed_like_animator);
        }

        // Counts fall back to "0" when the keys are absent; LikesClickListener reads this text to
        // skip empty lists.
        likeText.setText(postObj.optString("liked_count", "0"));
        commentText.setText(postObj.optString("comment_count", "0"));

        // Text binding runs only for "post" and "bdc" types; blank or whitespace-only text hides
        // the title.
        if (postObj.optString("type").equals("post") || postObj.optString("type").equals("bdc")) {
            if (postObj.optString("text").trim().equals("")) {
                titleText.setVisibility(View.GONE);
            } else {
                // Tagged posts keep their full text and get link movement so their spans can be
                // tapped; untagged text over 500 characters is cut.
                if(postObj.has("tags"))
                {
                    titleText.setMovementMethod(LinkMovementMethod.getInstance());
                    titleText.setText(postObj.optString("text"));
                }
                else
                if (postObj.optString("text").length() > 500) {
                    // Cutting keeps 497 characters and adds "...", so a 600-character text shows
                    // as exactly 500 characters.
                    StringBuilder shownText= new StringBuilder(postObj.optString("text").substring(0, 497));
                    shownText.append("...");
                    titleText.setText(shownText);
                } else {
                    StringBuilder shownText= new StringBuilder(postObj.optString("text"));
                    titleText.setText(shownText);
                }

                // Hashtags in the shown text, after any cut, are turned into spans using the feed
                // activity and its account details.
                SpannableString spannedTxt = FeedUtils.linkifyHashtags(feedData.feedActivity, null,titleText.getText().toString(), feedData.feedActivity.accountDetails);

                titleText.setText(spannedTxt);
                titleText.setVisibility(View.VISIBLE);
                if (linkSection != null) {
                    if (postObj.has(AppConstants.urlMetadataKey)) {
                        linkSection.setVisibility(View.VISIBLE);
                        linkPreview.bindMetadata(postObj.optJSONObject(AppConstants.urlMetadataKey));

                        // When the trimmed text is just the previewed URL, the title is hidden and
                        // only the preview card shows.
                        String linkURL = postObj.optJSONObject(AppConstants.urlMetadataKey).optString("url").trim();
                        String original = postObj.optString("text").trim();
                        if (linkURL.equals(original)) {
                            titleText.setVisibility(View.GONE);
                        } else
                            titleText.setVisibility(View.VISIBLE);
                    } else
                        linkSection.setVisibility(View.GONE);
                }
            }
            // Normal posts get the captured base typeface and pixel size back; the post container
            // is shown only when the post has at least one image.
            if (!postObj.optString("type").equals("bdc")) {
                titleText.setTypeface(titleTypeface, Typeface.NORMAL);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                if (images == null || images.length() == 0) {
                    postContainer.setVisibility(View.GONE);
                } else {
                    postContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // A "bdc" post uses the bundled Allura-Regular font in italic at 18 scaled pixels,
                // which is why the base style is restored for other types.
                Typeface tf = Typeface.createFromAsset(activity.getAssets(),
                        "Allura-Regular.ttf");
                titleText.setTypeface(tf, Typeface.ITALIC);
                titleText.setTextSize(18);
            }
        }
        // Positions stored as tags let the adapter's shared listeners find the item; the like
        // icon's JSON tag with "_id" and "position" is what LikeToggleTask parses.
        nameText.setTag(position);
        JSONObject tag = new JSONObject();
        AppHelper.putJsonValue(tag, "_id", postObj.optString("_id"));
        AppHelper.putJsonValue(tag, "position", Integer.valueOf(position));

        likeIcon.setTag(tag);
        commentLayout.setTag(position);
        contentSection.setTag(position);
        feedItem.setTag(position);
        if (titleText != null) {
            titleText.setTag(position);
        }
    }

    /**
     * Shows a channel post with the channel's picture, name and hashtag in the owner lines, and
     * the group header row hidden.
     */
    private void bindChannel(JSONObject postObj, JSONObject ownerObj) {
        headerView.setVisibility(View.GONE);
        JSONObject channelObj = postObj.optJSONObject("channel");
        defaultIcon.setImageResource(R.drawable.icon_channel);

        ChannelInfo gInfo;
        // ChannelInfo objects are cached in groupInfos by channel _id and shared across posts.
        if (feedData.groupInfos.containsKey(channelObj.optString("_id"))) {
            gInfo = feedData.groupInfos.get(channelObj.optString("_id"));
        } else {
            gInfo = new ChannelInfo(channelObj);
            feedData.groupInfos.put(channelObj.optString("_id"), gInfo);
        }
        FeedUtils.bindProfilePic(this.profileSection, channelObj);
        nameText.setText(gInfo.getName());
        secondNameText.setText(gInfo.getHashtag());
        // The head section's tag is the cached ChannelInfo rather than user JSON, paired with a
        // channel listener built from this holder.
        headSection.setTag(gInfo);

        headSection.setOnClickListener(new ChannelOpenClickListener(this));
    }

    /**
     * Builds the tag the owner listener receives: the owner's "_id" as "user_id", the name, and
     * the whole owner object.
     */
    private JSONObject buildUserTag (JSONObject ownerObj) {
        JSONObject nmTag = new JSONObject();
        AppHelper.putJsonValue(nmTag, "user_id", ownerObj.optString("_id"));
        AppHelper.putJsonValue(nmTag, "name", ownerObj.optString("name"));
        AppHelper.putJsonValue(nmTag, "owner", ownerObj);
        return nmTag;
    }
    /**
     * Each call makes a new listener holding the full image array and the tapped index, used as
     * the start position full screen.
     */
    public View.OnClickListener imageClickListener(final JSONArray images, final int position) {
        return new ImageClickListener(this, images, position);
    }

    /**
     * Empty hook called first by bindItem; GalleryViewHolder fills a grid here and EventViewHolder
     * leaves it empty.
     */
    public void bindImages(final JSONArray images, final boolean isLocalImage, final int position) {

    }

    private View.OnClickListener likesClickListener(final String postId) {
        return new LikesClickListener(this, postId);
    }

    private View.OnClickListener likeClickListener() {
        return new LikeClickListener(this);
    }
}
