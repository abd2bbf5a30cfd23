/*
 * Shows one of three feed lists, picked by the "type" extra: polls, events or the wall ("all").
 * onCreate fills a FeedAdapter from the offline cache, then loadFeed passes the matching URL to
 * FeedUtils.submitFeedRequest. Event feeds switch between upcoming and past through showUpcoming
 * and a popup menu opened from the title. A FeedScrollListener pages further items using the URL
 * from getFeedUrl. Results from detail, create and moderation screens patch feedAdapter.items in
 * place, by position or by "_id", and then refresh the list.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feed1Activity extends FeedBaseActivity implements Animation.AnimationListener {

    /**
     * Overlay behind the popup menu. For event feeds, setupClickListeners makes a click on it hide
     * the popup.
     */
    RelativeLayout eventPopupLayout;
    LinearLayout popupMenu;
    /**
     * Request codes matched in onActivityResult. REQUEST_POST_DETAIL, REQUEST_CREATE_EVENT and
     * REQUEST_CREATE_POLL share one branch, which adds a new item when the result code is 2.
     */
    static int REQUEST_COMMENTS = 1;
    static int REQUEST_POLL_DETAIL = 2;
    static int REQUEST_POST_DETAIL = 3;
    static int REQUEST_CREATE_EVENT = 4;
    static int REQUEST_CREATE_POLL = 5;
    static int REQUEST_EVENT_DETAIL = 7;
    static int REQUEST_MODERATE = 9;
    /**
     * Built at the end of onCreate and shared by FeedPageCallback and FeedScrollListener.
     */
    private FeedScrollListener.FeedPagingState feedLoader;
    RelativeLayout titleSection;
    FloatingActionButton fab;
    TextView upcomingTab, pastTab;
    DatabaseHelper dataManager;
    /**
     * Each item added through addNewItem is appended here as well as being prepended to the
     * adapter.
     */
    JSONArray createdItems = new JSONArray();
    TextView titleText;
    ImageView upArrow, downArrow;
    /**
     * Set by loadFeed and loadEvents to the create screen for the current type, with pendingAction
     * holding its request code. Both stay null and 0 for a type other than poll, event or all.
     */
    Intent createIntent;
    Animation zoomInAnimation;
    int pendingAction = 0;
    /**
     * Read by onBackPressed, so Back closes the popup before it leaves the screen.
     */
    boolean popupVisible = false;
    /**
     * Chooses between the upcoming and past lists in loadEvents and getFeedUrl. It starts true,
     * matching the upcomingEvent cache that onCreate opens.
     */
    boolean showUpcoming = true;

    final void showPopup () {
        popupVisible = true;
        // Width stays at 1 while height grows from 0 to 1, pivoting on the right edge and top. The
        // menu unrolls downward from under the title.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        // fillAfter keeps the faded-in state once the animation ends. The same alpha instance
        // drives both the overlay and the arrow, and its listener receives its callbacks.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Feed1ShowAnimationListener(this));
        // The views are made visible before the animations start, so the fade-in is seen rather
        // than a sudden pop.
        upArrow.setVisibility(View.VISIBLE);
        eventPopupLayout.setVisibility(View.VISIBLE);
        popupMenu.startAnimation(scaleAnimation);
        eventPopupLayout.startAnimation(alphaAnimation);
        upArrow.startAnimation(alphaAnimation);
    }

    /**
     * With refresh false, items are replaced by the cached "upcomingEvent" or "pastEvent" list for
     * this user and account. With refresh true, the current items are kept and only replaced with
     * an empty array when null. Either way the list is redrawn, a request goes out for the same
     * key, and the title label is updated 500 ms later.
     */
    private void loadEvents(boolean refresh) {
        String eventUrl = "";
        if (showUpcoming) {
            eventUrl = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/events/upcoming/";
            if (!refresh) {
                feedAdapter.items = dataManager.getOfflineFeeds("upcomingEvent", accountDetails.optString("userId"), accountDetails.optString("accountId"));
            } else {
                if (feedAdapter.items == null) feedAdapter.items = new JSONArray();
            }
            feedAdapter.notifyDataSetChanged();
            FeedUtils.submitFeedRequest(this, eventUrl, "upcomingEvent", accountDetails.optString("userId"));
            // Posted on titleText's queue, so the label changes after the list has been redrawn.
            titleText.postDelayed(new UpcomingEventLabelRunnable(this), 500);
        } else {
            eventUrl = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/events/past/";
            if (!refresh) {
                feedAdapter.items = dataManager.getOfflineFeeds("pastEvent", accountDetails.optString("userId"), accountDetails.optString("accountId"));
            } else {
                if (feedAdapter.items == null) feedAdapter.items = new JSONArray();
            }
            feedAdapter.notifyDataSetChanged();
            FeedUtils.submitFeedRequest(this, eventUrl, "pastEvent", accountDetails.optString("userId"));
            titleText.postDelayed(new ShowPastEventRunnable(this), 500);
        }
        // The create screen is NewEventActivity for both tabs, with action "create".
        createIntent = new Intent(Feed1Activity.this, NewEventActivity.class);
        createIntent.putExtra("action", "create");
        pendingAction = REQUEST_CREATE_EVENT;
    }

    private View.OnClickListener createItemClickListener() {
        return new Feed1ClickListener(this);
    }

    final void hidePopup () {
        popupVisible = false;
        // Reverses showPopup. The overlay fades out over 300 ms while the menu height collapses to
        // 0 over 200 ms, so the menu is gone before the fade ends. popupVisible is cleared at
        // once, so a second Back reaches super.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Feed1HideAnimationListener(this));
        eventPopupLayout.startAnimation(alphaAnimation);
        upArrow.startAnimation(alphaAnimation);
        popupMenu.startAnimation(scaleAnimation);
    }

    private void setupClickListeners () {
        // Only event feeds have the upcoming/past popup. Other types hide both arrows and leave
        // the title without a click action.
        if (feedType.equalsIgnoreCase("event")) {
            titleSection.setOnClickListener(new Feed1ToggleListener(this));
            eventPopupLayout.setOnClickListener(new HidePopupClickListener(this));
        } else {
            upArrow.setVisibility(View.INVISIBLE);
            downArrow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch edits feedAdapter.items in place. The "position" extra defaults to 0, which
        // targets the first item. This branch applies the comment count whatever the result code.
        if (requestCode == REQUEST_COMMENTS) {
            int position = data.getIntExtra("position", 0);
            AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "comment_count", data.getIntExtra("comment_count", 0));
            feedAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_POLL_DETAIL) {
            // 0 is RESULT_CANCELED. Any other code applies the returned changes.
            if (resultCode != 0) {
                int position = data.getIntExtra("position", 0);
                // A full "pollData" JSON string replaces the whole item at that index. Without it,
                // only the like and comment fields are updated.
                if (data.getStringExtra("pollData") != null ) {
                    try {
                        feedAdapter.items.put(position, AppHelper.parseJsonObject(data.getStringExtra("pollData")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "liked_count", data.getIntExtra("liked_count", 0));
                    AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "liked", data.getBooleanExtra("liked", false));
                    AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "comment_count", data.getIntExtra("comment_count", 0));
                }
                feedAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_POST_DETAIL || requestCode == REQUEST_CREATE_EVENT || requestCode == REQUEST_CREATE_POLL) {
            // Only result code 2 adds an item. RESULT_OK (-1) and a cancel leave the list
            // unchanged.
            if (resultCode == 2) {
                addNewItem(data);
                hideEmptyState();
            }
        } else if (requestCode == REQUEST_EVENT_DETAIL) {
            if (resultCode != 0) {
                // A deleted event is removed by its position. Otherwise its counters, status and
                // cancel flag are copied back into the item.
                if (data.getBooleanExtra("event_deleted", false)) {
                    List<Integer> indices = new ArrayList<Integer>();
                    indices.add(data.getIntExtra("position", 0));
                    feedAdapter.items = AppHelper.removeJsonIndices(indices, feedAdapter.items);
                    feedAdapter.notifyDataSetChanged();
                } else {
                    int position = data.getIntExtra("position", 0);

                    AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "liked_count", data.getIntExtra("liked_count", 0));
                    AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "liked", data.getBooleanExtra("liked", false));
                    AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "comment_count", data.getIntExtra("comment_count", 0));
                    // An empty status string keeps the item's current status.
                    if (!data.getStringExtra("status").equalsIgnoreCase("")) {
                        AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "status", data.getStringExtra("status"));
                    }
                    AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "invited_count", data.getIntExtra("invited_count", 0));
                    AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "maybe_count", data.getIntExtra("maybe_count", 0));
                    AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "going_count", data.getIntExtra("going_count", 0));
                    // "canceled" is only ever set to true here. A result without it leaves the
                    // stored value alone.
                    if (data.getBooleanExtra("canceled", false)) {
                        AppHelper.putJsonValue(feedAdapter.items.optJSONObject(position), "canceled", true);
                    }
                    feedAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == REQUEST_MODERATE) {
            if (resultCode == 1) {
                // The "data" extra is JSON holding "disabled" and "removed" arrays of item ids. If
                // parsing fails, both stay empty arrays. If a key is absent, optJSONArray gives
                // null, which is why both are checked below.
                JSONArray disabled = new JSONArray(), removed = new JSONArray();
                try {
                    disabled = new JSONObject(data.getStringExtra("data")).optJSONArray("disabled");
                    removed = new JSONObject(data.getStringExtra("data")).optJSONArray("removed");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (disabled != null) {
                    // Every list item whose "_id" matches a disabled id, compared ignoring case,
                    // is flagged "disabled". Items are kept in the list.
                    for (int count = 0; count < disabled.length(); count++) {
                        for (int feedCount = 0; feedCount < feedAdapter.items.length(); feedCount ++) {
                            if (feedAdapter.items.optJSONObject(feedCount).optString("_id").equalsIgnoreCase(disabled.optString(count))) {
                                AppHelper.putJsonValue(feedAdapter.items.optJSONObject(feedCount), "disabled", true);
                            }
                        }
                    }
                }

                if (removed != null) {
                    // For each removed id, all matching indices are gathered first and then
                    // removed in one call, so they all refer to the same array. For example, ids
                    // [a, b, a] with removed [a] give indices [0, 2], leaving [b]. The next id
                    // scans the shrunken array.
                    for (int count = 0; count < removed.length(); count++) {
                        List<Integer> indices = new ArrayList<>();
                        for (int feedCount = 0; feedCount < feedAdapter.items.length(); feedCount ++) {
                            if (feedAdapter.items.optJSONObject(feedCount).optString("_id").equalsIgnoreCase(removed.optString(count))) {
                                indices.add(feedCount);
                            }
                        }
                        feedAdapter.items = AppHelper.removeJsonIndices(indices, feedAdapter.items);
                    }
                }

                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the popup is open, Back only closes it.
        if (popupVisible) {
            hidePopup();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishes before any view is set up, so nothing below runs when feeds are unavailable for
        // this account.
        if (FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())) {
            finish();
            return;
        }

        setContentView(R.layout.feed1_layout);
        dataManager = DatabaseHelper.getInstance(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        titleText = (TextView) findViewById(R.id.txtAppName);
        upArrow = (ImageView) findViewById(R.id.triangleUp);
        downArrow = (ImageView) findViewById(R.id.triangleDown);
        pastTab = (TextView) findViewById(R.id.tvPast);
        upcomingTab = (TextView) findViewById(R.id.tvUpcoming);
        popupMenu = (LinearLayout) findViewById(R.id.popupMenu);
        eventPopupLayout = (RelativeLayout) findViewById(R.id.eventPopupLayout);

        // All later branching compares this value ignoring case. Only "poll", "event" and "all"
        // create an adapter.
        feedType = getIntent().getStringExtra("type");
        progressView = getLayoutInflater().inflate(R.layout.feed_footer_loader, null);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        listView = (ListView) findViewById(R.id.feedsList);
        progressView = getLayoutInflater().inflate(R.layout.feed_footer_loader, null);
        emptyImage = (ImageView) findViewById(R.id.emptyImage);
        emptyTitle = (TextView) findViewById(R.id.info);
        emptySubtitle = (TextView) findViewById(R.id.addInfo);
        errorView = findViewById(R.id.empty_list);
        titleSection = (RelativeLayout) findViewById(R.id.titleSection);
        fab = (FloatingActionButton) findViewById(R.id.fab_btn);

        // "all" (home's feed tile) is the wall, as getFeedUrl pages it. The event list starts from
        // the upcoming cache because showUpcoming defaults to true.
        if (feedType.equalsIgnoreCase("poll")) {
            feedAdapter = new FeedAdapter(this, dataManager.getOfflineFeeds("poll", accountDetails.optString("userId"), accountDetails.optString("accountId")), "poll", false);
        } else if (feedType.equalsIgnoreCase("event")) {
            feedAdapter = new FeedAdapter(this, dataManager.getOfflineFeeds("upcomingEvent", accountDetails.optString("userId"), accountDetails.optString("accountId")), "event", false);
        } else if (feedType.equalsIgnoreCase("all")) {
            feedAdapter = new FeedAdapter(this, dataManager.getOfflineFeeds("wall", accountDetails.optString("userId"), accountDetails.optString("accountId")), "landing", false);
        }

        // The error view starts hidden, and showEmptyMessage then decides what to show for the
        // cached items.
        errorView.setVisibility(View.GONE);
        View headerViewSpace = new View(this);
        // A 4-pixel spacer at the top of the list. It uses AbsListView.LayoutParams because it is
        // a ListView child.
        headerViewSpace.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4));
        showEmptyMessage();

        // The header and footer are added before setAdapter, so the list wraps them around the
        // adapter's rows.
        listView.addHeaderView(headerViewSpace);
        listView.addFooterView(progressView);
        listView.setAdapter(feedAdapter);

        // Called after the adapter is attached. For events it reloads the upcoming cache, then
        // requests fresh data.
        loadFeed(false);
        setupClickListeners();

        // The status bar colour is only set on API 21 and up, which is why NewApi is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.device_titlebar));
        }
        pastTab.setOnClickListener(new Feed1TabClick(this));
        upcomingTab.setOnClickListener(new TabSwitchListener(this));
        swipeRefresh.post(new RefreshRunnable(this));
        // The paging cache key is derived the same way as the cache keys above. For events it is
        // fixed here as "upcomingEvent".
        String type = "poll";
        if (feedType.equalsIgnoreCase("event")) {
            type = "upcomingEvent";
        } else if (feedType.equalsIgnoreCase("all")) {
            type = "wall";
        }
        // The callback and the paging state refer to each other. The callback is made first, the
        // state is built with it, and setPagingState closes the loop before the scroll listener
        // uses the state.
        FeedPageCallback pageCallback = new FeedPageCallback(feedAdapter, progressView, type, accountDetails.optString("userId"));
        // getFeedUrl is evaluated once here, while showUpcoming is still true. The pager keeps the
        // URL it had when the screen was created.
        feedLoader = new FeedScrollListener.FeedPagingState(pageCallback, isPaused, listView, feedAdapter, getFeedUrl(), accountDetails.optString("userId"));
        pageCallback.setPagingState(feedLoader);
        listView.setOnScrollListener(new FeedScrollListener(getApplicationContext(), feedLoader, progressView));
        // This activity is the listener for the zoom animation. Its three callbacks below do
        // nothing.
        zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.apply_leave_zoom_in);
        zoomInAnimation.setAnimationListener(this);

        fab.setOnClickListener(new ConnectivityClickListener(this));
        swipeRefresh.setOnRefreshListener(new Feed1RefreshListener(this));
        // Runs last because the overridden setupToolbar colours titleText, fab and both arrows,
        // which must already be found.
        setupToolbar("", createItemClickListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The wall is where the legacy channel, group, event and poll lists open from.
        if (feedType.equalsIgnoreCase("all")) {
            // Each item carries its own Intent. Selecting it starts that screen without
            // onOptionsItemSelected handling. The events and polls items reopen this activity with
            // another type.
            menu.add(0, 1, 0, R.string.channels).setIntent(new Intent(this, FeedGroups.class).putExtra("activity", "channel"));
            menu.add(0, 2, 0, R.string.groups).setIntent(new Intent(this, FeedGroups.class).putExtra("activity", "group"));
            menu.add(0, 3, 0, R.string.events).setIntent(new Intent(this, Feed1Activity.class).putExtra("type", "event"));
            menu.add(0, 4, 0, R.string.polls).setIntent(new Intent(this, Feed1Activity.class).putExtra("type", "poll"));
        }
        return super.onCreateOptionsMenu(menu);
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

    public String getFeedUrl() {
        String url = "";
        // Builds websiteUrl + "feeds/" + accountId + "/" + userId + a type suffix. With accountId
        // "A" and userId "U", a poll feed gets ".../feeds/A/U/polls/". An unknown type returns "".
        if (feedType.equalsIgnoreCase("all")) {
            url = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/wall/";
        } else if (feedType.equalsIgnoreCase("poll")) {
            url = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/polls/";
        } else if (feedType.equalsIgnoreCase("event")) {
            if (showUpcoming) {
                url = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/events/upcoming/";
            } else {
                url = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/events/past/";
            }
        }
        return url;
    }

    public ResponseCallback createFeedCallback() {
        return new Feed1ResponseCallback(this);
    }
    public void loadFeed(boolean refresh) {
        // The refresh flag only matters for events. Polls and the wall always just submit a
        // request, and only polls set the title text.
        if (feedType.equalsIgnoreCase("poll")) {
            FeedUtils.submitFeedRequest(this, AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/polls/", "poll", accountDetails.optString("userId"));
            titleText.setText("Polls");
            createIntent = new Intent(Feed1Activity.this, NewPollActivity.class);
            pendingAction = REQUEST_CREATE_POLL;
        } else if (feedType.equalsIgnoreCase("event")) {
            loadEvents(refresh);
        } else if (feedType.equalsIgnoreCase("all")) {
            FeedUtils.submitFeedRequest(this, getFeedUrl(), "wall", accountDetails.optString("userId"));
            // The wall's create screen is NewPost with action "newPost". Its result comes back
            // under REQUEST_POST_DETAIL.
            createIntent = new Intent(Feed1Activity.this, NewPost.class).putExtra("action", "newPost");
            pendingAction = REQUEST_POST_DETAIL;
        }
    }

    @Override
    protected void setupToolbar(String title, View.OnClickListener listener) {
        // The parent sets up the toolbar first, then the title, fab and arrows take imageLoader's
        // text and accent colours.
        super.setupToolbar(title, listener);
        titleText.setTextColor(imageLoader.textColor);
        fab.setBackgroundTintList(ColorStateList.valueOf(imageLoader.accentColor));
        downArrow.setColorFilter(imageLoader.textColor);
        upArrow.setColorFilter(imageLoader.textColor);
    }

    /**
     * The "data" extra is JSON whose inner "data" object is the new item. It gets a fresh temp_id
     * and zeroed like and comment counts. It is then cached in postCache under that id, recorded
     * in createdItems and shown at the top of the list before the server request is sent. If the
     * extra is not valid JSON, nothing changes and null is returned.
     */
    public JSONObject addNewItem(Intent data) {
        JSONObject requestData = null;
        try {
            String tempId = DatabaseHelper.getInstance(getApplicationContext()).generateUuid();
            requestData = new JSONObject(data.getStringExtra("data"));
            AppHelper.putJsonValue(requestData.optJSONObject("data"), "temp_id", tempId);
            AppHelper.putJsonValue(requestData.optJSONObject("data"), "liked_count", 0);
            AppHelper.putJsonValue(requestData.optJSONObject("data"), "comment_count", 0);

            postCache.put(tempId, requestData.optJSONObject("data"));
            createdItems.put(requestData.optJSONObject("data"));

            // With no adapter yet, a new one is built around just this item with an empty mode
            // string. This method does not attach it to listView.
            if (feedAdapter == null) {
                feedAdapter = new FeedAdapter(this, new JSONArray().put(requestData.optJSONObject("data")), "", false);
            } else {
                feedAdapter.items = AppHelper.prependJsonObject(feedAdapter.items, requestData.optJSONObject("data"));
            }

            feedAdapter.notifyDataSetChanged();
            // Sends the whole outer object with code 2 and a Feed1ResponseCallback for the reply.
            // The request is started after the item is already on screen.
            new ServerRequestTask(getApplicationContext(), createFeedCallback(), 2, accountDetails.optString("accountId")).execute(requestData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestData;
    }
}
