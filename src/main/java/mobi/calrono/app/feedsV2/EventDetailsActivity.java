/*
 * Shows one event post: the event id comes from the launching intent or from a notification
 * payload, and a Room LiveData for that id drives the header views through eventObserver and
 * bindEvent. When the local row is null, fetchEventFromServer loads the event and inserts it into
 * Room, which makes the LiveData emit again and bind the header. onCreate's order matters:
 * readIntentData must set eventId before loadEvent, and setupToolbar must set theme before
 * setupViewPager reads its colours. From the header the user can set an RSVP status, check in by
 * location inside a time window, invite members, share, edit, cancel or delete the event.
 */
package mobi.calrono.app.feedsV2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.JsonParser;
import com.google.gson.Gson;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.feeds.FeedCommentsActivity;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.systemapps.attendance.LocationHelper;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;
import mobi.calrono.appsv2.tabfonts.TabStyler;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDetailsActivity extends BaseCalronoActivity implements
        AppBarLayout.OnOffsetChangedListener {
    TabLayout tabLayout;
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar;
    ViewPager viewPager;
    /**
     * Tab labels for the About, Post and Photos pages, in the same order as the fragments from
     * createFragments, since getPageTitle indexes this array by page position.
     */
    String[] tabTitles;
    TextView eventName, location, eventDay, eventMonth, title, waitlist, actionText;
    ImageView image, inviteButton, settingButton;
    LinearLayout goingLayout;
    CardView card;
    AppBarLayout appBar;
    String eventId;
    RelativeLayout actionSection;
    /**
     * Raw pins JSON from the "pins" intent extra; stays null when that extra is absent, in which
     * case the About fragment gets no "pins" argument.
     */
    JSONArray pins = null;
    SharedTheme theme;
    ProgressDialog progressDialog;
    View checkinButton;
    /**
     * Tracks whether the collapsed-toolbar title is currently faded in, so onOffsetChanged starts
     * each fade only once per state change instead of on every scroll offset.
     */
    boolean titleVisible;
    ProgressBar loader;
    View contentLayout;
    /**
     * True only when the cached userDetails for this account has isManager equal to "1"; gates the
     * "are going" layout.
     */
    boolean isManager;
    ImageView eventImage;
    /**
     * Starts as an empty placeholder that never emits; loadEvent swaps in the Room LiveData, and
     * only that replacement is observed.
     */
    LiveData<EventPostModel> event = new MutableLiveData<>();
    /**
     * Binds a non-null row and requests the event from the server when the row is null.
     */
    Observer<EventPostModel> eventObserver ;


    /**
     * Request code checked in onActivityResult; a result with this code and RESULT_OK carries the
     * server reply whose counts are copied into the event.
     */
    final int EDIT_EVENT = 12;
    /**
     * Request code whose RESULT_OK makes onActivityResult retry the location fetch for check-in.
     */
    final int check_in_location_update = 201;
    /**
     * Request code used by openUserSelection; onActivityResult's parameter of the same name
     * shadows it, so the check there must use this.requestCode.
     */
    final int requestCode = 1;
    String TAG = EventDetailsActivity.class.getCanonicalName();

    /**
     * Copies the four RSVP counts from the reply's "result" object onto the current model, each
     * defaulting to 0 when absent, then runs EventUpdateTask on the thread pool; needs event to
     * already hold a value.
     */
    private void updateEventCounts(String data) {
        JSONObject jsonObject = AppHelper.parseJsonObject(data);
        event.getValue().setGoing_count(jsonObject.optJSONObject("result").optInt("going_count", 0));
        event.getValue().setMaybe_count(jsonObject.optJSONObject("result").optInt("maybe_count", 0));
        event.getValue().setNot_going_count(jsonObject.optJSONObject("result").optInt("not_going_count", 0));
        event.getValue().setWaiting_list_count(jsonObject.optJSONObject("result").optInt("waiting_list_count", 0));

        new EventUpdateTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Each call creates a new dialog and overwrites the field, so only the latest dialog can later
     * be dismissed or updated; it is cancelable, which matters for the location fetch's dismiss
     * listener.
     */
    private void showProgressDialog(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private void updateProgressMessage(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        }
    }

    /**
     * Replaces the placeholder LiveData with the DAO's live query for eventId, so it must run
     * after readIntentData and before event.observe in onCreate.
     */
    private void loadEvent() {
        event = CalronoDBTools.getInstance(getApplicationContext()).getPostDao().getEventPostLive(eventId);
    }

    /**
     * Builds the pages in tab order: About (with pins when present), the event's posts feed keyed
     * by "_id" and type "event", then profile images for the same event.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragmentsList = new ArrayList<>();
        Fragment fragment = new EventAboutFragment();
        Bundle aboutArgs = new Bundle();
        if (pins != null)
            aboutArgs.putString("pins", pins.toString());
        fragment.setArguments(aboutArgs);
        fragmentsList.add(fragment);

        Fragment postsFragment = new NewFeedsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("_id", eventId);
        bundle.putString("type", "event");
        postsFragment.setArguments(bundle);
        fragmentsList.add(postsFragment);
        fragmentsList.add(ProfileImagesFragment.newInstance(eventId,"event"));
        return fragmentsList;
    }

    /**
     * A notification launch carries a JSON payload whose "_id" becomes eventId; that path also
     * runs handleNotification and requests the event at once, while a normal launch reads the
     * "_id" extra directly.
     */
    private void readIntentData() {
        if (getIntent().getBooleanExtra("notification", false)) {
            JSONObject jsonObject = AppHelper.parseJsonObject(getIntent()
                    .getStringExtra("notification_data"));
            eventId = jsonObject.optString("_id");
            handleNotification(jsonObject);
            fetchEventFromServer();
        } else
            eventId = getIntent().getStringExtra("_id");
        if (getIntent().hasExtra("pins")) {
            pins = AppHelper.parseJsonArray(getIntent().getStringExtra("pins"));
        }
        JSONObject userDetails = DataCache.getJsonObject(getApplicationContext(),
                "userDetails_" + getAccountId());
        // optString yields an empty string when the key is missing, so a missing flag counts as
        // not a manager rather than throwing.
        isManager = userDetails.optString("isManager").equals("1");
    }

    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Looks up every header, tab and action view from activity_event_details; all other setup
     * steps use these fields, so this must run first after readIntentData.
     */
    private void initViews() {
        image = (ImageView) findViewById(R.id.img);
        goingLayout = (LinearLayout) findViewById(R.id.ll_are_going);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        card = (CardView) findViewById(R.id.card);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        eventName = (TextView) findViewById(R.id.eventName);
        location = (TextView) findViewById(R.id.location);
        eventDay = (TextView) findViewById(R.id.eventDay);
        eventMonth = (TextView) findViewById(R.id.eventMonth);
        actionSection = (RelativeLayout) findViewById(R.id.actionSection);
        actionText = (TextView) findViewById(R.id.action);
        eventImage = (ImageView) findViewById(R.id.img_event);
        inviteButton = (ImageView) findViewById(R.id.invite);
        settingButton = (ImageView) findViewById(R.id.setting);
        checkinButton = (View) findViewById(R.id.checkin_btn);
        waitlist = (TextView) findViewById(R.id.waitlist);
        title = (TextView) findViewById(R.id.title);
        loader = (ProgressBar) findViewById(R.id.loader);
        contentLayout = (View) findViewById(R.id.layout);

        tabTitles = new String[]{getString(R.string.about),
                getString(R.string.post),
                getString(R.string.photos)};

    }

    /**
     * Returns whether automatic network time is enabled; when it is not, it also calls
     * AttendanceHelper.showAfterDelay with 250, so each call has that side effect besides the
     * result.
     */
    final boolean checkAutoTimeEnabled() {
        if (!AppHelper.isAutoTimeEnabled(this)) {
            AttendanceHelper.showAfterDelay(this, 250);
            return false;
        }
        return true;
    }

    /**
     * The selected users come back in onActivityResult under this.requestCode and are added by
     * addMembers.
     */
    final void openUserSelection() {
        Intent intent = new Intent(this, UserSelectionActivity.class);
        intent.putExtra("_id", eventId);
        intent.putExtra("type", "event");
        startActivityForResult(intent, requestCode);
    }

    private void setupViewPager() {
        // A limit of 4 exceeds the three pages, so every tab fragment stays alive while swiping.
        viewPager.setOffscreenPageLimit(4);
        EventPagerAdapter adapter = new EventPagerAdapter(getSupportFragmentManager(),
                createFragments());
        viewPager.setAdapter(adapter);
        // Uses theme fields, so setupToolbar must have set theme before this runs.
        tabLayout.setSelectedTabIndicatorColor(theme.textColor);
        tabLayout.setTabTextColors(theme.subtitleColor, theme.textColor);
        tabLayout.setBackgroundColor(theme.backgroundColor);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
        TabStyler.setTabTitles(tabLayout, getApplicationContext(), tabTitles,
                0, theme);
    }

    /**
     * Posts {_id: eventId} to feeds/get/; a 200 reply with success true is parsed by Gson from its
     * "result" object and inserted into Room, and the LiveData then delivers it to eventObserver.
     */
    private void fetchEventFromServer() {
        String url = AppConstants.websiteUrl + "feeds/get/";
        JSONObject jsonObject = new JSONObject();
        JSONObject params = new JSONObject();
        AppHelper.putJsonValue(jsonObject, "url", url);
        AppHelper.putJsonValue(params, "_id", eventId);
        AppHelper.putJsonValue(jsonObject, "data", params);
        AppHelper.openReportFromIntent(this, accountDetails.optString("accountId"));

        new ServerRequestTask(getApplicationContext(), (data, status) -> {
            if (status == HttpURLConnection.HTTP_OK && data != null) {
                JsonParser parser = new JsonParser();
                com.google.gson.JsonElement postObject = parser.parse(data);
                if (postObject.getAsJsonObject().get("success").getAsBoolean()) {
                    EventPostModel eventPost = new Gson().fromJson(postObject.getAsJsonObject().get("result").getAsJsonObject(), EventPostModel.class);
                    CalronoDBTools.getInstance(getApplicationContext()).getPostDao().insertEventPost(eventPost);
                } else {
                    // A failed reply that carries a "reason" closes the screen with
                    // RESULT_CANCELED; a failure without a reason leaves the loader showing.
                    if (postObject.getAsJsonObject().get("reason") != null) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
            }
        }, 2, accountDetails.optString("accountId")).execute(jsonObject);

    }

    /**
     * Each listener receives this activity, so the handlers can call back into package-visible
     * methods such as fetchLocationForCheckin, openUserSelection and showEventOptions.
     */
    private void setClickListeners() {
        eventImage.setOnClickListener(new EventImageClickListener(this));
        goingLayout.setOnClickListener(new CheckinClickListener(this));
        actionSection.setOnClickListener(new EventDetailsClickListener(this));
        viewPager.addOnPageChangeListener(new EventPageChangeListener(this));
        settingButton.setOnClickListener(new EventActionClickListener(this));
        inviteButton.setOnClickListener(new InviteClickListener(this));
        checkinButton.setOnClickListener(new EventJoinClickListener(this));
    }

    /**
     * Once checked in, the button is GONE; otherwise it shows only when auto time is on, status is
     * "going" and now is inside the check-in window. A waiting-list count of 1 or more makes it
     * INVISIBLE, which hides it but keeps its space in the layout.
     */
    private void updateCheckinButton() {
        if (event.getValue().getUser_checkin_status() != null && event.getValue().getUser_checkin_status().equals("checkin")) {
            checkinButton.setVisibility(View.GONE);
        } else if (checkAutoTimeEnabled()) {
            if (event.getValue().getStatus() != null && event.getValue().getStatus().equals("going")
                    && isWithinCheckinWindow(event.getValue().getStart_date(), event.getValue().getEnd_date())) {
                if (event.getValue().getWaiting_list_count() != null && event.getValue().getWaiting_list_count() >= 1) {
                    checkinButton.setVisibility(View.INVISIBLE);
                } else {
                    checkinButton.setVisibility(View.VISIBLE);
                }
            } else {
                checkinButton.setVisibility(View.GONE);
            }
        } else {
            checkinButton.setVisibility(View.GONE);
        }
    }

    /**
     * The dismiss listener stops location updates, so cancelling the dialog also ends the request;
     * EventLocationCallback handles the fix, and checkIn later rewrites this dialog's message.
     */
    final void fetchLocationForCheckin() {
        showProgressDialog(getString(R.string.feching_location));
        LocationHelper loc = new LocationHelper(getApplicationContext(),
                new EventLocationCallback(this), "event", true);
        loc.fetchLocation();
        progressDialog.setOnDismissListener((dialog) -> {
            try {
                loc.stopLocationUpdates();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Called in onCreate before loadEvent, when event still holds the empty placeholder, so the
     * title is set to "" here and filled in later by bindEvent.
     */
    public void setupToolbar() {
        theme = SharedTheme.getInstance(getApplicationContext(),
                1);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        setStatusAndNavBarColor(theme.surfaceColor);
        actionBarHelper.setToolbarBackground(Color.TRANSPARENT);
        toolbar.setNavigationIcon(ContextCompat
                .getDrawable(getApplicationContext(), R.drawable.ic_back_30));
        getActionBarHelper().setNavigationClickListener((view) -> {
            finish();
        });
        if (event!=null && event.getValue()!=null) {
            title.setText(event.getValue().getName());
        } else
            title.setText("");
    }

    /**
     * Returns true without inflating any menu resource, so no option items are added to the
     * toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Dispatches on the three request codes this screen uses; results other than RESULT_OK are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            addMembers(data);
        } else if (requestCode == EDIT_EVENT && resultCode == RESULT_OK) {
            updateEventCounts(data.getStringExtra("data"));
        } else if (requestCode == check_in_location_update && resultCode == RESULT_OK) {
            fetchLocationForCheckin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        readIntentData();
        initViews();
        setupToolbar();
        setupViewPager();
        loadEvent();
        setClickListeners();

        // Not cached locally yet: load it from the server
        eventObserver = eventPostModel -> {
            if (eventPostModel != null) {
                bindEvent(eventPostModel);
            } else {
                fetchEventFromServer();
            }
        };
        // Observing comes last so the observer attaches to the Room LiveData set by loadEvent and
        // not to the placeholder.
        appBar.addOnOffsetChangedListener(this);
        event.observe(this,eventObserver);

    }

    /**
     * Shows a 400-pixel-wide popup anchored 50 pixels left of the view; edit, cancel and delete
     * appear only for the owner, on an event that is neither canceled nor disabled, when auto time
     * is off or check-in has not opened yet.
     */
    void showEventOptions(View view) {
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.edit_event_details, null);
        final PopupWindow window = new PopupWindow(popupView, 400,
                LayoutParams.WRAP_CONTENT, true);
        window.showAsDropDown(view, -50, 0);
        if (event.getValue().getCanceled() || event.getValue().getDisabled()) {
            popupView.findViewById(R.id.edit).setVisibility(View.GONE);
            popupView.findViewById(R.id.cancel).setVisibility(View.GONE);
            popupView.findViewById(R.id.delete).setVisibility(View.GONE);
        } else if (!checkAutoTimeEnabled() || isBeforeCheckinWindow(event.getValue().getStart_date())) {
            if (event.getValue().getOwner().get_id().equals(getUserId())) {
                popupView.findViewById(R.id.edit).setVisibility(View.VISIBLE);
                popupView.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
                popupView.findViewById(R.id.delete).setVisibility(View.VISIBLE);
            } else {
                popupView.findViewById(R.id.edit).setVisibility(View.GONE);
                popupView.findViewById(R.id.cancel).setVisibility(View.GONE);
                popupView.findViewById(R.id.delete).setVisibility(View.GONE);
            }
        } else {
            popupView.findViewById(R.id.edit).setVisibility(View.GONE);
            popupView.findViewById(R.id.cancel).setVisibility(View.GONE);
            popupView.findViewById(R.id.delete).setVisibility(View.GONE);
        }
        // Delete and cancel each ask for confirmation first, then send the action and hide
        // FeedUtils.currentDialog.
        popupView.findViewById(R.id.delete).setOnClickListener((View v) -> {
                    window.dismiss();
                    FeedUtils.showDialogWithCancel(this,
                            "Are you sure to delete?",
                            R.drawable.icon_delete_header,
                            getResources().getColor(R.color.logout_header), (View v1) -> {
                                sendEventAction("delete");
                                FeedUtils.currentDialog.hide();
                            }, null, "Delete");
                });
        popupView.findViewById(R.id.share).setOnClickListener((View v) -> {
                    window.dismiss();
                    // Sharing silently does nothing when the event has no share link.
                    if (event.getValue().getShare_link() != null
                            && event.getValue().getShare_link().length() != 0) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,
                                event.getValue().getShare_link());
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Send To"));
                    }
                });
        popupView.findViewById(R.id.edit).setOnClickListener((View v) -> {
                    window.dismiss();
                    Intent intent = new Intent(EventDetailsActivity.this,
                            NewEventActivity.class);
                    intent.putExtra("_id", eventId);
                    intent.putExtra("mode", "edit");
                    startActivity(intent);
                });
        popupView.findViewById(R.id.cancel).setOnClickListener((View v) -> {
                    window.dismiss();
                    FeedUtils.showAlertDialog(this,
                            "Are you sure to cancel event?",
                            R.drawable.icon_delete_header,
                            getResources().getColor(R.color.logout_header), (View v1) -> {
                                sendEventAction("cancel");
                                FeedUtils.currentDialog.hide();
                            });
                });
    }

    // Check-in opens checkin_open minutes (default 30) before the start
    boolean isAfterCheckinOpen(String startDate) {
        Date eventStartDate = ServerDateUtils.parseUtcDate(startDate,
                "dd-MM-yyyy HH:mm:ss");
        Date currentDate = Calendar.getInstance().getTime();
        int time = event.getValue().getCheckin_open() == null ? 30 : event.getValue()
                .getCheckin_open();
        time = time * -1;
        Calendar localTime = Calendar.getInstance();
        localTime.setTime(eventStartDate);
        localTime.add(Calendar.MINUTE, time);
        return currentDate.after(localTime.getTime());
    }

    /**
     * The action is a path segment, e.g. "delete" gives
     * feeds/<accountId>/<userId>/<eventId>/delete/; any action other than "delete" shows the
     * "Cancelling..." message.
     */
    public void sendEventAction(String action) {

        JSONObject jsonObject = new JSONObject();
        String url = AppConstants.websiteUrl + "feeds/"
                + accountDetails.optString("accountId") + "/"
                + accountDetails.optString("userId") + "/" + eventId + "/"
                + action + "/";
        AppHelper.putJsonValue(jsonObject, "url", url);
        if (action.equals("delete")) {
            showProgressDialog("Deleting...");
        } else {
            showProgressDialog("Cancelling...");
        }
        new ServerRequestTask(getApplicationContext(), (data, status) -> {
            if (status == HttpURLConnection.HTTP_OK) {
                JSONObject reply = AppHelper.parseJsonObject(data);
                if (reply.optBoolean("success")) {
                    // Observers are removed before EventActionTask runs, so later changes to the
                    // local row no longer reach eventObserver, whose null branch would call
                    // fetchEventFromServer again.
                    event.removeObservers(this);
                    new EventActionTask(this, action).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
            // The dialog is dismissed whatever the status, including on failure.
            dismissProgressDialog();
        }, 1, accountDetails.optString("accountId")).execute(jsonObject);
    }

    /**
     * The local event shadows the field of the same name, so everything in this method reads the
     * passed model and not the LiveData.
     */
    private void bindEvent(EventPostModel eventPostModel) {
        if (eventPostModel != null) {

            final EventPostModel event = eventPostModel;
            contentLayout.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);
            eventName.setText(event.getName());
            // With a location name the text reads "name, address"; without one only the address is
            // shown; with no location the previous text stays.
            if (event.getLocation() != null) {
                if (event.getLocation().getName() == null)
                    location.setText(event.getLocation().getAddress());
                else
                    location.setText(event.getLocation().getName() + ", "
                            + event.getLocation().getAddress());

            }
            title.setText(event.getName());

            // Example: a start_date whose day is 05 and month is 03 shows "05" and "Mar"; if
            // parsing fails, the exception is only printed and both labels keep their earlier
            // text.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "dd-MM-yyyy HH:mm:ss", Locale.US);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.US);
            try {
                eventDay.setText(new SimpleDateFormat("dd", Locale.US)
                        .format(sdf.parse(event.getStart_date())));
                eventMonth.setText(monthFormat.format(sdf.parse(event.getStart_date())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateGoingLayout(event);
            if (event.getStatus() != null) {
                // "going" is shown as a literal string, while "maybe" and "ngoing" use string
                // resources; any other status falls back to the "are you going" prompt.
                switch (event.getStatus()) {
                    case "going":
                        actionText.setText("going");
                        break;
                    case "maybe":
                        actionText.setText(getString(R.string.status_maybe));
                        break;
                    case "ngoing":
                        actionText.setText(getString(R.string.status_not_going));
                        break;
                    default:
                        actionText.setText(getString(R.string.are_you_going));
                        break;
                }
            } else {
                actionText.setText(getString(R.string.are_you_going));
            }
            List<String> imageArray = event.getImages();
            if (imageArray != null && imageArray.size() > 0) {
                ImageLoader.loadImage(imageArray.get(0), eventImage);
            } else {
                eventImage.setImageResource(R.drawable.default_event);
            }

            // A canceled or disabled event hides invite, disables the RSVP section and drops the
            // check-in listener, though updateCheckinButton below still sets the button's
            // visibility.
            if (event.getCanceled() || event.getDisabled()) {
                inviteButton.setVisibility(View.INVISIBLE);
                actionSection.setEnabled(false);
                checkinButton.setOnClickListener(null);
            } else if (event.getOwner().get_id().equals(getUserId())) {
                inviteButton.setVisibility(View.VISIBLE);
            }

            // The waiting-list label appears only when seat limits are on and at least one person
            // is waiting.
            if (event.getSeat_limit_enabled() != null
                    && event.getSeat_limit_enabled()
                    && event.getWaiting_list_count() != null
                    && event.getWaiting_list_count() > 0) {
                waitlist.setVisibility(View.VISIBLE);

                waitlist.setText(getString(R.string.waiting_list_count, event.getWaiting_list_count()));
            } else {
                waitlist.setVisibility(View.GONE);
            }
            // A checked-in user can no longer change RSVP: the section's listener is removed and
            // its label replaced.
            if (event.getUser_checkin_status() != null && event.getUser_checkin_status().equals("checkin")) {
                inviteButton.setVisibility(View.GONE);
                actionSection.setOnClickListener(null);
                actionText.setText(getString(R.string.checked_in));
                image.setVisibility(View.GONE);
            }
            updateCheckinButton();
        }
    }

    /**
     * The layout shows only when all hold: an event type other than "members_only", a manager
     * user, an event not canceled, and status "going".
     */
    private void updateGoingLayout(EventPostModel event) {
        if (event.getEvent_type() != null && !event.getEvent_type().getType().equals("members_only") && isManager
                && !event.getCanceled() && event.getStatus() != null && event.getStatus().equals("going")) {
            goingLayout.setVisibility(View.VISIBLE);
        } else {
            goingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True while now is still earlier than start minus checkin_open minutes (30 when unset), e.g.
     * before 09:30 for a 10:00 start.
     */
    private boolean isBeforeCheckinWindow(String startDate) {
        Date eventStartDate = ServerDateUtils.parseUtcDate(startDate,
                "dd-MM-yyyy HH:mm:ss");
        Date currentDate = Calendar.getInstance().getTime();
        int time = event.getValue().getCheckin_open() == null ? 30 : event.getValue()
                .getCheckin_open();
        time = time * -1;
        Calendar localTime = Calendar.getInstance();
        localTime.setTime(eventStartDate);
        localTime.add(Calendar.MINUTE, time);
        return currentDate.before(localTime.getTime());
    }

    /**
     * A zero offset means fully expanded and changes nothing; an offset whose absolute value
     * equals the total scroll range means fully collapsed and fades the title in over 300 ms; any
     * offset in between fades it out.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset represents how far the view has scrolled
        if (verticalOffset == 0) {

        } else if (Math.abs(verticalOffset)
                - appBarLayout.getTotalScrollRange() == 0) {
            //  Collapsed
            if (!titleVisible) {
                title.setVisibility(View.VISIBLE);
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(300);
                title.startAnimation(fadeIn);
                titleVisible = true;
            }
        } else {
            if (titleVisible) {
                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(300);
                title.startAnimation(fadeOut);
                // The listener is attached after startAnimation but before the first frame runs,
                // so it still receives the animation's callbacks.
                fadeOut.setAnimationListener(new EventAnimationListener(this));
                titleVisible = false;
            }
        }
    }

    /**
     * Static so that other screens can open the same RSVP menu for any event model; the adapter is
     * refreshed after the model has been changed in place.
     */
    public static void showStatusMenu(Context context, final EventPostModel event, String accountId, View v,
                                      RecyclerView.Adapter adapter) {
        PopupMenu popup = new PopupMenu(context, v);
        popup.setOnMenuItemClickListener(item -> {
            // Without a network connection no status is changed and only a toast is shown.
            if (mobi.calrono.app.core.NetworkUtils.isNetworkAvailable(context)) {
                switch (item.getItemId()) {
                    case R.id.going:
                        setEventStatus(context, "going", event, accountId);
                        break;
                    case R.id.maybe:
                        setEventStatus(context, "maybe", event, accountId);
                        break;
                    case R.id.notGoing:
                        setEventStatus(context, "ngoing", event, accountId);
                        break;
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(
                        context,
                        context.getString(R.string.network_conn_problems),
                        Toast.LENGTH_LONG).show();
            }
            return true;
        });
        popup.inflate(R.menu.feed_popup_event);
        popup.show();

    }

    /**
     * Updates the model optimistically: choosing the current status returns early; otherwise the
     * old status's count drops and the new one's rises. Example: "maybe" to "going" turns maybe 4
     * and going 10 into 3 and 11. "ngoing" has no counter, so it only decrements.
     */
    public static void setEventStatus(Context context, String status, EventPostModel event, String accountId) {
        String action = status;
        if (action.equals(event.getStatus()))
            return;
        if (event.getStatus() != null) {
            switch (event.getStatus()) {
                case "going":
                    event.setGoing_count(event.getGoing_count() - 1);
                    break;
                case "maybe":
                    event.setMaybe_count((event.getMaybe_count() - 1));
                    break;
            }
        }
        event.setStatus(status);
        switch (status) {
            case "going":
                event.setGoing_count(event.getGoing_count() + 1);
                break;
            case "maybe":
                event.setMaybe_count(event.getMaybe_count() + 1);
                break;
        }

        // The local save is started before the server request, so the model changes in the
        // database even if the request later fails; EventPostCallback handles the reply.
        new SaveEventPostTask(context, event).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        JSONObject jsonObject = new JSONObject();
        JSONObject requestParams = new JSONObject();
        AppHelper.putJsonValue(requestParams, "_id", event.getId());
        AppHelper.putJsonValue(requestParams, "action", action);
        AppHelper.putJsonValue(jsonObject, "url", AppConstants.websiteUrl + "feeds/" + "event" + "/action/");
        AppHelper.putJsonValue(jsonObject, "data", requestParams);
        new HttpRequestTask(context, new EventPostCallback(event, context),
                2, accountId).execute(jsonObject);
    }

    /**
     * Open if strictly after start minus checkin_open and strictly before end plus checkin_close,
     * each defaulting to 30 minutes; e.g. 10:00 to 12:00 gives a window from 09:30 to 12:30, with
     * both endpoints excluded.
     */
    final boolean isWithinCheckinWindow(String startDate, String endDate) {
        Date eventStartDate = ServerDateUtils.parseUtcDate(startDate,
                "dd-MM-yyyy HH:mm:ss");
        Date eventEndDate = ServerDateUtils.parseUtcDate(endDate,
                "dd-MM-yyyy HH:mm:ss");
        Date currentDate = Calendar.getInstance().getTime();
        int startTime = event.getValue().getCheckin_open() == null ? 30 : event.getValue()
                .getCheckin_open();
        startTime = startTime * -1;
        int endTime = event.getValue().getCheckin_close() == null ? 30 : event.getValue()
                .getCheckin_close();
        Calendar localTime = Calendar.getInstance();
        localTime.setTime(eventStartDate);
        localTime.add(Calendar.MINUTE, startTime);
        Date openTime = localTime.getTime();
        localTime.setTime(eventEndDate);
        localTime.add(Calendar.MINUTE, endTime);
        Date closeTime = localTime.getTime();
        return currentDate.after(openTime) && currentDate.before(closeTime);
    }

    /**
     * Only a "commented" action opens the comments screen on top of this one; other actions just
     * show the event.
     */
    private void handleNotification(JSONObject json) {
        String type = json.optString("action");
        if (type.equalsIgnoreCase("commented")) {
            Intent intent = new Intent(this, FeedCommentsActivity.class);
            intent.putExtra("accountDetailsDto", accountDetails.toString());
            intent.putExtra("position", 0);
            intent.putExtra("comment_count", 0);
            intent.putExtra("_id", json.optString("_id"));
            intent.putExtra("disabled", false);
            startActivity(intent);
        }

    }

    /**
     * Sends the selected users to feeds/add-members/ and, without waiting for the reply, adds
     * their number to invited_count and saves the model; e.g. 3 invited plus 2 selected gives 5. A
     * null count is treated as 0.
     */
    private void addMembers(Intent intent) {
        JSONArray invitees = AppHelper.parseJsonArray(intent
                .getStringExtra("selected_users"));
        JSONObject dataObj = new JSONObject();
        JSONObject urlObj = new JSONObject();
        AppHelper.putJsonValue(dataObj, "_id", event.getValue().getId());
        AppHelper.putJsonValue(dataObj, "type", "event");
        AppHelper.putJsonValue(dataObj, "members", invitees);
        AppHelper.putJsonValue(urlObj, "data", dataObj);
        AppHelper.putJsonValue(urlObj, "url", AppConstants.websiteUrl
                + "feeds/add-members/");

        new HttpRequestTask(getApplicationContext(), (data, status) -> {
            if (status == HttpURLConnection.HTTP_OK) {
                JSONObject jsonObject = AppHelper.parseJsonObject(data);
                if (jsonObject.optBoolean("success")) {

                }
            }
        }, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlObj);
        int count = event.getValue().getInvited_count() == null ? 0 : event.getValue().getInvited_count();
        count += invitees.length();
        event.getValue().setInvited_count(count);
        new EventDetailsSaveTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts the coordinates and action to feeds/event/checkin/ and changes the open progress
     * dialog's message; EventDetailsCheckinCallback handles the reply.
     */
    final void checkIn(double lat, double lng, String action) {
        String url = AppConstants.websiteUrl + "feeds/event/checkin/";
        JSONObject requestParams = new JSONObject();
        JSONObject urlObj = new JSONObject();
        AppHelper.putJsonValue(requestParams, "_id", eventId);
        AppHelper.putJsonValue(requestParams, "latitude", lat);
        AppHelper.putJsonValue(requestParams, "longitude", lng);
        AppHelper.putJsonValue(requestParams, "action", action);
        AppHelper.putJsonValue(urlObj, "url", url);
        AppHelper.putJsonValue(urlObj, "data", requestParams);
        updateProgressMessage("wait");
        new HttpRequestTask(getApplicationContext(),
                new EventDetailsCheckinCallback(this), 2,
                getAccountId()).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, urlObj);
    }

    /**
     * A fixed pager over the list from createFragments; titles come from tabTitles, so the list
     * and that array must stay the same length and order.
     */
    class EventPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public EventPagerAdapter(androidx.fragment.app.FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than throwing.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
