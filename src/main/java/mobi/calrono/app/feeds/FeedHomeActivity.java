/*
 * Shows one feed screen for a user profile, a channel or a group, chosen in onCreate from the
 * "activity" intent extra, which also picks the layout, the list header and the loader. Each load
 * path sets searchText and feedUrl from a notification payload, the intent or a stored model. It
 * then binds the header, builds the adapter and paging state, and asks the server for a fresh feed
 * through refreshFeed, while cached posts fill an empty list. While the list scrolls,
 * CoverScrollListener slides the cover container up and fades its blurred copy, and
 * updateHeaderScroll moves the back controls. Child screens for posts, comments, edits, members
 * and picture pick, capture or crop report back through onActivityResult, and back press hands
 * ids, statuses and group changes to the caller.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedScrollListener.FeedPagingState;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state here is shared through package-visible fields that the listener, runnable and
 * callback classes built with this activity read and write. searchText, feedAdapter, swipeRefresh,
 * topImage, bottomImage and sideImage come from FeedBaseActivity.
 */
public class FeedHomeActivity extends FeedBaseActivity {
    /**
     * Result code a child screen returns when it has created a post; onActivityResult checks it
     * only together with REQUEST_NEW_POST. It shares the value 2 with REQUEST_COMMENTS, but result
     * codes and request codes are compared separately.
     */
    static int RESULT_CREATED = 2;
    static int REQUEST_COMMENT_COUNT = 1;
    static int REQUEST_COMMENTS = 2;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The request
     * codes below all differ from one another, and from the permission codes 121 and 181 used in
     * onRequestPermissionsResult.
     */
    static int REQUEST_NEW_POST = 6;
    static int REQUEST_GROUP_EDIT = 8;
    static int REQUEST_POST_EDIT = 9;
    /**
     * Picture flow codes. A pick (10 or 15) or capture (16 or 17) leads to a crop whose code (13
     * or 14) decides whether the result becomes a profile or a cover picture.
     */
    static int REQUEST_PICK_COVER = 10;
    static int REQUEST_ADD_MEMBERS = 12;
    static int REQUEST_CROP_PROFILE = 13;
    static int REQUEST_CROP_COVER = 14;
    static int REQUEST_PICK_PROFILE = 15;
    static int REQUEST_CAPTURE_PROFILE = 16;
    static int REQUEST_CAPTURE_COVER = 17;
    /**
     * Approximate pixel distance the list has moved, as computed by CoverScrollListener on each
     * non-idle scroll event.
     */
    int savedScrollOffset = 0;
    int scrollOffset = 0;
    /**
     * True while the header item has scrolled off, meaning the first visible item index is at
     * least 1.
     */
    boolean wasScrolledUp = false;
    /**
     * Fade level of the blurred cover copy: scrollOffset divided by 125dp in pixels, or 0 at the
     * very top. updateHeaderScroll receives 1 minus this value.
     */
    float coverAlpha = 0;
    boolean coverVisible = false;
    public boolean hasFlag = false;
    JSONObject emptyJson = new JSONObject();
    boolean canEdit = false;
    boolean hasPendingRefresh = false;
    boolean dataChanged = false;
    boolean postsChanged = false;
    boolean groupChanged = false;
    boolean needsRemoteLoad = false;
    boolean needsRefresh = false;
    /**
     * List position handed in through the intent extras by showCachedProfile and passed back as
     * "position" by fillGroupResult.
     */
    int currentPosition;

    /**
     * Registered in onResume and unregistered in onPause for the "downloadCompleteAlertFilter"
     * action. The two calls must stay paired, because unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private BroadcastReceiver downloadReceiver = new UploadResultReceiver(this);

    DatabaseHelper cacheStore;
    LinearLayout titleSection;
    LinearLayout editSection;
    private ImageView primaryBackButton;
    ImageView secondaryBackButton;
    TextView editText;

    String activityType;
    /**
     * Array parsed from the "status" extra. It becomes the adapter's voterIds in each setup method
     * and is returned on back press, so changes made through either reference show up in both.
     */
    public JSONArray statuses;
    /**
     * Starts empty in onCreate and is sent back under "complete" when the screen closes with
     * result 1.
     */
    JSONArray completeIds;
    /**
     * Uri of the cover currently in use. buildCropUri sets it to the crop output file for covers,
     * and bindChannelData sets it to the channel's stored cover. handleCropResult reads it once a
     * cover crop succeeds.
     */
    Uri coverUri;
    TextView titleText;

    /**
     * Server address for this screen's feed. refreshFeed posts to it, and each setup method hands
     * its current value to FeedPagingState. It must be set before setupChannelFeed, setupGroupFeed
     * or setupProfileFeed runs, because a later reassignment does not reach the paging state built
     * earlier.
     */
    String feedUrl;

    /**
     * Profile object used by configurePopupMenu and setFollowState. The notification path loads it
     * from the cache, and showCachedProfile reads its user id.
     */
    JSONObject profileJson;
    JSONObject extraData;
    JSONObject notificationJson;
    ChannelInfo channelModel;
    GroupInfo groupModel;
    JSONArray selectedMembers;
    ImageView postButton;
    ImageView messageButton;


    View channelHeader;
    LinearLayout unFollowLayout;

    LinearLayout followLayout;
    LinearLayout reachoutSection;
    LinearLayout profileContainer;
    View profileSection;
    RelativeLayout imageContainer;
    private RelativeLayout textContainer;
    TextView homeTitleView;

    TextView extraInfoView;
    TextView followingLabel;
    TextView followersView;
    TextView threeText;
    TextView twoText;
    TextView oneText;
    TextView zeroText;
    ImageView followButton;
    GroupStore groupRepo;
    ChannelStore channelRepo;
    ImageView adminIcon;
    TextView inviteLabel;
    ImageView settingsIcon;
    TextView settingsLabel;
    FloatingActionButton fabButton;
    FeedPagingState feedLoader;
    View headerLine;

    /**
     * False in onCreate and set to true by refreshFeed. While it is true, scrolling away from the
     * top no longer disables pull-to-refresh.
     */
    boolean refreshBlocked;
    /** The open channel's admin count, kept when the user is one of its admins. */
    int channelAdminInfo;
    /**
     * File Uri the camera app writes its picture into. It is created just before each capture
     * intent, saved under "cameraUri" in onSaveInstanceState, and used as the crop source when the
     * capture returns.
     */
    Uri cameraUri;
    /**
     * True means the profile picture and false the cover. It is stored before a permission request
     * so that onRequestPermissionsResult can resume the same flow.
     */
    boolean pickFrontCamera;
    int headerSpacing;


