/*
 * Shows one poll post with its options, vote counts, likes, comments, header and pins. onCreate
 * binds the views, reads the post id from a push payload or the intent, and observes that post
 * from the local database through PollObserver. bindPoll renders a given model. loadPoll requests
 * the post from the server, and PollResponseHandler receives the reply. Likes and comment counts
 * write the changed model back through the post DAO. Multi-option votes and member invitations go
 * to the server, and on back prepareExit hands the current poll to the caller.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feedsV2.TagListAdapter;
import mobi.calrono.app.feedsV2.models.Option;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.newfeeds.viewholders.FeedViewHolder;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.ToolbarStyler;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollDetailsActivity extends FeedBaseActivity implements
        Animation.AnimationListener {

    private View shareSection;
    /**
     * Draws the poll body and options; created in onCreate after the views are bound.
     */
    protected PollItemView presenter;
    View contentView;
    TextView nameText;
    TextView secondNameText;
    ProgressBar loader;
    TextView timeText;
    TextView titleText;


    ImageView pollImage;
    ImageView feedProfilePic;
    TextView totalVoteText;
    TextView timeLeftText;
    TextView multiPollLabel;

    TextView voteButton;

    RecyclerView tagList;
    TagListAdapter pinsAdapter;
    RelativeLayout viewSection;

    /**
     * Parsed from the "pins" extra; stays null when the intent has no such extra.
     */
    public JSONArray pins;

    LinearLayout headerSection;
    RelativeLayout headSection;

    View voteDetailsSection;

    LinearLayout likeSection;
    LinearLayout commentSection;



    TextView titleName;
    /**
     * Comes from the push payload's "_id" or the "_id" extra; it keys the database lookup and the
     * server URLs.
     */
    String postId;
    String pollResultType = "pollResult";
    String pollType = "poll";

    TextView commentCountText;

    /**
     * An empty placeholder, so getValue() returns null until onCreate replaces it with the DAO's
     * LiveData; onDataLoaded runs while the placeholder is still in place.
     */
    LiveData<PollPostModel> pollLiveData = new MutableLiveData<>();

    /**
     * Parses server timestamps after FeedDateUtils.normalizeDate. Locale.US keeps parsing independent
     * of the device language.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    /**
     * Decides whether onCreateOptionsMenu adds the invite action. onCreate resets it to false, and
     * bindPoll sets it to true.
     */
    private boolean inviteEnabled;

    /**
     * For a post that is not disabled and has an id, the like or unlike request, chosen from the
     * state before toggling, is sent and the like, count and animation toggle locally. The DAO
     * write happens for any post that is not disabled.
     */
    private View.OnClickListener createLikeListener(final PollPostModel liveData) {
        return view -> {
            if (!liveData.getDisabled()) {
                if (liveData.getId() != null) {
                    FeedViewHolder.sendFeedRequest(getApplicationContext(), getAccountId(), getUserId(), liveData.getId(), liveData.getLiked() ? "unlike" : "like");
                    if (liveData.getLiked()) {
                        liveData.setLiked(false);
                        liveData.setLiked_count(liveData.getLiked_count() - 1);
                        // Example: a liked post with count 5 becomes unliked with count 4, the
                        // label shows "4", and the reverse animation plays.
                        PollDetailsActivity.this.emptyLabel.setText(String.valueOf(liveData.getLiked_count()));
                        PollDetailsActivity.this.emptyImageSecondary.setBackgroundResource(R.drawable.feed_like_animator_back);
                        // The background set just above must be an AnimationDrawable, or this cast
                        // fails.
                        AnimationDrawable frameAnimation = (AnimationDrawable)emptyImageSecondary.getBackground();
                        frameAnimation.start();
                    } else {
                        liveData.setLiked(true);
                        liveData.setLiked_count(liveData.getLiked_count() + 1);
                        PollDetailsActivity.this.emptyLabel.setText(String.valueOf(liveData.getLiked_count()));
                        PollDetailsActivity.this.emptyImageSecondary.setBackgroundResource(R.drawable.feed_like_animator);
                        AnimationDrawable frameAnimation = (AnimationDrawable)emptyImageSecondary.getBackground();
                        frameAnimation.start();
                    }

                }
                CalronoDBTools.getInstance(getApplicationContext()).getPostDao().updatePollPost(liveData);

            }
        };
    }

    /**
     * Collects, in option order, the positions of options whose voted flag is set; options flagged
     * [false, true, true] give [1, 2], and no options give an empty array.
     */
    private JSONArray getSelectedIndexes(final PollPostModel pollPostModel) {
        final JSONArray indexes = new JSONArray();
        final List<Option> options = pollPostModel.getOptions();
        for (int index = 0; index < options.size(); index++) {
            Option option = options.get(index);
            if (option.getVoted()) {
                indexes.put(index);
            }
        }
        return indexes;
    }

    private void showCreatedAt(PollPostModel pollPostModel) {
        // timeText is hidden and never shown again here; the formatted time goes into
        // secondNameText instead.
        timeText.setVisibility(View.INVISIBLE);

        if (pollPostModel.getCreatedAt() != null) {
            try {
                Calendar nowCal = Calendar.getInstance();
                final Calendar createdOn = Calendar.getInstance();
                // The stored timestamp is normalized, then parsed with the Locale.US field
                // pattern; a parse failure falls into the catch and leaves secondNameText
                // unchanged.
                createdOn.setTime(dateFormat.parse(FeedDateUtils.normalizeDate(pollPostModel.getCreatedAt())));

                SimpleDateFormat dateFormat;

                // Posts from the current calendar year omit the year from the display pattern.
                if (nowCal.get(Calendar.YEAR) == createdOn.get(Calendar.YEAR)) {
                    dateFormat = new SimpleDateFormat("dd MMM hh:mm a", Locale.US);
                } else {
                    dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                }
                // this.dateFormat is the parsing field, while the local dateFormat is the display
                // pattern chosen above.
                String lowerCaseHeader = dateFormat.format(this.dateFormat.parse(FeedDateUtils.normalizeDate(pollPostModel.getCreatedAt())))
                        .toLowerCase();
                // The display pattern starts with two day digits and a space, so upper-casing the
                // first four characters capitalizes only the month's first letter.
                String capitalizedHeader = lowerCaseHeader.substring(0, 4).toUpperCase() + lowerCaseHeader.substring(4);
                secondNameText.setText(capitalizedHeader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showTimeLeft(PollPostModel pollPostModel) {
        if (pollPostModel != null && pollPostModel.getTime_left() != null) {
            // "expired" in any letter case shows the closed string; a null time_left (or no poll
            // yet, when onCreate runs onDataLoaded) shows empty text.
            if (pollPostModel.getTime_left().equalsIgnoreCase("expired")) {
                timeLeftText.setText(R.string.closed);
            } else {
                timeLeftText.setText(pollPostModel.getTime_left());
            }
        } else {
            timeLeftText.setText("");
        }
    }

    /**
     * Chooses the like drawable from the liked flag alone and starts no animation, unlike the like
     * listener.
     */
    private void updateLikeButton(PollPostModel pollPostModel) {
        if (pollPostModel.getLiked()) {
            emptyImageSecondary.setBackgroundResource(R.drawable.feed_like_animator_back);
        } else {
            emptyImageSecondary.setBackgroundResource(R.drawable.feed_like_animator);
        }
    }

    /**
     * Fills the header according to where the post was made. "channel" shows the channel name,
     * hashtag and logo, and links the head section to the channel. "event" shows the event name
     * with owner and group pictures. Any other non-null value is treated as a group. A null
     * postedIn shows only the owner.
     */
    private void bindPostedIn(PollPostModel pollPostModel) {
        if (pollPostModel.getPostedIn() != null) {
            // Hidden first; only the event and group branches make it visible again, so channel
            // posts keep it hidden.
            headerSection.setVisibility(View.GONE);
            if (pollPostModel.getPostedIn().equals("channel")) {
                nameText.setText(pollPostModel.getChannel().getName());
                secondNameText.setText(pollPostModel.getChannel().getHashtag() != null ? pollPostModel.getChannel().getHashtag() : "");

                final CircularImageView logo = findViewById(R.id.profileSection).findViewById(R.id.profilePic);
                if (pollPostModel.getChannel().getProfile_pic_thumbnail() != null) {
                    ImageLoader.loadSmallThumbnail(pollPostModel.getChannel().getProfile_pic_thumbnail(), logo);
                } else {
                    logo.setImageResource(R.drawable.icon_channel);
                }
                headSection.setOnClickListener(new PollChannelClickListener(this, pollPostModel));
            } else if (pollPostModel.getPostedIn().equals("event")) {
                headerSection.setVisibility(View.VISIBLE);
                titleName.setText(pollPostModel.getEvent().getName());
                // Owner and group models are converted to JSON with Gson and parsed back, because
                // bindProfilePic takes a JSONObject.
                FeedUtils.bindProfilePic(findViewById(R.id.profileSection), AppHelper.parseJsonObject(new Gson().toJson(pollPostModel.getOwner()).toString()));
                FeedUtils.bindProfilePic(findViewById(R.id.profileTileSection), AppHelper.parseJsonObject(new Gson().toJson(pollPostModel.getGroup()).toString()));
                // After the group binding, the tile's profilePic gets the event's first image, or
                // the default event icon when there are no images.
                final CircularImageView logo = findViewById(R.id.profileTileSection).findViewById(R.id.profilePic);
                if (pollPostModel.getEvent().getImages() != null && pollPostModel.getEvent().getImages().size() > 0) {
                    ImageLoader.loadSmallThumbnail(pollPostModel.getEvent().getImages().get(0), logo);
                } else {
                    logo.setImageResource(R.drawable.default_event);
                }
                headerSection.setOnClickListener(new PollGroupDetailsListener(this, pollPostModel));
            } else {
                headerSection.setVisibility(View.VISIBLE);
                titleName.setText(pollPostModel.getGroup().getName());
                nameText.setText(pollPostModel.getOwner().getName());
                FeedUtils.bindProfilePic(findViewById(R.id.profileSection), AppHelper.parseJsonObject(new Gson().toJson(pollPostModel.getOwner()).toString()));
                FeedUtils.bindProfilePic(findViewById(R.id.profileTileSection), AppHelper.parseJsonObject(new Gson().toJson(pollPostModel.getGroup()).toString()));
                headerSection.setOnClickListener(new GroupDetailsClickListener(this, pollPostModel));
            }
        } else {
            nameText.setText(pollPostModel.getOwner().getName());
            FeedUtils.bindProfilePic(findViewById(R.id.profileSection), AppHelper.parseJsonObject(new Gson().toJson(pollPostModel.getOwner()).toString()));
            headSection.setOnClickListener(new PollOwnerClickListener(this, pollPostModel));
        }
    }

    /**
     * Does nothing when the layout has no voteBtn view.
     */
    private void updateVoteButton(final PollPostModel pollPostModel) {
        if (voteButton != null) {
            // The button shows only for an unvoted multi-select poll that has not expired.
            // Comparing from the constant side means a null time_left counts as not expired
            // instead of throwing.
            if (!pollPostModel.getVoted() && pollPostModel.getMultiple_option_selected() && !"expired".equalsIgnoreCase(pollPostModel.getTime_left())) {
                voteButton.setVisibility(View.VISIBLE);
                voteButton.setOnClickListener(new PollVoteListener(this, pollPostModel));
            } else {
                voteButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A null total counts as 0, and both 0 and 1 take "vote": 0 gives "0 vote", 1 gives "1 vote",
     * 2 gives "2 votes".
     */
    private void showTotalVotes(final PollPostModel pollPostModel) {
        int total_votes = pollPostModel.getTotal_votes() == null ? 0 : pollPostModel.getTotal_votes();
        if (total_votes <= 1) {
            totalVoteText.setText(total_votes + " vote");
        } else {
            totalVoteText.setText(total_votes + " votes");
        }
    }

    /**
     * A push launch reads the id from the notification payload and may open the comments screen at
     * once; a normal launch reads the "_id" extra.
     */
    private void readIntentExtras() {
        if (getIntent().getBooleanExtra("notification", false)) {
            final JSONObject pushDataHolder = AppHelper.parseJsonObject(getIntent().getStringExtra("notification_data"));
            postId = pushDataHolder.optString("_id");
            openCommentsFromPush(pushDataHolder);

        } else {
            postId = getIntent().getStringExtra("_id");
        }
        if (getIntent().hasExtra("pins")) {
            pins = AppHelper.parseJsonArray(getIntent().getStringExtra("pins"));
        }
    }

    /**
     * Must run after setContentView and before any method that uses these fields; toolbar,
     * emptyImageSecondary and emptyLabel are inherited fields filled here too.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.tool_bar);
        tagList = findViewById(R.id.tagList);
        shareSection = findViewById(R.id.shareSection);
        contentView = findViewById(R.id.content);
        emptyImageSecondary = findViewById(R.id.ivLike);
        emptyLabel = findViewById(R.id.likeCount);
        commentCountText = findViewById(R.id.commentCount);
        likeSection = findViewById(R.id.likeSection);
        commentSection = findViewById(R.id.commentSection);
        headSection = findViewById(R.id.head_section);
        viewSection = findViewById(R.id.viewSection);

        headerSection = findViewById(R.id.headerSection);
        titleName = findViewById(R.id.titleName);
        totalVoteText = findViewById(R.id.totalVote);
        timeLeftText = findViewById(R.id.timeLeft);
        voteDetailsSection = findViewById(R.id.voteDetailsSection);
        pollImage = findViewById(R.id.pollImage);
        feedProfilePic = findViewById(R.id.feed_profile_pic);
        titleText = findViewById(R.id.tvTitle);
        timeText = findViewById(R.id.tvTime);
        nameText = findViewById(R.id.tvName);
        secondNameText = findViewById(R.id.tvSecondName);
        loader = findViewById(R.id.loader);
        voteButton = findViewById(R.id.voteBtn);
        multiPollLabel = findViewById(R.id.multiPollLbl);

    }

    final void loadPoll() {
        loader.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);

        JSONObject pushDataHolder = AppHelper.parseJsonObject(getIntent().getStringExtra("notification_data"));

        // The URL has the form WEBSITE_URL + "feeds/{accountId}/{userId}/{postId}/get/", so postId
        // must already be read from the intent.
        String url = AppConstants.WEBSITE_URL + "feeds/"
                + accountDetails.optString("accountId") + '/'
                + accountDetails.optString("userId") + "/" + postId + "/get/";
        JSONObject params = new JSONObject();
        AppHelper.putJsonValue(params, "url", url);

        presenter.likesClickListener(accountDetails.optString("accountId"));
        AppHelper.getAccountName(this, accountDetails.optString("accountId"));
        new ServerRequestTask(getApplicationContext(), new PollResponseHandler(this), 1, accountDetails.optString("accountId")).execute(params);

    }

    /**
     * Comments are hidden only when the account's feeds meta exists and sets is_comment_enabled to
     * false; missing meta or a missing flag keeps them. Any exception is only printed.
     */
    private void hideCommentSectionIfDisabled() {
        try {
            JSONObject meta = DatabaseHelper.getInstance(getApplicationContext()).getAppMetaJson("feeds", getApplicationContext(), getAccountId());
            if (meta != null) {
                boolean is_comment_enabled = meta.optBoolean("is_comment_enabled", true);
                if (!is_comment_enabled) {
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
     * onCreate calls this before the post is observed, so showTimeLeft receives null from the
     * placeholder and clears the text. It then builds the toolbar styler and makes the toolbar the
     * action bar.
     */
    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        showTimeLeft(pollLiveData.getValue());
        actionBarHelper = new ToolbarStyler(toolbar, imageLoader);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_FIRST returns the comments screen's count; a missing "comment_count" extra
        // stores 0. The model is then saved through the DAO.
        if (requestCode == REQUEST_FIRST) {
            PollPostModel pollPostModel = pollLiveData.getValue();
            pollPostModel.setComment_count(data.getIntExtra("comment_count", 0));
            CalronoDBTools.getInstance(getApplicationContext()).getPostDao().updatePollPost(pollLiveData.getValue());
        } else if (requestCode == REQUEST_THIRD && resultCode == 1) {
            final JSONArray selectedIds = AppHelper.parseJsonArray(data.getStringExtra("selectedId"));
            // A null or empty selection sends nothing.
            if (selectedIds != null && selectedIds.length() > 0) {
                // Request shape: {"url": ".../add-members/", "data": {"type": "poll", "_id":
                // postId, "members": [...]}}.
                final JSONObject inviteData = new JSONObject();
                final JSONObject args = new JSONObject();
                AppHelper.putJsonValue(inviteData, "type", "poll");
                AppHelper.putJsonValue(inviteData, "_id", postId);
                AppHelper.putJsonValue(inviteData, "members", selectedIds);

                AppHelper.putJsonValue(args, "data", inviteData);
                AppHelper.putJsonValue(args, "url", AppConstants.WEBSITE_URL + "feeds/"
                        + accountDetails.optString("accountId") + '/'
                        + accountDetails.optString("userId") + "/add-members/");

                new ServerRequestTask(getApplicationContext(), 2, accountDetails.optString("accountId")).execute(args);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When feeds are unavailable for the account, the activity finishes before any layout is
        // set.
        if (FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())) {
            finish();
            return;
        }
        setContentView(R.layout.feed_poll_result);
        // The order matters: views must exist before onDataLoaded styles the toolbar, and postId
        // must be read before the DAO query keyed by it.
        bindViews();
        onDataLoaded();
        readIntentExtras();

        presenter = new PollItemView(this);
        presenter.bindViews(contentView);

        // The invite action starts hidden, and the menu is rebuilt to match; bindPoll may enable
        // it once a poll is known.
        inviteEnabled = false;
        invalidateOptionsMenu();
        pollLiveData = CalronoDBTools.getInstance(getApplicationContext()).getPostDao().getPostById(postId);
        // Observing with this activity as lifecycle owner delivers updates only while it is
        // active; PollObserver receives each emitted model.
        pollLiveData.observe(this, new PollObserver(this));
        hideCommentSectionIfDisabled();
    }

    /**
     * Runs again after each invalidateOptionsMenu. The back icon, title and close listener are set
     * every time, and the invite item is added only while inviteEnabled is true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getActionBarHelper().setNavigationIconTinted(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setTitleStyled(getString(R.string.post));
        getActionBarHelper().setNavigationClickListener(new PollDetailsCloseListener(this));
        if (inviteEnabled) {
            getMenuInflater().inflate(R.menu.filter_page_menu, menu);
            final MenuItem menuItem = menu.findItem(R.id.action_done);

            // The item uses a custom action view, so its label and click handler are set on
            // menuItemText and not through onOptionsItemSelected.
            View actionView = menuItem.getActionView();
            TextView menuItemText = actionView.findViewById(R.id.menuItemText);
            menuItemText.setText(getString(R.string.invite));
            menuItemText.setTextColor(imageLoader.textColor);
            menuItemText.setOnClickListener(new PollInviteClickListener(this));
        }
        return true;
    }

    /** Hands the list that opened the page the poll as it stands (Feed1Activity reads it by position). */
    public void prepareExit() {
        if (pollLiveData.getValue() != null) {
            // Result code 1 carries the caller's position (0 if the intent had none) and the model
            // as Gson JSON; nothing is set before a poll has loaded.
            setResult(1, new Intent().putExtra("position", getIntent().getIntExtra("position", 0))
                    .putExtra("pollData", new Gson().toJson(pollLiveData.getValue())));
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity.
        prepareExit();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Static bridges that let other classes in this package reach the private getSelectedIndexes
     * and submitVotes.
     */
    static JSONArray access$5000(PollDetailsActivity activity, PollPostModel pollPostModel) {
        return activity.getSelectedIndexes(pollPostModel);
    }

    static void access$5100(PollDetailsActivity activity, PollPostModel pollPostModel, JSONArray selectedIds) {
        activity.submitVotes(pollPostModel, selectedIds);
    }

    /**
     * Posts {"_id": post id, "indexes": selected positions} to the multi-vote endpoint.
     * PollLogCallback receives the reply.
     */
    private void submitVotes(PollPostModel pollPostModel, JSONArray selectedIds) {
        JSONObject args = new JSONObject();
        JSONObject voteData = new JSONObject();

        AppHelper.putJsonValue(voteData, "_id", pollPostModel.getId());
        AppHelper.putJsonValue(voteData, "indexes", selectedIds);

        AppHelper.putJsonValue(args, "url", AppConstants.WEBSITE_URL + "feeds/poll/multi/vote/");
        AppHelper.putJsonValue(args, "data", voteData);
        HttpRequestTask httpPostRequestTask = new HttpRequestTask(getApplicationContext(), new PollLogCallback(this), 2, getAccountId());
        // THREAD_POOL_EXECUTOR lets the request run beside other AsyncTasks instead of queuing on
        // the serial executor.
        httpPostRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }

    /**
     * Renders a model into every section and ignores a null model. Each call also changes the
     * model and re-attaches every click listener to this instance, replacing listeners from
     * earlier calls.
     */
    public void bindPoll(final PollPostModel pollPostModel) {
        if (pollPostModel == null) {
            return;
        }
        presenter.bindPoll(pollPostModel, (Activity) this);
        updateVoteButton(pollPostModel);
        // A voted or expired poll goes through bindOptions and is then flagged voted and animated.
        // An expired poll the user never answered therefore counts as voted for the multi-select
        // label check below.
        if ((pollPostModel.getVoted() != null && pollPostModel.getVoted()) || (pollPostModel.getTime_left() != null && pollPostModel.getTime_left().toLowerCase().equals("expired"))) {
            presenter.bindOptions(pollPostModel, this);
            pollPostModel.setVoted(true);
            pollPostModel.setAnimated(true);
        } else {
            presenter.bindResultOptions(pollPostModel, this);
        }

        emptyLabel.setText(String.valueOf(pollPostModel.getLiked_count()));
        commentCountText.setText(String.valueOf(pollPostModel.getComment_count()));
        // bindPostedIn runs later and, for channel posts, overwrites this date with the channel
        // hashtag.
        showCreatedAt(pollPostModel);
        updateLikeButton(pollPostModel);
        // Only the poll's owner sees the voter details section.
        if (pollPostModel.getOwner().get_id().equals(accountDetails.optString("userId"))) {
            voteDetailsSection.setVisibility(View.VISIBLE);
        } else {
            voteDetailsSection.setVisibility(View.GONE);
        }
        showTotalVotes(pollPostModel);
        showTimeLeft(pollPostModel);
        bindPostedIn(pollPostModel);
        if (pollPostModel.getAllow_multiple_options() && !pollPostModel.getVoted()) {
            multiPollLabel.setVisibility(View.VISIBLE);
        } else {
            multiPollLabel.setVisibility(View.GONE);
        }


        emptyImageSecondary.setOnClickListener(createLikeListener(pollPostModel));

        likeSection.setOnClickListener(FeedUtils.createModelClickListener(this, pollPostModel));
        commentSection.setOnClickListener(FeedUtils.createFeedClickListener(this, pollPostModel));
        // Invite turns on only for the owner's own poll that has not expired and has no postedIn.
        // Nothing in this method turns it off again.
        if (pollPostModel.getOwner().get_id().equals(accountDetails.optString("userId")) &&
                !"expired".equalsIgnoreCase(pollPostModel.getTime_left()) && pollPostModel.getPostedIn() == null) {
            inviteEnabled = true;
            invalidateOptionsMenu();
        }
        voteDetailsSection.setOnClickListener(new PollDetailsSearchClickListener(this, pollPostModel));

        shareSection.setOnClickListener(new PollDetailsShareClickListener(this, pollPostModel));

        // A new layout manager and pins adapter are built on every bind. Type "post" goes to the
        // adapter as "wall", and other types pass through unchanged.
        tagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (pollPostModel.getType().equals("post")) {
            pinsAdapter = new TagListAdapter(pollPostModel.getPins(), "wall", false, "");
        } else {
            pinsAdapter = new TagListAdapter(pollPostModel.getPins(), pollPostModel.getType(), false, "");
        }
        tagList.setAdapter(pinsAdapter);
        pinsAdapter.setHost(this);
    }


    /**
     * A "commented" push in any letter case opens the comments screen at once with the payload,
     * position 0 and count 0, under request code 1; other actions open nothing.
     */
    private void openCommentsFromPush(JSONObject pushDataHolder) {
        String type = pushDataHolder.optString("action");
        if (type.equalsIgnoreCase("commented")) {
            Intent i = new Intent(this, FeedCommentsActivity.class);
            i.putExtra("accountDetailsDto", accountDetails.toString());
            i.putExtra("position", 0);
            i.putExtra("comment_count", 0);
            i.putExtra("pushData", pushDataHolder.toString());
            i.putExtra("disabled", false);
            startActivityForResult(i, 1);
        }
    }

}