    /**
     * Adds a post created on another screen to the top of the list right away, then uploads it in
     * the background. The post is the "data" object inside the JSON passed in the intent's "data"
     * extra. A fresh uuid is stored as temp_id and used as the key in postCache and in
     * uploadThreads. The method returns the whole parsed wrapper, or null when the extra cannot be
     * parsed.
     */
    public JSONObject addNewPost(Intent intent) {
        JSONObject newEntry = null;
        try {

            JSONObject responseDataJson;
            // Local id generated before the server assigns one, so the new post can be found again
            // in postCache and uploadThreads while its upload runs.
            String postLocalId = cacheStore.generateUuid();
            responseDataJson = new JSONObject(intent.getStringExtra("data"));
            newEntry = responseDataJson;
            // Each put below goes into the inner "data" object, which is the object shown in the
            // list, cached and sent by the upload.
            AppHelper.putJsonValue(responseDataJson.optJSONObject("data"), "temp_id", postLocalId);

            // searchText holds the open channel or group id. A profile post gets neither key. Only
            // a group post sets groupChanged.
            if (activityType.equalsIgnoreCase("channel")) {
                AppHelper.putJsonValue(responseDataJson.optJSONObject("data"), "channel_id", searchText);
            } else if (activityType.equalsIgnoreCase("group")) {
                AppHelper.putJsonValue(responseDataJson.optJSONObject("data"), "group_id", searchText);
                groupChanged = true;
            }
            AppHelper.putJsonValue(responseDataJson.optJSONObject("data"), "liked_count", 0);
            AppHelper.putJsonValue(responseDataJson.optJSONObject("data"), "comment_count", 0);

            // Cached under the temp id, which lets other code reach the pending post before the
            // server answers.
            postCache.put(postLocalId, responseDataJson.optJSONObject("data"));

            // With no adapter yet, a new one holds just this post. Otherwise the post is put at
            // index 0 of the existing items.
            if (feedAdapter == null) {

                JSONArray temp = new JSONArray();
                temp.put(responseDataJson.optJSONObject("data"));

                feedAdapter = new FeedAdapter(this, temp, activityType, false);
            } else {

                feedAdapter.items = AppHelper.prependJsonObject(feedAdapter.items, responseDataJson.optJSONObject("data"));

            }

            feedAdapter.notifyDataSetChanged();
            // The upload runs on its own thread so the UI thread is not blocked. The thread is
            // stored under the temp id, so each pending post can be matched with its upload.
            Thread runner = new Thread(new UploadTask(this, new FeedErrorHandler(this), 2, accountDetails.optString("accountId"), responseDataJson, "newPost"));
            runner.start();
            uploadThreads.put(postLocalId, runner);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Holds the parsed wrapper even when a later step fails, because it is assigned just after
        // parsing.
        return newEntry;
    }



    public View.OnClickListener createFabListener() {
        return new NewPostClickListener(this);
    }


    /**
     * Scroll listener for the profile and channel layouts. On top of the paging done by
     * FeedScrollListener, it collapses the cover and fades the blurred copy, and it turns
     * pull-to-refresh off whenever the list is away from the top.
     */
    public class CoverScrollListener extends FeedScrollListener {

        public CoverScrollListener(Context ctx, FeedPagingState status, final View progressView) {
            super(ctx, status, progressView);
        }

        /**
         * scrollCount is the adapter's total item count. The offset uses the first child's height
         * for every row above it, so it is an estimate when rows differ in height.
         */
        public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int scrollCount) {
            // Only events during a drag or fling do anything. An idle event also skips the paging
            // logic in the superclass.
            if (this.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, scrollCount);

                // Enabled first on every event. The threshold branches below may disable it again,
                // and the scrollOffset == 0 block turns it back on at the very top.
                swipeRefresh.setEnabled(true);

                if (listView.getChildCount() > 0) {
                    View firstView = listView.getChildAt(0);

                    // Index 0 is the list header. Once it has left the screen, 200dp is added so
                    // the offset stays past every threshold. Example at density 2 with row height
                    // 300, first position 2 and top -40: 600 + 40 + 400 = 1040.
                    if (firstVisibleItem >= 1) {
                        scrollOffset = (firstView.getHeight() * listView.getFirstVisiblePosition()) - firstView.getTop() + AppHelper.dpToPx(200, FeedHomeActivity.this);
                        if (!wasScrolledUp) {
                            savedScrollOffset = scrollOffset - 1;
                            wasScrolledUp = true;
                        }

                    } else {
                        // While the header is still the first item, the offset is just how far it
                        // has moved up. Example: position 0 and top -50 give 50.
                        scrollOffset = (firstView.getHeight() * listView.getFirstVisiblePosition()) - firstView.getTop();
                        if (wasScrolledUp) {
                            savedScrollOffset = scrollOffset + 1;
                            wasScrolledUp = false;
                        }
                    }

                    // This threshold is raw pixels, while the thresholds below are converted from
                    // dp. Past it, the title shrinks to one ellipsized line.
                    if (scrollOffset > 200) {
                        homeTitleView.setMaxEms(15);
                        homeTitleView.setMaxLines(1);
                        homeTitleView.setEllipsize(TextUtils.TruncateAt.END);

                    } else {
                        homeTitleView.setMaxEms(30);
                        homeTitleView.setMaxLines(2);
                    }

                    // Below 115dp the cover container follows the list upward pixel for pixel.
                    // Example at density 2: an offset of 100 sets topMargin to -100 and alpha to
                    // 100 / 250 = 0.4, and updateHeaderScroll then gets 0.6.
                    if (scrollOffset < AppHelper.dpToPx(115, FeedHomeActivity.this)) {


                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                        // Negative top margin pulls the image container up by the scrolled
                        // distance.
                        params.topMargin = scrollOffset * -1;
                        imageContainer.setLayoutParams(params);
                        // The blurred copy becomes more visible as the sharp cover slides away.
                        coverAlpha = (float) scrollOffset / AppHelper.dpToPx(125, FeedHomeActivity.this);
                        sideImage.setAlpha(coverAlpha);
                        coverVisible = false;
                        if (!refreshBlocked) {
                            swipeRefresh.setEnabled(false);
                        }

                    } else {


                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                        // Beyond the limit the container stays pinned at -115dp. Alpha keeps
                        // growing, so at density 2 an offset of 300 gives 1.2, and
                        // updateHeaderScroll gets -0.2 and takes its reset path.
                        params.topMargin = -AppHelper.dpToPx(115, FeedHomeActivity.this);
                        imageContainer.setLayoutParams(params);
                        coverAlpha = (float) scrollOffset / AppHelper.dpToPx(125, FeedHomeActivity.this);
                        sideImage.setAlpha(coverAlpha);
                        if (!refreshBlocked) {
                            swipeRefresh.setEnabled(false);
                        }
                    }

                    // Runs after the threshold branch, which has just disabled refresh for offset
                    // 0. This block restores the uncollapsed cover and re-enables pull-to-refresh
                    // exactly at the top.
                    if (scrollOffset == 0) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                        params.topMargin = 0;
                        imageContainer.setLayoutParams(params);
                        coverAlpha = scrollOffset / 250.0f;
                        sideImage.setAlpha(coverAlpha);
                        swipeRefresh.setEnabled(true);
                    }

                    // Runs on every non-idle event while the list has children, including the top
                    // position, where it receives 1.0.
                    updateHeaderScroll(1.0f - coverAlpha);

                }

            }
        }
    }


    /**
     * Same "notification" extra that loadChannelFromIntent and loadGroupFromIntent read directly.
     */
    private boolean isNotificationLaunch() {
        return getIntent().getBooleanExtra("notification", false);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path so it can be read back from the bundle on recreation.
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before either early finish below, so the field is filled whenever a bundle
        // exists.
        if (savedInstanceState != null) cameraUri = savedInstanceState.getParcelable("cameraUri");
        // The screen closes at once when FeedFileUtils reports feeds unavailable for this account.
        // Nothing else is set up.
        if (FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())) {
            finish();
            return;
        }
        // An instance recreated from saved state finishes instead of rebuilding the feed.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draw behind the system bars with a translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#50000000"));
        }
        // Reset so the scroll listener may disable pull-to-refresh until the first refreshFeed
        // call.
        refreshBlocked = false;
        cacheStore = DatabaseHelper.getInstance(getApplicationContext());
        // Required extra: the branches below call equalsIgnoreCase on it. "profile", "channel" and
        // "group" each get their own setup. Any other value gets a layout but no header, loader or
        // listeners.
        activityType = getIntent().getStringExtra("activity");
        try {
            // A missing or malformed "status" extra falls back to an empty array instead of
            // failing.
            statuses = new JSONArray(getIntent().getStringExtra("status"));
        } catch (Exception e) {
            statuses = new JSONArray();
        }
        // Groups use the toolbar layout. The other two types draw under the status bar and use
        // their own back buttons, which bindViews looks up.
        if (activityType.equalsIgnoreCase("group")) {
            setContentView(R.layout.feed_group_detail);
        } else {
            // Content lays out under the status bar. The group layout uses a toolbar and skips it.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            setContentView(R.layout.feed_home);
        }
        // Parsed here because each load method reads notificationJson on its notification path.
        if (isNotificationLaunch()) {
            notificationJson = AppHelper.parseJsonObject(getIntent().getStringExtra("notification_data"));
        }
        headerSpacing = AppHelper.dpToPx(50, this);
        completeIds = new JSONArray();
        emptyImage = (ImageView) findViewById(R.id.emptyImage);
        emptyTitle = (TextView) findViewById(R.id.info);
        emptySubtitle = (TextView) findViewById(R.id.addInfo);
        errorView = findViewById(R.id.empty_list);
        channelRepo = new ChannelStore(getApplicationContext());
        groupRepo = new GroupStore(getApplicationContext());
        // Must run before the header methods, which add views to listView and, for channels, set
        // bottomImage. Both are found here.
        bindViews();
        progressView = getLayoutInflater().inflate(R.layout.feed_footer_loader, null);
        // The loading footer and the headers are added before the setup methods call setAdapter,
        // which older Android versions require.
        listView.addFooterView(progressView);
        swipeRefresh.setProgressViewOffset(true, 0, AppHelper.dpToPx(40, this));
        AppHelper.getAccountName(this, accountDetails.optString("accountId"));
        // Profile setup: a sticky header hidden until data arrives, then loading either from the
        // notification payload and cache or through FeedHomeLoader.
        if (activityType.equalsIgnoreCase("profile")) {
            screenName = "user_profile";
            JSONObject profileData = AppHelper.parseJsonObject(getIntent().getStringExtra("data"));
            int template = -1;
            if (profileData.has("template")) {
                template = profileData.optInt("template");
            } else if (profileData.has("owner") && profileData.optJSONObject("owner").has("template")) {
                template = profileData.optJSONObject("owner").optInt("template");
            }
            if (template != 1) {
                addStickyHeader();
            } else {
                addStickyHeader();
            }
            // Hides the header and extra info and sets the title size before data is bound.
            resetProfileHeader();
            placeholder(AppHelper.dpToPx(50, getApplicationContext()), true);
            loadProfileFromIntent();
        } else if (activityType.equalsIgnoreCase("channel")) {
            try {
                screenName = "channel_details";
                addChannelHeader();
                resetChannelHeader();
                setupChannelListeners();
                placeholder(AppHelper.dpToPx(120, getApplicationContext()), false);
                loadChannelFromIntent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (activityType.equalsIgnoreCase("group")) {
            try {
                screenName = "group_details";
                addTopSpacer();
                loadGroupFromIntent();
                setupGroupListeners();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // screenName is set only in the three branches above, so for any other type feedType keeps
        // the value from the base class.
        feedType = screenName;
        swipeRefresh.setEnabled(true);
        if (swipeRefresh != null) {
            // Posted, so the check runs on the UI thread after the current layout pass.
            swipeRefresh.post(new ConnectivityCheckRunnable(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Replaces the default up arrow and routes the toolbar navigation click to
        // FeedHomeCloseListener.
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener(new FeedHomeCloseListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so no broadcasts are received while the screen
        // is paused.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, which matches the unregister in onPause.
        registerReceiver(downloadReceiver, new IntentFilter("downloadCompleteAlertFilter"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch tests the request code first and then the result code the child screen
        // chose. Codes not handled here are ignored.
        if (requestCode == REQUEST_NEW_POST) {
            if (resultCode == RESULT_CREATED) {
                addNewPost(data);
            }
        } else if (requestCode == REQUEST_GROUP_EDIT) {
            // Result 1 from the group edit screen means either that the group was left, which is
            // forwarded and closes this screen, or that it has new data to show.
            if (resultCode == 1) {
                // An "exit" extra means the group was left. The group id is passed back with
                // result 1, with the group result the wall reads, and this screen closes.
                if (data != null && data.getBooleanExtra("exit", false)) {
                    Intent result = new Intent();
                    fillGroupResult(result);
                    result.putExtra("exit", true);
                    result.putExtra("group_id", searchText);
                    setResult(1, result);
                    finish();
                } else if (data != null && data.getStringExtra("data") != null) {
                    setGroup(AppHelper.parseJsonObject(data.getStringExtra("data")));
                    dataChanged = true;
                }
            }
        } else if (requestCode == REQUEST_COMMENTS) {
            // Patches the post at the returned position (default 0) with the counts and liked flag
            // from the comments screen, then redraws. optJSONObject gives null for a position past
            // the list.
            if (resultCode != 0 && data != null) {
                int position = data.getIntExtra("position", 0);
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "comment_count",
                        data.getIntExtra("comment_count", 0));
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "liked", data.getBooleanExtra("liked", false));
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "liked_count", data.getIntExtra("liked_count", 0));
                feedAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_COMMENT_COUNT) {
            // The lighter variant: only the comment count is patched.
            if (resultCode != 0 && data != null) {
                int position = data.getIntExtra("position", 0);
                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "comment_count",
                        data.getIntExtra("comment_count", 0));
                feedAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_POST_EDIT) {
            // Result 1 carries updated channel JSON, which is rebound and marks postsChanged so
            // that back press returns result 1.
            if (resultCode == 1) {
                if (data != null && data.getStringExtra("data") != null) {
                    bindChannelData(AppHelper.parseJsonObject(data.getStringExtra("data").toString()));
                    postsChanged = true;
                }
            } else if (resultCode == 3) {
                // Result 3 is forwarded with the channel id, and this screen closes.
                Intent result = new Intent();
                result.putExtra("channel_id", searchText);
                setResult(3, result);
                finish();
            }
        } else if (requestCode == REQUEST_ADD_MEMBERS) {
            // Needs non-null data and a numeric "count" extra, since Integer.parseInt throws on
            // anything else. Only a positive count sends the add-members request for this channel.
            if (resultCode == 1 && Integer.parseInt(data.getStringExtra("count")) > 0) {
                try {
                    selectedMembers = new JSONArray(data.getStringExtra("selectedId"));
                    JSONObject payloadJson = new JSONObject();
                    JSONObject requestJson = new JSONObject();
                    AppHelper.putJsonValue(payloadJson, "type", "channel");
                    AppHelper.putJsonValue(payloadJson, "_id", searchText);
                    AppHelper.putJsonValue(payloadJson, "members", selectedMembers);
                    AppHelper.putJsonValue(requestJson, "data", payloadJson);
                    AppHelper.putJsonValue(requestJson, "url",
                            AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId")
                            + "/add-members/");
                    new ServerRequestTask(getApplicationContext(), 2, accountDetails.optString("accountId")).execute(requestJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_PICK_COVER && resultCode == RESULT_OK) {
            // The picked image goes straight into the crop step. The crop code decides cover or
            // profile.
            buildCropUri(data.getData(), REQUEST_CROP_COVER);
        } else if (requestCode == REQUEST_PICK_PROFILE && resultCode == RESULT_OK) {
            buildCropUri(data.getData(), REQUEST_CROP_PROFILE);
        } else if (requestCode == REQUEST_CROP_COVER || requestCode == REQUEST_CROP_PROFILE) {
            // Reached for every crop result code. handleCropResult itself ignores results other
            // than RESULT_OK.
            handleCropResult(resultCode, requestCode, data);
        } else if (requestCode == REQUEST_CAPTURE_COVER && resultCode == RESULT_OK) {
            // The capture wrote into cameraUri, which becomes the crop source.
            buildCropUri(cameraUri, REQUEST_CROP_COVER);
        } else if (requestCode == REQUEST_CAPTURE_PROFILE && resultCode == RESULT_OK) {
            buildCropUri(cameraUri, REQUEST_CROP_PROFILE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Three outcomes. An unchanged group returns result 1 with group data. An unchanged
        // channel returns 0 with no data. A profile, or a channel whose posts or follow state
        // changed, returns 1 with searchText as "channel_id". These comparisons are
        // case-sensitive, unlike onCreate's.
        if (!postsChanged && !activityType.equals("profile")) {
            if (activityType.equals("group")) {
                fillGroupResult(intent);
                intent.putExtra("status", statuses.toString());
                intent.putExtra("complete", completeIds.toString());
                setResult(1, intent);
            } else {
                setResult(0);
            }
        } else {
            intent.putExtra("channel_id", searchText);
            intent.putExtra("status", statuses.toString());
            intent.putExtra("complete", completeIds.toString());
            setResult(1, intent);
        }
        super.onBackPressed();
    }


    public void syncFeedFromCache() {


        // Offline posts stored for this type, id and account.
        JSONArray cachedPosts = cacheStore.getOfflineFeeds(activityType, searchText, accountDetails.optString("accountId"));
        // Cached posts fill the list only while it is empty, so they never replace posts already
        // loaded. feedAdapter must exist, which is why the load methods call this after a setup
        // method.
        if (feedAdapter.items.length() == 0) {
            if (channelHeader != null) {
                channelHeader.setVisibility(View.VISIBLE);
            }
            feedAdapter.items = cachedPosts;
            feedAdapter.notifyDataSetChanged();
        }
        Log.v("feedapp", "sync");
    }

    public void onFeedLoaded(JSONArray updatedStatus) {
        // One-shot flag: when set, a background queue job for this feed is started once and the
        // flag cleared.
        if (needsRefresh) {
            needsRefresh = false;
            cacheStore.queueInBackground(activityType, searchText, accountDetails.optString("accountId"));
        }
        // The server list replaces the adapter's items, the refresh spinner stops, and the same
        // list is saved for offline use.
        feedAdapter.setItems(updatedStatus);
        feedAdapter.notifyDataSetChanged();
        this.swipeRefresh.setRefreshing(false);
        cacheStore.saveInBackground(updatedStatus, activityType, searchText);

    }


    /**
     * A new listener per call. The channel, group and profile listener setups each install one.
     */
    public SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return new FeedRefreshListener(this);
    }



    private void setupChannelListeners() {
        // Every view used here except topImage and bottomImage comes from addChannelHeader, so
        // that method must run first.
        swipeRefresh.setOnRefreshListener(createRefreshListener());


        fabButton.setOnClickListener(createFabListener());
        followersView.setOnClickListener(new FeedHomeLoadClickListener(this));
        reachoutSection.setOnClickListener(new AddChannelClickListener(this));
        followLayout.setOnClickListener(new FeedHomeCounterClickListener(this));
        topImage.setOnClickListener(new HomeCollapseListener(this));
        bottomImage.setOnClickListener(new HomeExpandListener(this));
        unFollowLayout.setOnClickListener(new UnfollowClickListener(this));
        settingsLabel.setOnClickListener(new EditChannelClickListener(this));
    }

    private void applyChannelRole() {
        // Admins get editing (canEdit, also sent to the follow list as isChannelAdmin), the admin
        // badge, settings, reach-out and the post button. Reads channelModel, so it must be set
        // before this runs.
        if (channelModel.isAdmin()) {
            canEdit = true;
            adminIcon.setVisibility(View.VISIBLE);
            settingsLabel.setVisibility(View.VISIBLE);
            headerLine.setVisibility(View.VISIBLE);
            reachoutSection.setVisibility(View.VISIBLE);
            editSection.setVisibility(View.GONE);
            fabButton.setVisibility(View.VISIBLE);
            // getCoverPicId() holds the channel's admin count (see ChannelInfo).
            channelAdminInfo = channelModel.getCoverPicId();
        } else {
            canEdit = false;
            adminIcon.setVisibility(View.GONE);
            reachoutSection.setVisibility(View.GONE);
            editSection.setVisibility(View.GONE);
            fabButton.setVisibility(View.GONE);
            settingsLabel.setVisibility(View.GONE);
        }
        // Organization channels show neither follow control and relabel the invite text. Others
        // show unfollow when already following, otherwise follow.
        if (channelModel.getType().equals("organization")) {
            followLayout.setVisibility(View.GONE);
            unFollowLayout.setVisibility(View.GONE);
            inviteLabel.setText(R.string.add);
        } else if (channelModel.isFollowing()) {
            unFollowLayout.setVisibility(View.VISIBLE);
            followLayout.setVisibility(View.GONE);
        } else {
            unFollowLayout.setVisibility(View.GONE);
            followLayout.setVisibility(View.VISIBLE);
        }
    }

    public void saveProfileData(JSONObject profileData) {
        // This local shadows the profileJson field, so the field is untouched. It copies a fixed
        // set of keys, and optString stores an empty string for any key that is missing.
        JSONObject profileJson = new JSONObject();
        AppHelper.putJsonValue(profileJson, "_id", profileData.optString("_id"));
        AppHelper.putJsonValue(profileJson, "name", profileData.optString("name"));
        AppHelper.putJsonValue(profileJson, "designations", profileData.optString("designations"));
        AppHelper.putJsonValue(profileJson, "cover_pic", profileData.optString("cover_pic"));
        AppHelper.putJsonValue(profileJson, "profile_pic_thumbnail", profileData.optString("profile_pic_thumbnail"));
        AppHelper.putJsonValue(profileJson, "profile_pic_original", profileData.optString("profile_pic_original"));
        AppHelper.putJsonValue(profileJson, "doj", profileData.optString("doj"));
        AppHelper.putJsonValue(profileJson, "mobile", profileData.optString("mobile"));
        AppHelper.putJsonValue(profileJson, "email", profileData.optString("email"));
        AppHelper.putJsonValue(profileJson, "gender", profileData.optString("gender"));
        AppHelper.putJsonValue(profileJson, "versions", profileData.optJSONObject("versions"));
        AppHelper.putJsonValue(profileJson, "following_count", profileData.optString("following_count"));
        AppHelper.putJsonValue(profileJson, "followers", profileData.optString("followers"));
        AppHelper.putJsonValue(profileJson, "mobile", profileData.optString("mobile"));
        AppHelper.putJsonValue(profileJson, "designations", profileData.optString("designations"));
        AppHelper.putJsonValue(profileJson, "email", profileData.optString("email"));
        // The template inside profile_data is also copied to the top level, where bindProfileData
        // reads it as a fallback.
        if (profileData.has("profile_data")) {
            AppHelper.putJsonValue(profileJson, "profile_data", profileData.optJSONObject("profile_data"));
            if (profileData.optJSONObject("profile_data").has("template")) {
                AppHelper.putJsonValue(profileJson, "template", profileData.optJSONObject("profile_data").optInt("template"));
            }
        }
        // The copy is saved through the database helper off the calling thread.
        cacheStore.saveReportAsync(profileJson);
    }

    public void updateFollowState(JSONObject data) {
        // The counts container is hidden when the data has neither key. The profile listeners are
        // still attached at the end in every case.
        if (!data.has("following") && !data.has("followers")) {
            textContainer.setVisibility(View.GONE);
        } else {
            textContainer.setVisibility(View.VISIBLE);
            if (data.has("following")) {
                // Following shows the followed icon and the message button. Not following shows
                // the follow icon, except on the user's own profile, where both buttons are
                // hidden.
                if (data.optBoolean("following")) {
                    followButton.setVisibility(View.VISIBLE);
                    followButton.setImageResource(R.drawable.following_user_vector);

                    messageButton.setVisibility(View.VISIBLE);
                } else if (!data.optBoolean("following")) {
                    if (data.optString("_id").equalsIgnoreCase(accountDetails.optString("userId"))) {
                        followButton.setVisibility(View.GONE);
                        messageButton.setVisibility(View.GONE);
                    } else {
                        followButton.setVisibility(View.VISIBLE);

                        followButton.setImageResource(R.drawable.follow_user_vector);
                        messageButton.setVisibility(View.VISIBLE);

                    }


                }
            }

            // Counts are shown as the raw strings from the JSON. The followers label picks its
            // plural form from the integer value, so "1" selects the singular form.
            if (data.has("following_count")) {
                subtitleView.setText(data.optString("following_count"));
            }
            if (data.has("followers")) {
                titleView.setText(data.optString("followers"));
                int count = data.optInt("followers");
                followersView.setText(getResources().getQuantityString(R.plurals.follower, count));
            }
        }

        // Reattached on each call, so the follow toggle listener holds the latest data object.
        setProfileListeners(data);

    }

    public void setFollowState(boolean isChannel, boolean isFollowing) {
        // The request body carries only the user id. isFollowing changes only local state: the
        // channel model and repository, or the profile JSON.
        JSONObject updatedData = new JSONObject();

        JSONObject payloadJson = new JSONObject();
        AppHelper.putJsonValue(payloadJson, "user_id", accountDetails.optString("userId"));

        AppHelper.putJsonValue(updatedData, "data", payloadJson);
        // Channel follow uses the channel URL and also saves the new state locally. postsChanged
        // makes back press return result 1.
        if (isChannel) {
            AppHelper.putJsonValue(updatedData, "url", AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/follow/channel/" + searchText + "/");
            channelModel.setFollowing(isFollowing);
            channelRepo.updateChannel(channelModel);
            postsChanged = true;
        } else {
            AppHelper.putJsonValue(updatedData, "url", AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/follow/" + searchText + "/");
        }

        // Sent through ServerRequestTask with the account id. The local follow flag on profileJson
        // is updated right after.
        new ServerRequestTask(getApplicationContext(), 1, accountDetails.optString("accountId")).execute(updatedData);
        AppHelper.putJsonValue(profileJson, "following", isFollowing);
    }


    public void showDeleteDialog(boolean likedItem) {
        // Confirmation dialog whose delete action goes to FeedHomeActionClick with the same
        // picture flag.
        FeedUtils.showDialogWithCancel(FeedHomeActivity.this, getString(R.string.delete_assurance_prompt), R.drawable.icon_delete_header,
                getResources().getColor(R.color.logout_header),
                new FeedHomeActionClick(FeedHomeActivity.this, likedItem), null, getString(R.string.delete));

    }

    /**
     * Decodes an image off the UI thread and scales it to 300dp wide, keeping its aspect ratio.
     * When circular is set, the result goes through ThemeColors.createPaletteBitmap before
     * display; otherwise the image is loaded from its Uri.
     */
    public class ScaleImageTask extends AsyncTask<Uri, Bitmap, Bitmap> {
        ImageView target;
        Uri sourceUri;
        boolean circular = false;

        public ScaleImageTask(ImageView target, boolean circular) {
            this.target = target;
            this.circular = circular;
        }


        @Override
        protected Bitmap doInBackground(Uri... params) {
            try {

                // Example at density 2: size is 600, so a 1200x800 source gives a scale of 0.5 and
                // a 600x400 bitmap.
                float size = getResources().getDisplayMetrics().density * 300;
                sourceUri = params[0];
                Bitmap bitmap = ImageLoader.decodeSampledBitmap(getApplicationContext(), params[0]);
                float scaleSize = size / bitmap.getWidth();
                float height = bitmap.getHeight() * scaleSize;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) size, (int) height, true);
                return scaled;
            } catch (Exception e) {
                // Any decode or scale failure yields null, which onPostExecute then receives.
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(Bitmap scaledBitmap) {
            // The circular path passes the scaled bitmap on. The other path ignores it and loads
            // the Uri kept in doInBackground.
            if (circular) {
                Bitmap circularBitmap = ThemeColors.createPaletteBitmap(FeedHomeActivity.this, scaledBitmap);

                target.setImageBitmap(circularBitmap);
            } else {
                ImageLoader.loadImage(sourceUri.toString(), target);
            }
            super.onPostExecute(scaledBitmap);
        }
    }


    public void openGalleryPicker(boolean frontCamera) {
        pickFrontCamera = frontCamera;
        // Gallery access needs READ_EXTERNAL_STORAGE. Request 181 brings the user back here
        // through onRequestPermissionsResult once it is granted.
        int cameraPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FeedHomeActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    181);
        } else {


            if (activityType.equalsIgnoreCase("profile")) {
                searchText.equalsIgnoreCase(accountDetails.optString("userId"));
            }
            // frontCamera true picks a profile picture (15), false a cover (10).
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), frontCamera ? REQUEST_PICK_PROFILE : REQUEST_PICK_COVER);
        }
    }


    /**
     * Request 121, from launchCamera, starts the capture on grant, and 181, from openGalleryPicker,
     * opens the gallery, both using pickFrontCamera saved before the request. A denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 181:
                // grantResults can be empty when the permission dialog is interrupted, so its
                // length is checked first.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGalleryPicker(pickFrontCamera);
                }
                break;
            case 121: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A new output file for the capture, which is then cropped by the matching
                    // capture branch in onActivityResult.
                    cameraUri = FeedUtils.createImageUri(getApplicationContext());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    if (pickFrontCamera) {
                        startActivityForResult(intent, REQUEST_CAPTURE_PROFILE);
                    } else {
                        startActivityForResult(intent, REQUEST_CAPTURE_COVER);
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public void configurePopupMenu(PopupMenu popup, boolean likedItem) {
        // true means the profile picture, false the cover. The picture is read from the top level,
        // or from "owner" when that object exists. With no picture, menu items 1 and 4 are hidden,
        // so this depends on the item order in R.menu.profile_popup.
        if (likedItem) {
            Log.e("data", profileJson.toString());

            popup.getMenu().getItem(0).setTitle("Profile picture");
            // Example: {"cover_pic":"  "} with false trims to empty and hides both items. The
            // owner checks below do not trim.
            if (!profileJson.has("owner")) {
                if (profileJson.optString("profile_pic_thumbnail").trim().equals("")) {
                    popup.getMenu().getItem(1).setVisible(false);
                    popup.getMenu().getItem(4).setVisible(false);

                }
            } else if (profileJson.optJSONObject("owner").optString("profile_pic_thumbnail").equals("")) {
                popup.getMenu().getItem(1).setVisible(false);
                popup.getMenu().getItem(4).setVisible(false);

            }
        } else {

            popup.getMenu().getItem(0).setTitle("Cover picture");
            if (!profileJson.has("owner")) {
                if (profileJson.optString("cover_pic").trim().equals("")) {
                    popup.getMenu().getItem(1).setVisible(false);
                    popup.getMenu().getItem(4).setVisible(false);

                }
            } else if (profileJson.optJSONObject("owner").optString("cover_pic").equals("")) {
                popup.getMenu().getItem(1).setVisible(false);
                popup.getMenu().getItem(4).setVisible(false);

            }
        }

    }


    public void showDeletePopup(View view, boolean likedItem) {
        showPicturePopup(view, likedItem);
    }


    /**
     * Inflated before configurePopupMenu, which indexes menu items and needs them present.
     */
    private boolean showPicturePopup(View view, final boolean likedItem) {

        //Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(FeedHomeActivity.this, view);
        popup.setOnMenuItemClickListener(new FeedHomePictureMenuListener(FeedHomeActivity.this, likedItem));
        popup.inflate(R.menu.profile_popup);
        configurePopupMenu(popup, likedItem);
        popup.show();

        return false;
    }

    private void buildCropUri(Uri imageUri, int requestType) {
        Uri destinationUri;
        // Each crop gets a cache file named with the current timestamp, so an earlier result is
        // not reused. Only the cover path is also kept in coverUri for handleCropResult.
        if (requestType == REQUEST_CROP_COVER) {
            File coverFile = new File(getCacheDir(), "cover_cropped" + FeedUtils.formatTimestampNow());
            destinationUri = coverUri = Uri.fromFile(coverFile);
        } else if (requestType == REQUEST_CROP_PROFILE) {
            File coverFile = new File(getCacheDir(), "cropped" + FeedUtils.formatTimestampNow());
            destinationUri = Uri.fromFile(coverFile);
        } else {
            File coverFile = new File(getCacheDir(), "cropped" + FeedUtils.formatTimestampNow());
            destinationUri = Uri.fromFile(coverFile);
        }
        // The crop request code equals requestType, so its result comes back through the crop
        // branch of onActivityResult.
        startActivityForResult(CropImage.activity(imageUri).setOutputUri(destinationUri).getIntent(this), requestType);
    }

    /**
     * Same flow as openGalleryPicker, but for the CAMERA permission with request 121.
     */
    void launchCamera(boolean frontCamera) {
        pickFrontCamera = frontCamera;
        int cameraPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FeedHomeActivity.this, new String[]{Manifest.permission.CAMERA},
                    121);
        } else {
            // EXTRA_OUTPUT makes the camera app write to cameraUri instead of returning a
            // thumbnail.
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUri = FeedUtils.createImageUri(getApplicationContext());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            if (frontCamera) {
                startActivityForResult(intent, REQUEST_CAPTURE_PROFILE);
            } else {
                startActivityForResult(intent, REQUEST_CAPTURE_COVER);
            }
        }
    }

    private void handleCropResult(int resultCode, int requestCode, Intent data) {
        // A cancelled or failed crop does nothing. A profile crop only sends its Uri to the
        // server, while a cover crop is shown locally first and then sent.
        if (resultCode == RESULT_OK) {
            if (requestCode != REQUEST_CROP_COVER && requestCode != REQUEST_CAPTURE_COVER) {
                if (requestCode == REQUEST_CROP_PROFILE || requestCode == REQUEST_CAPTURE_PROFILE) {
                    JSONObject requestJson = new JSONObject();
                    JSONObject payloadJson = new JSONObject();
                    try {
                        // The cropped file's Uri string is the value sent;
                        // ProfilePicResponseHandler handles the reply.
                        payloadJson.put("profile_pic_thumbnail", CropImage.getActivityResult(data).getUri().toString());
                        requestJson.put("url",
                                AppConstants.websiteUrl + "profile-picture/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId")
                                + "/");
                        requestJson.put("data", payloadJson);
                        // On a JSON failure no request is sent and a toast reports the upload
                        // problem.
                        new ServerRequestTask(getApplicationContext(), new ProfilePicResponseHandler(this), 2, accountDetails.optString("accountId"))
                                .execute(requestJson);
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.image_upload_tech_glitch), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            } else {
                // Cleared first so the ImageView drops the old cover before the new one loads.
                // coverUri is the cropped file that buildCropUri chose.
                topImage.setImageURI(null);
                ImageLoader.loadImage(coverUri.toString(), topImage);
                new ScaleImageTask(sideImage, true).execute(coverUri);
                // The server request is built only after the local preview, so the new cover shows
                // before any reply. CoverPicCallback handles the reply.
                JSONObject requestJson = new JSONObject();
                JSONObject payloadJson = new JSONObject();
                try {
                    payloadJson.put("cover_pic", coverUri.toString());
                    requestJson.put("url",
                            AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId")
                            + "/cover-picture/");
                    requestJson.put("data", payloadJson);
                    new ServerRequestTask(getApplicationContext(), new CoverPicCallback(this), 2, accountDetails.optString("accountId"))
                            .execute(requestJson);
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.image_upload_tech_glitch), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The view tag holds the picture address set when the image was bound. With no tag the URL
     * stays empty, and the request is sent as built.
     */
    public void deletePicture(boolean profilePicture) {
        String url;
        if (profilePicture) {
            if (bottomImage.getTag() != null) {
                url = AppConstants.websiteUrl + "delete-profile-picture/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/";
            } else {
                url = "";
            }
        } else if (topImage.getTag() != null) {
            url = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/delete-cover-picture/";
        } else {
            url = "";
        }
        // Only "url" is set, with no "data" body. FeedHomePictureRemoveCallback handles the reply.
        JSONObject requestJson = new JSONObject();
        AppHelper.putJsonValue(requestJson, "url", url);
        new ServerRequestTask(getApplicationContext(), new FeedHomePictureRemoveCallback(this), 1, accountDetails.optString("accountId")).execute(requestJson);
    }

    /**
     * A channel opens its follower list with the admin flag. A profile sets "followers" and
     * "following" as opposites, so showFollowing true opens the following list.
     */
    public void openFollowList(boolean isChannel, boolean showFollowing) {
        Intent intent = new Intent(this, FollowListActivity.class);
        intent.putExtra("accountDetailsDto", accountDetails.toString());
        if (isChannel) {
            intent.putExtra("channelId", searchText);
            intent.putExtra("isChannelAdmin", canEdit);
            intent.putExtra("activity", "channel");
            startActivity(intent);
        } else {
            intent.putExtra("activity", "profile");
            intent.putExtra("followers", !showFollowing);
            intent.putExtra("user_id", searchText);
            intent.putExtra("following", showFollowing);
            startActivity(intent);
        }
    }


    /**
     * A new callback per call. The channel notification path refreshes with it.
     */
    public ResponseCallback createChannelCallback() {
        return new FeedHomeRefreshCallback(this);
    }

    /**
     * Used by group loading and also by the profile notification path.
     */
    public ResponseCallback createGroupCallback() {
        return new FeedHomeLoadCallback(this);
    }

    /**
     * From a notification, everything loads from stored data and the payload, in order: bind,
     * refresh, build the feed, then fill from cache. Otherwise only the channel id is read, and
     * FeedHomeLoadTask continues.
     */
    private void loadChannelFromIntent() {
        if (getIntent().getBooleanExtra("notification", false)) {


            // Coming from notification
            long notificationId = getIntent().getLongExtra("pk", -1);
            // The long pk is cast to int, and a missing pk gives -1.
            cacheStore.markNotifications((int) notificationId);
            // searchText and feedUrl are set before bindChannelData and setupChannelFeed, which
            // both use them.
            searchText = notificationJson.optString("channel_id");
            feedUrl = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/profile/channel/" + searchText + "/";
            AppHelper.markNotificationRead(getApplicationContext(), notificationJson.optString("notification_data"), notificationJson.optString("accountId"));
            channelModel = channelRepo.getChannelById(searchText);
            // null means bind the model just loaded from the repository.
            bindChannelData(null);
            refreshFeed(createChannelCallback());
            setupChannelFeed();
            // Runs after setupChannelFeed because it reads feedAdapter.
            syncFeedFromCache();

        } else {
            searchText = getIntent().getStringExtra("channel_id");
            new FeedHomeLoadTask(this).execute();
        }
    }

    /**
     * Both paths load the stored group and build the feed before cache sync. The notification path
     * sets feedUrl itself; the other gets it from setGroup, which leaves it unset when the
     * repository has no group.
     */
    private void loadGroupFromIntent() {
        if (getIntent().getBooleanExtra("notification", false)) {
            // Group id from the notification payload parsed in onCreate.
            searchText = notificationJson.optString("group_id");

            feedUrl = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/profile/group/" + searchText + "/";
            AppHelper.markNotificationRead(getApplicationContext(), notificationJson.optString("notification_data"), notificationJson.optString("accountId"));


            groupModel = groupRepo.getGroup(searchText);
            // Applies the stored group: title, picture and feedUrl, when a model was found.
            setGroup(null);

            refreshFeed(createGroupCallback());
            setupGroupFeed();
            syncFeedFromCache();

        } else {
            searchText = getIntent().getStringExtra("group_id");

            groupModel = groupRepo.getGroup(searchText);
            setGroup(null);
            setupGroupFeed();
            syncFeedFromCache();
            // Refresh runs last here, after setGroup has had the chance to set feedUrl.
            refreshFeed(createGroupCallback());



        }
    }

    /**
     * A notification profile comes from the sender in "by". The cached user is shown if present;
     * otherwise needsRemoteLoad is set. Other launches pass the intent's profile data to
     * FeedHomeLoader.
     */
    private void loadProfileFromIntent() {
        if (isNotificationLaunch()) {
            // The URL is built from this id before showCachedProfile may replace both with the
            // cached profile's user id.
            searchText = notificationJson.optJSONObject("by").optString("_id");
            feedUrl = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/profile/user/" + searchText + "/";
            AppHelper.markNotificationRead(getApplicationContext(), notificationJson.optString("notification_data"), notificationJson.optString("accountId"));
            refreshFeed(createGroupCallback());
            profileJson = cacheStore.getCachedUser(searchText);
            // A null or empty cached profile only sets the flag; the header stays hidden.
            if (profileJson == null || profileJson.length() == 0) {
                needsRemoteLoad = true;
            } else {
                showCachedProfile();
            }
            setupProfileFeed();

        } else {
            JSONObject profileData = AppHelper.parseJsonObject(getIntent().getStringExtra("data"));
            new FeedHomeLoader(this, profileData).execute();
        }
    }


    /**
     * The header starts invisible and is revealed by syncFeedFromCache when cached posts fill an
     * empty list. It needs listView and bottomImage from bindViews.
     */
    private void addChannelHeader() {
        channelHeader = this.getLayoutInflater().inflate(R.layout.feed_channel_header, null);
        channelHeader.setVisibility(View.INVISIBLE);
        reachoutSection = (LinearLayout) channelHeader.findViewById(R.id.reachout);

        // Added before the view lookups below, which search only inside the inflated header.
        listView.addHeaderView(channelHeader);

        followersView = (TextView) channelHeader.findViewById(R.id.tvFollowers);
        titleView = (TextView) channelHeader.findViewById(R.id.tvFollowersCount);

        followLayout = (LinearLayout) channelHeader.findViewById(R.id.followLayout);
        unFollowLayout = (LinearLayout) channelHeader.findViewById(R.id.unFollowLayout);

        settingsIcon = (ImageView) channelHeader.findViewById(R.id.ivSettings);
        settingsLabel = (TextView) channelHeader.findViewById(R.id.tvSettings);
        inviteLabel = (TextView) channelHeader.findViewById(R.id.tvInvite);

        headerLine = channelHeader.findViewById(R.id.line);
        adminIcon = (ImageView) channelHeader.findViewById(R.id.adminIcon);
        textContainer = (RelativeLayout) channelHeader.findViewById(R.id.textContainer);
        // Default channel icon until bindChannelData provides a picture.
        bottomImage.setImageResource(R.drawable.icon_channel);
    }


    /**
     * Profile header. Most lookups search the header, but subtitleView and titleView are looked up
     * in the activity layout.
     */
    private void addStickyHeader() {
        channelHeader = this.getLayoutInflater().inflate(R.layout.feed_sticky_header, null);

        listView.addHeaderView(channelHeader);

        messageButton = (ImageView) channelHeader.findViewById(R.id.messageButton);
        followButton = (ImageView) channelHeader.findViewById(R.id.followBtn);
        zeroText = (TextView) channelHeader.findViewById(R.id.tvZero);
        subtitleView = (TextView) findViewById(R.id.tvFollowingCount);
        titleView = (TextView) findViewById(R.id.tvFollowersCount);
        followersView = (TextView) channelHeader.findViewById(R.id.tvFollowers);
        threeText = (TextView) channelHeader.findViewById(R.id.tvThree);
        twoText = (TextView) channelHeader.findViewById(R.id.tvTwo);
        oneText = (TextView) channelHeader.findViewById(R.id.tvOne);
        followingLabel = (TextView) channelHeader.findViewById(R.id.tvFollowing);
        textContainer = (RelativeLayout) channelHeader.findViewById(R.id.textContainer);
    }

    /**
     * Finds the shared views. Non-group layouts wire their two back buttons; groups use the
     * toolbar. fabButton is looked up first because the setupToolbar override tints it.
     */
    private void bindViews() {
        fabButton = (FloatingActionButton) findViewById(R.id.fab_btn);
        homeTitleView = (TextView) findViewById(R.id.feed_home_title);
        toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        // Case-sensitive check, so only the exact value "group" takes the toolbar path here.
        if (!activityType.equals("group")) {
            secondaryBackButton = (ImageView) findViewById(R.id.secondaryBack);
            primaryBackButton = (ImageView) findViewById(R.id.primaryBack);
            primaryBackButton.setOnClickListener(new FeedHomeNavListener(this));
            secondaryBackButton.setOnClickListener(new FeedHomeBackListener(this));

        } else {
            homeTitleView.setTextColor(imageLoader.textColor);
            setupToolbar("", new FeedHomeUpListener(this));
        }

        listView = (ListView) findViewById(R.id.feedsList);
        topImage = (ImageView) findViewById(R.id.ivCoverPic);
        sideImage = (ImageView) findViewById(R.id.ivCoverPicBlur);
        imageContainer = (RelativeLayout) findViewById(R.id.imageConteiner);
        bottomImage = (ImageView) findViewById(R.id.profilePic);
        extraInfoView = (TextView) findViewById(R.id.extra_info);
        postButton = (ImageView) findViewById(R.id.post);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        profileContainer = (LinearLayout) findViewById(R.id.profileContainer);
        titleText = (TextView) findViewById(R.id.tvTitle);

        titleSection = (LinearLayout) findViewById(R.id.titleSection);
        editSection = (LinearLayout) findViewById(R.id.editSection);
        editText = (TextView) findViewById(R.id.edit);
        profileSection = findViewById(R.id.profileSection);
        // Runs after setupToolbar for groups, so the accent tint is the one left in place.
        fabButton.setBackgroundTintList(ColorStateList.valueOf(imageLoader.accentColor));

    }

    /**
     * Same as the base toolbar setup, plus a primary color tint on the post button. That tint
     * lasts only when this is called after bindViews.
     */
    @Override
    protected void setupToolbar(String title, View.OnClickListener listener) {
        super.setupToolbar(title, listener);
        fabButton.setBackgroundTintList(ColorStateList.valueOf(imageLoader.primaryColor));
    }


    /**
     * Builds an empty channel adapter and its paging: FeedPageCallback and FeedPagingState point
     * at each other, and paging is keyed by the channel id. feedUrl and isPaused are read now.
     */
    final void setupChannelFeed() {
        feedAdapter = new FeedAdapter(FeedHomeActivity.this, new JSONArray(), "channel", false);
        // The same array object as statuses, shared rather than copied.
        this.feedAdapter.voterIds = statuses;
        feedAdapter.setActive(false);
        final FeedPageCallback loaderResponseHandler = new FeedPageCallback(feedAdapter, progressView, "channel", searchText);
        feedLoader = new FeedPagingState(loaderResponseHandler, isPaused, listView, feedAdapter, feedUrl, searchText);
        // The callback needs the paging state, which needs the callback, so the link is closed
        // after both exist.
        loaderResponseHandler.setPagingState(feedLoader);
        // The cover animation listener also drives paging through its superclass.
        listView.setOnScrollListener(new CoverScrollListener(getApplicationContext(), feedLoader, progressView));
        listView.setAdapter(feedAdapter);
    }

    /**
     * For the post at the returned position, every document whose filepath matches an entry of
     * voterIds gets "locally_present" set to newPath. A position of -1 does nothing. Any failure,
     * such as an out-of-range position or a post without "docs", is caught and printed.
     */
    void markPostsLocallyPresent(Intent data, String newPath) {
        try {
            int updatedPosition = data.getIntExtra("position", -1);
            if (updatedPosition != -1) {
                JSONObject currentEntry = (JSONObject) feedAdapter.items.get(updatedPosition);
                JSONArray updatedVoteIds = currentEntry.optJSONArray("docs");
                // Example: voterIds ["a", "b"] and docs holding filepath "b" mark only that doc.
                // Several matches all get the same newPath.
                for (int j = 0; j < feedAdapter.voterIds.length(); j++) {
                    String targetPath = feedAdapter.voterIds.optString(j);

                    JSONObject targetEntry = findPostByFilePath(targetPath, updatedVoteIds);
                    if (targetEntry != null) {
                        targetEntry.remove("locally_present");
                        targetEntry.put("locally_present", newPath);
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Linear scan that returns the first doc whose filepath equals the argument, or null. docs
     * must not be null.
     */
    public JSONObject findPostByFilePath(String filePath, JSONArray docs) {
        for (int i = 0; i < docs.length(); i++) {
            JSONObject doc = docs.optJSONObject(i);
            if (doc.optString("filepath").equals(filePath)) {
                return doc;
            }
        }
        return null;
    }

    /**
     * Like setupChannelFeed, but the adapter is built with true and paging is keyed by the
     * signed-in user id.
     */
    final void setupProfileFeed() {
        feedAdapter = new FeedAdapter(FeedHomeActivity.this, new JSONArray(), "profile", true);
        feedAdapter.setActive(false);
        this.feedAdapter.voterIds = statuses;
        final FeedPageCallback loaderResponseHandler = new FeedPageCallback(feedAdapter, progressView, "profile", searchText);
        // feedUrl must already point at the profile, which showCachedProfile or the notification
        // path set.
        feedLoader = new FeedPagingState(loaderResponseHandler, isPaused, listView, feedAdapter, feedUrl, accountDetails.optString("userId"));
        loaderResponseHandler.setPagingState(feedLoader);
        listView.setOnScrollListener(new CoverScrollListener(getApplicationContext(), feedLoader, progressView));
        listView.setAdapter(feedAdapter);
    }

    /**
     * Groups refresh by pull, edit through the title section, and post through the button.
     */
    private void setupGroupListeners() {
        swipeRefresh.setOnRefreshListener(createRefreshListener());
        titleSection.setOnClickListener(new GroupEditClickListener(this));
        fabButton.setOnClickListener(createFabListener());

    }

    /**
     * Uses profileJson as the source: its user id replaces searchText and rebuilds feedUrl. Needs
     * intent extras to be present. The header is shown only for data marked "isCachedData".
     */
    final void showCachedProfile() {
        currentPosition = getIntent().getExtras().getInt("position", 0);
        searchText = profileJson.optString(AppConstants.userIdKey);
        feedUrl = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/profile/user/" + searchText + "/";
        editSection.setVisibility(View.GONE);
        if (profileJson.optBoolean("isCachedData")) {
            channelHeader.setVisibility(View.VISIBLE);

        }
        bindProfileData(profileJson);
        updateFollowState(profileJson);

    }

    /**
     * Starting state for a profile, with the header hidden until bound and the post button set to
     * the camera icon.
     */
    private void resetProfileHeader() {
        sideImage.setAlpha(coverAlpha);
        channelHeader.setVisibility(View.INVISIBLE);
        extraInfoView.setVisibility(View.GONE);
        homeTitleView.setTextSize(18);
        postButton.setImageResource(R.drawable.icon_camera_white);


    }

    /**
     * Channels start with the edit section hidden and its text cleared.
     */
    private void resetChannelHeader() {
        sideImage.setAlpha(coverAlpha);
        editSection.setVisibility(View.GONE);
        editText.setText("");
    }

    /**
     * Rebuilt on each updateFollowState call. Only the follow toggle gets the data object.
     */
    private void setProfileListeners(final JSONObject profileData) {
        swipeRefresh.setOnRefreshListener(createRefreshListener());
        followersView.setOnClickListener(new FollowersCountClickListener(this));
        followingLabel.setOnClickListener(new SearchSubmitClickListener(this));
        followButton.setOnClickListener(new HomeFollowToggleListener(this, profileData));
        topImage.setOnClickListener(new PostMenuListener(this));
        bottomImage.setOnClickListener(new PostMenuOwnerListener(this));
        messageButton.setOnClickListener(new MessageClickListener(this));
    }

    /**
     * Four raw pixels, not dp, used as the group list's only header.
     */
    private void addTopSpacer() {
        View spacer = new View(this);
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 4));
        listView.addHeaderView(spacer);
    }

    /**
     * Unlike the other setups, the adapter is set active and paging uses the plain
     * FeedScrollListener. CoverScrollListener would reach updateHeaderScroll, whose
     * secondaryBackButton is bound only for non-group layouts.
     */
    private void setupGroupFeed() {
        feedAdapter = new FeedAdapter(FeedHomeActivity.this, new JSONArray(), "group", false);
        feedAdapter.setActive(true);
        this.feedAdapter.voterIds = statuses;
        final FeedPageCallback loaderResponseHandler = new FeedPageCallback(feedAdapter, progressView, "group", searchText);
        feedLoader = new FeedPagingState(loaderResponseHandler, isPaused, listView, feedAdapter, feedUrl, accountDetails.optString("userId"));
        loaderResponseHandler.setPagingState(feedLoader);
        listView.setOnScrollListener(new FeedScrollListener(getApplicationContext(), feedLoader, progressView));
        listView.setAdapter(feedAdapter);
    }

    /**
     * null keeps the current model, which is how the load paths apply the stored group. Without
     * any model, nothing changes.
     */
    public void setGroup(JSONObject groupJson) {
        if (groupJson != null) {
            groupModel = new GroupInfo(groupJson);
        }
        if (groupModel != null) {
            feedUrl = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/profile/group/" + searchText + "/";
            homeTitleView.setText(groupModel.getName());
            FeedUtils.bindProfilePic(profileSection, groupModel.getJson());
        }
    }

    /**
     * null keeps the current model. The title, follower count, description, feedUrl, picture and
     * cover are set from the model, and applyChannelRole then runs whether or not a model was
     * found.
     */
    public void bindChannelData(JSONObject channelJson) {
        textContainer.setVisibility(View.VISIBLE);
        if (channelJson != null) {
            channelModel = new ChannelInfo(channelJson);
        }
        ChannelInfo channel = channelModel;
        if (channel != null) {
            homeTitleView.setText(channel.getName());
            titleView.setText("" + channelModel.getFollowers());
            followersView.setText(getResources().getQuantityText(R.plurals.follower, channelModel.getFollowers()));
            extraInfoView.setText(channelModel.getDescription());
            feedUrl = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/profile/channel/" + searchText + "/";
            FeedUtils.bindProfilePic(profileSection, channelModel.getJson());
            // A cover tags topImage with its address, which deletePicture and openPictureViewer
            // read. With no cover, the tag is cleared and a default image is chosen from the admin
            // count.
            if (!channelModel.getCoverPic().equals("")) {
                sideImage.setTag("blur");
                coverUri = Uri.parse(channelModel.getCoverPic());
                ImageLoader.loadCoverImage(coverUri.toString(), topImage);
                topImage.setTag(channelModel.getCoverPic());
                new CoverBlurLoader(this);
            } else {
                topImage.setImageResource(FeedUtils.getDefaultChannelImage(channelModel.getAdminCount()));
                sideImage.setImageBitmap(null);
                topImage.setTag(null);
            }
            if (channelModel.getType().equals("organization")) {
                // Append the organization badge after the channel name
                Drawable drawable = getResources().getDrawable(R.drawable.orgchannel_vector);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // Seven spaces are appended and the icon covers five of them from two past the
                // name. For "News" (length 4) the text has length 11 and the span covers indexes 6
                // to 11.
                SpannableString title = new SpannableString(homeTitleView.getText().toString() + "       ");
                title.setSpan(new ImageSpan(drawable, 1), homeTitleView.getText().length() + 2, homeTitleView.getText().length() + 2 + 5, 17);
                homeTitleView.setText(title);
            }
        }
        // Role and follow controls are updated after each bind.
        applyChannelRole();
    }

    /**
     * Sets the cover, clears the four contact rows, and fills them by template. When profile_data
     * is missing, the rows stay empty.
     */
    public void bindProfileData(JSONObject profileData) {
        // One fixed account id shows a fixed logo instead of any cover.
        if (accountDetails.optString("accountId").equals("56b481b3872ef83203644221")) {
            topImage.setImageResource(R.drawable.edu_logo);
        } else if (profileData.has("cover_pic") && !profileData.optString("cover_pic").trim().equals("")) {
            ImageLoader.loadImage(Uri.parse(profileData.optString("cover_pic")).toString(), topImage);
            topImage.setTag(profileData.optString("cover_pic"));
        } else {
            Bitmap blurred = ThemeColors.createPaletteBitmap(this,
                    BitmapFactory.decodeResource(getResources(), R.drawable.default_cover_pic));
            sideImage.setImageBitmap(blurred);
        }
        // Each row is reset to empty text, black and no click handler, so values from an earlier
        // bind do not stay.
        zeroText.setText("");
        resetContactStyle(zeroText);
        oneText.setText("");
        resetContactStyle(oneText);
        twoText.setText("");
        resetContactStyle(twoText);
        threeText.setText("");
        resetContactStyle(threeText);
        // The top-level template is only a fallback. A template inside profile_data takes
        // priority.
        int template = -1;
        if (profileData.has("template")) {
            template = profileData.optInt("template");
        }
        FeedUtils.bindProfilePicSized(profileSection, profileData, AppHelper.dpToPx(40, getApplicationContext()));
        JSONObject profileInfo = profileData.optJSONObject("profile_data");
        if (profileData.has("name")) {
            homeTitleView.setText(profileData.optString("name"));
        }
        if (profileInfo != null) {
            // Example: {"template":1,"profile_data":{}} has no inner template, falls back to 1,
            // and uses bindContactFields.
            if ((profileInfo.has("template") ? profileInfo.optInt("template") : template) != 1) {
                if (profileData.has("designations")) {
                    extraInfoView.setText(profileData.optString("designations"));
                    FeedUtils.showDesignations(profileData, zeroText);
                }
                if (profileData.has("email")) {
                    threeText.setText(profileData.optString("email"));
                    threeText.setOnClickListener(createEmailClickListener(threeText));
                    threeText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                }
                if (profileData.has("mobile")) {
                    twoText.setText(profileData.optString("mobile"));
                    twoText.setOnClickListener(createMobileClickListener(twoText));
                    twoText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue));
                }
            } else {
                // Template 1 fills the rows from profile_data's numbered fields.
                bindContactFields(profileInfo);
            }
        }
    }

    /**
     * Fills the intent the caller reads for a group. "data" is a JSON string holding removed and
     * disabled ids, each only when non-empty. Example: no deletions and disabledIds ["x"] give
     * {"disabled":["x"]}.
     */
    public void fillGroupResult(Intent intent) {
        JSONObject resultJson = new JSONObject();
        if (feedAdapter.deletedIds.length() > 0) {
            AppHelper.putJsonValue(resultJson, "removed", feedAdapter.deletedIds);
        }
        if (feedAdapter.disabledIds.length() > 0) {
            AppHelper.putJsonValue(resultJson, "disabled", feedAdapter.disabledIds);
        }
        intent.putExtra("position", currentPosition);
        intent.putExtra("data", resultJson.toString());
        intent.putExtra("group_id", searchText);
    }


    /**
     * Fields "0" to "3" map to zeroText to threeText. An "_id" of mobile or email makes the row
     * clickable and blue. Other ids keep the black, unclickable style set by the reset.
     */
    private void bindContactFields(final JSONObject profileInfo) {

        // Requires a "fields" object; each key is optional.
        JSONObject json = profileInfo.optJSONObject("fields");
        if (json.has("0")) {
            zeroText.setText(json.optJSONObject("0").optString("value"));
            if (json.optJSONObject("0").optString("_id").equals("mobile")) {

                zeroText.setOnClickListener(createMobileClickListener(zeroText));

            } else if (json.optJSONObject("0").optString("_id").equals("email")) {

                zeroText.setOnClickListener(createEmailClickListener(zeroText));

            }
        }
        if (json.has("1")) {
            oneText.setText(json.optJSONObject("1").optString("value"));
            if (json.optJSONObject("1").optString("_id").equals("mobile")) {

                oneText.setOnClickListener(createMobileClickListener(oneText));

            } else if (json.optJSONObject("1").optString("_id").equals("email")) {

                oneText.setOnClickListener(createEmailClickListener(oneText));

            }
        }
        if (json.has("2")) {
            twoText.setText(json.optJSONObject("2").optString("value"));
            if (json.optJSONObject("2").optString("_id").equals("mobile")) {

                twoText.setOnClickListener(createMobileClickListener(twoText));

            } else if (json.optJSONObject("2").optString("_id").equals("email")) {

                twoText.setOnClickListener(createEmailClickListener(twoText));

            }
        }


        if (json.has("3")) {
            threeText.setText(json.optJSONObject("3").optString("value"));
            if (json.optJSONObject("3").optString("_id").equals("mobile")) {

                threeText.setOnClickListener(createMobileClickListener(threeText));

            } else if (json.optJSONObject("3").optString("_id").equals("email")) {

                threeText.setOnClickListener(createEmailClickListener(threeText));

            }
        }

    }

    /**
     * Side effect: the view turns blue when the listener is built. resetContactStyle undoes both
     * the color and the listener.
     */
    private View.OnClickListener createEmailClickListener(TextView targetView) {
        targetView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        return new EmailClickListener(this, targetView);
    }

    private View.OnClickListener createMobileClickListener(TextView targetView) {
        targetView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        return new MobileClickListener(this, targetView);
    }

    private void resetContactStyle(TextView targetView) {
        targetView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        targetView.setOnClickListener(null);

    }


    private void placeholder(int spacerHeight, boolean shift) {
    }

    /**
     * true opens the profile picture and false the cover, using the address in the view's tag.
     * With no tag nothing opens.
     */
    public void openPictureViewer(boolean likedItem) {

        Intent intent = new Intent(FeedHomeActivity.this, FullScreenImageDisply.class);
        int startIndex = 0;
        JSONArray images = new JSONArray();
        int imageAnchorIndex = 0;
        ImageView protagonist = null;
        if (likedItem) {
            if (bottomImage.getTag() != null) {
                images.put(bottomImage.getTag().toString());
                protagonist = bottomImage;
            }
        } else {
            if (topImage.getTag() != null) {

                images.put(topImage.getTag().toString());
                protagonist = topImage;
            }
        }
        // A single image at index 0. On Lollipop and later it animates as a shared element named
        // "image0", a name the viewer must use too.
        if (images.length() > 0) {

            intent.putExtra("images", images.toString());
            intent.putExtra("position", startIndex);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(FeedHomeActivity.this, Pair.create((View) protagonist, "image" + imageAnchorIndex));
                FeedHomeActivity.this.startActivity(intent, options.toBundle());
            } else {
                startActivity(intent);
            }
        }
    }




    /**
     * Shows the refresh spinner and posts {"url": feedUrl} through ServerRequestTask, which hands
     * the reply to the given callback. It also sets refreshBlocked, so scrolling no longer
     * disables pull-to-refresh.
     */
    public void refreshFeed(ResponseCallback responseListener) {
        try {

            refreshBlocked = true;
            JSONObject postData = new JSONObject();
            postData.put("url", feedUrl);
            // Posted so the spinner starts after the layout is ready.
            this.swipeRefresh.post(new SetRefreshingRunnable(this));
            new ServerRequestTask(getApplicationContext(), responseListener, 1, accountDetails.optString("accountId")).execute(postData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set when a header slide has been posted, so the reset is posted only after one.
     */
    boolean stickyShown;


    /**
     * Gets 1 minus coverAlpha. Non-negative values, up to an offset of 125dp, post a slide. Past
     * that, a reset margin is posted once a slide has been shown. Uses secondaryBackButton, which
     * exists only in non-group layouts.
     */
    private void updateHeaderScroll(float scrollPos) {
        if (scrollPos >= 0) {
            stickyShown = true;
            secondaryBackButton.post(new SlideMenuRunnable(this, scrollPos));
        } else if (stickyShown) {

            secondaryBackButton.post(new ResetMenuMarginRunnable(this));
        }
    }


}
