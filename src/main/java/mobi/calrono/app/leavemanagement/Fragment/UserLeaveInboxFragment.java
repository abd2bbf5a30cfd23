/*
 * Shows a list of leave requests, either the user's own or, in manager view, those of reportees,
 * and opens an animated detail panel for a tapped row. Data comes from the server when the network
 * is up and from the local database under the key "UserLeaveInbox" when it is not. New leave and
 * comp-off applications are added to the list at once and tracked by a temp_id in pendingLeaves,
 * until the server reply fills in their _id and version or marks them as errors. onCreateView
 * binds views from both this fragment and the activity's detail fragment before any request
 * starts. Most shared state lives on LeaveActivity: detailOpen, touchEnabled, selectedView, detail
 * geometry and the leave balances.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.AppSyncHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.leavemanagement.ApplyCompOffActivity;
import mobi.calrono.app.leavemanagement.ApplyLeaveActivity;
import mobi.calrono.app.leavemanagement.LeaveActivity;
import mobi.calrono.app.leavemanagement.LeaveDateUtils;
import mobi.calrono.app.leavemanagement.ViewResizeAnimation;
import mobi.calrono.app.leavemanagement.adapter.LeaveBaseAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes many public fields of LeaveActivity, including inboxFragment, mainLayout,
 * detailOpen, selectedView, detailHeight and detailBottom. getActivity() must therefore be a
 * LeaveActivity, and its detailFragment must already have a view when onCreateView runs.
 */
public class UserLeaveInboxFragment extends Fragment {


    LeaveActivity activity;
    /**
     * The row opened by openLeaveDetail, taken from adapter.items at selectedPosition.
     * bindLeaveDetails and fadeContent both read it, so it must be set before either runs.
     */
    public JSONObject selectedLeave;


    public SwipeRefreshLayout swipeRefresh;

    /**
     * Newly applied leaves keyed by temp_id. submitLeave's callback writes _id and version into
     * the entry named by the server's temp_id, and showLeaveError sets that entry's status to
     * "error".
     */
    public HashMap<String, JSONObject> pendingLeaves = new HashMap<>();

    /**
     * Its items JSONArray is the list's data source. Each place here that replaces or edits items
     * then calls notifyDataSetChanged to redraw.
     */
    public LeaveBaseAdapter adapter;

    /**
     * Full display size in pixels, filled by readScreenSize. openLeaveDetail passes it to
     * ViewResizeAnimation as the size the detail panel grows to.
     */
    int screenWidth, screenHeight;
    /**
     * Milliseconds. Other durations come from it: 350 - 200 = 150 ms for the content fades, 350 +
     * 150 = 500 ms for the notification fade-in, and 350 / 3 = 116 ms (integer division) for the
     * list zoom-out.
     */
    int animationDuration = 350;





    /*******************Applying Filter************************/


    public JSONArray filterLeaveTypes = new JSONArray(), filterStatuses = new JSONArray();

    /**
     * Holds the "leaves" array from the last successful fetchAppliedLeaves reply, the same content
     * handed to activity.setLeaveBalances.
     */
    JSONArray leaves;
    /**
     * Set from activity.hasActiveFilter in applyFilter and reset to false after each successful
     * fetchAppliedLeaves. updateFilterState pushes it to the activity, and hasVisibleLeaves reads
     * it.
     */
    boolean filtered = false;

    TextView infoText, addInfoText, leaveTypeText, fromDateText, toDateText, fromSessionText, toSessionText, durationText, noteText, statusText, noteHeadText, fromDateHeadText, toDateHeadText, rejectText, rejectHeadText, durationDayText, appliedDateText;
    RelativeLayout cancelLayout, approverNoteLayout, durationLayout;
    LinearLayout bottomLayout, contentSection, rejectSection;
    public FloatingActionButton addButton, compOffButton;
    public FloatingActionMenu actionMenu;
    Button cancelButton;
    View rootView, detailView, emptyDataImage, horizontalDivider;
    ListView listView;
    ImageView emptyImage;
    FrameLayout frameLayout;
    ScrollView scrollView;
    /**
     * leaveStatus is set by bindLeaveDetails and read by fadeContent. query is the search text
     * last passed to applyFilter.
     */
    String leaveStatus, query;
    RelativeLayout patchLayout;
    /**
     * Index into adapter.items of the row open in the detail panel. buildCancelLeaveRequest reads
     * the leave at this index.
     */
    public int selectedPosition;


    public boolean loading;

    /** The list's scroll offset at the last scroll event, and the largest one reached while scrolling down (ScrollHideListener). */
    int pendingCount, scrollOffset;

    /** The menu item that offers a reload (ReloadClickListener shows it). */
    android.view.MenuItem reloadHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment manager attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.activity_user_leave_inbox, null, false);

        // Order matters. bindViews must come first because every later step uses the bound views.
        // setupList registers this fragment on the activity before refreshLeaves starts any
        // request. applyColors runs after bindViews, so its 50 dp refresh target replaces the 80
        // dp one set there.
        bindViews();
        showLoading();
        setupList();
        readScreenSize();
        refreshLeaves();
        applyColors();
        setupListeners();
        return rootView;
    }

    /**
     * Looks up views in two trees: this fragment's rootView and activity.detailFragment's view, so
     * the detail fragment must have been created and laid out first. It also points
     * activity.mainLayout at the detail view's main layout and applies the theme's regular and
     * bold typefaces to the detail labels.
     */
    public void bindViews() {
        activity = (LeaveActivity) getActivity();
        addButton = (FloatingActionButton) rootView.findViewById(R.id.fab_btn);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        listView = (ListView) rootView.findViewById(R.id.rv_applied_leave);
        emptyImage = (ImageView) rootView.findViewById(R.id.emptyImage);
        infoText = (TextView) rootView.findViewById(R.id.info);
        addInfoText = (TextView) rootView.findViewById(R.id.addInfo);
        emptyDataImage = rootView.findViewById(R.id.empty_data_image);
        patchLayout = (RelativeLayout) rootView.findViewById(R.id.patch);
        detailView = activity.detailFragment.getView();
        cancelLayout = (RelativeLayout) activity.detailFragment.getView().findViewById(R.id.rlCancel);
        frameLayout = (FrameLayout) rootView.findViewById(R.id.frameLayout);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        cancelButton = (Button) activity.detailFragment.getView().findViewById(R.id.btn_cancel);

        rejectSection = (LinearLayout) activity.detailFragment.getView().findViewById(R.id.rejectSection);

        // This 80 dp end target is overwritten by the 50 dp call in applyColors later in
        // onCreateView.
        swipeRefresh.setProgressViewEndTarget(true, AppHelper.dpToPx(80, activity));

        bottomLayout = (LinearLayout) activity.detailFragment.getView().findViewById(R.id.bottomLayout);
        leaveTypeText = (TextView) detailView.findViewById(R.id.txt_leave_type);
        fromDateText = (TextView) detailView.findViewById(R.id.txt_from_date);
        toDateText = (TextView) detailView.findViewById(R.id.txt_todate);
        fromSessionText = (TextView) detailView.findViewById(R.id.txt_from_session);
        toSessionText = (TextView) detailView.findViewById(R.id.txt_to_session);
        durationText = (TextView) detailView.findViewById(R.id.txt_duration);
        noteText = (TextView) detailView.findViewById(R.id.txt_note);
        statusText = (TextView) detailView.findViewById(R.id.txt_status);
        fromDateHeadText = (TextView) detailView.findViewById(R.id.txtFromdateHead);
        toDateHeadText = (TextView) detailView.findViewById(R.id.txtTodateHead);
        noteHeadText = (TextView) detailView.findViewById(R.id.txtNoteHead);
        rejectText = (TextView) detailView.findViewById(R.id.tv_reject);
        rejectHeadText = (TextView) detailView.findViewById(R.id.tvRejectHd);
        durationDayText = (TextView) detailView.findViewById(R.id.txt_duration_day);
        durationLayout = (RelativeLayout) detailView.findViewById(R.id.rlDuration);
        appliedDateText = (TextView) detailView.findViewById(R.id.txt_applied_date);
        horizontalDivider = detailView.findViewById(R.id.horizontalDivider);
        bottomLayout = (LinearLayout) detailView.findViewById(R.id.bottomLayout);
        contentSection = (LinearLayout) detailView.findViewById(R.id.contentSection);
        approverNoteLayout = (RelativeLayout) detailView.findViewById(R.id.approver_note_layout);

        // openLeaveDetail paints this layout white each time a detail opens.
        activity.mainLayout = (RelativeLayout) detailView.findViewById(R.id.mainLayout);

        ((TextView) detailView.findViewById(R.id.txt_leave_type)).setTypeface(activity.themeHelper.typefaces.regular());
        ((TextView) detailView.findViewById(R.id.statusLbl)).setTypeface(activity.themeHelper.typefaces.regular());
        appliedDateText.setTypeface(activity.themeHelper.typefaces.regular());
        statusText.setTypeface(activity.themeHelper.typefaces.getBold());
        ((TextView) detailView.findViewById(R.id.txtDurtionHead)).setTypeface(activity.themeHelper.typefaces.regular());
        leaveTypeText.setTypeface(activity.themeHelper.typefaces.regular());
        fromDateHeadText.setTypeface(activity.themeHelper.typefaces.regular());
        fromSessionText.setTypeface(activity.themeHelper.typefaces.regular());
        toDateHeadText.setTypeface(activity.themeHelper.typefaces.regular());
        toSessionText.setTypeface(activity.themeHelper.typefaces.regular());
        noteHeadText.setTypeface(activity.themeHelper.typefaces.regular());
        noteText.setTypeface(activity.themeHelper.typefaces.getBold());

    }

    /**
     * Registering this fragment as activity.inboxFragment lets the comp-off listener start its
     * activity through it, so the result arrives in this fragment's onActivityResult. A null
     * divider removes the lines between rows.
     */
    private void setupList() {
        activity.inboxFragment = this;
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    private void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes without animation so that it is gone before the detail opens.
                actionMenu.close(false);
                // The detail opens 200 ms after the tap through LeaveItemClickRunnable, which
                // receives this fragment, the row position and the tapped row view.
                view.postDelayed(new LeaveItemClickRunnable(UserLeaveInboxFragment.this, position, view), 200);
            }
        });
        // Returning true consumes the touch, so the list neither scrolls nor reports clicks. While
        // a detail is open every touch is swallowed; otherwise touches are swallowed whenever
        // activity.touchEnabled is true.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (activity.detailOpen) {
                    return true;
                }
                return activity.touchEnabled;
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When online, a pull clears the filters and reloads from the server. When
                // offline, OfflineRefreshTask only rebinds the adapter and stops the spinner,
                // without loading new data.
                if (mobi.calrono.app.leavemanagement.NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    clearFilters();
                    refreshLeaves();
                } else {
                    new OfflineRefreshTask().execute();
                }

            }
        });
        // ScrollHideListener gets this fragment so it can reach the menu and list state.
        listView.setOnScrollListener(new ScrollHideListener(this));

    }

    private void clearFilters() {
        filterStatuses = new JSONArray();
        filterLeaveTypes = new JSONArray();
    }

    /**
     * Closes the menu with animation and, 50 ms later, opens ApplyLeaveActivity with the account
     * details, the leave-type balances and the current list as JSON strings. If the balance list
     * is null or empty, a toast is shown instead and nothing is started.
     */
    private View.OnClickListener createApplyLeaveListener() {
        return v -> {
            actionMenu.close(true);
            // let the menu close before opening the apply screen
            actionMenu.postDelayed(() -> {
                JSONArray leaveTypes = activity.balanceAdapter.items;
                if (leaveTypes != null && leaveTypes.length() > 0) {
                    Intent applyIntent = new Intent(activity, ApplyLeaveActivity.class);
                    applyIntent.putExtra("accountDetailsDto", activity.accountDetails.toString());
                    applyIntent.putExtra("mode", "apply");
                    applyIntent.putExtra("data", activity.balanceAdapter.items.toString());
                    // The whole current list is passed so the apply screen can see leaves already
                    // applied.
                    applyIntent.putExtra("user_data", adapter.items.toString());
                    startActivityForResult(applyIntent, LeaveActivity.applyLeaveRequestCode);
                    activity.overridePendingTransition(R.anim.apply_forward_up_animation_activity2, R.anim.apply_forward_down);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.leave_not_avail_error_msg, Toast.LENGTH_LONG).show();
                }
            }, 50);
        };
    }

    /**
     * Starts ApplyCompOffActivity with request code 5, which onActivityResult handles in its
     * comp-off branch. When activity.leaveTypeData is null, the click only closes the menu.
     */
    private View.OnClickListener createCompOffListener() {
        View.OnClickListener compOffListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                actionMenu.close(true);
                if (activity.leaveTypeData != null) {
                    Intent compOffIntent = new Intent(activity, ApplyCompOffActivity.class);

                    compOffIntent.putExtra("leave_type", activity.leaveTypeData.toString());
                    // Started through activity.inboxFragment, which setupList set to this
                    // fragment, so the result comes back here.
                    activity.inboxFragment.startActivityForResult(compOffIntent, 5);
                }

            }
        };
        return compOffListener;
    }

    /**
     * Works in two modes. With leaveTypeData, the menu expands to its add and comp-off buttons,
     * and patchLayout gets a PatchClickListener. Without it, tapping the main menu button goes
     * straight to the apply-leave screen. Called only after a successful own-leave fetch outside
     * manager view.
     */
    private void setupActionMenu() {
        actionMenu.setVisibility(View.VISIBLE);
        if (activity.leaveTypeData != null) {
            addButton.setOnClickListener(createApplyLeaveListener());
            compOffButton.setOnClickListener(createCompOffListener());
            patchLayout.setOnClickListener(new PatchClickListener(this));
        } else {
            actionMenu.setOnMenuButtonClickListener(createApplyLeaveListener());
        }
        actionMenu.setOnMenuToggleListener(new MenuFadeListener(this));
    }

    private void applyColors() {
        swipeRefresh.setProgressViewEndTarget(true, AppHelper.dpToPx(50, activity));
        // The refresh spinner cycles through these three colours. The menu and its two buttons use
        // the theme's accent colour.
        swipeRefresh.setColorSchemeColors(Color.rgb(18, 184, 95), Color.rgb(237, 56, 50), Color.parseColor("#ffbf00"));
        actionMenu.setMenuButtonColorNormal(activity.themeHelper.getAccentColor());
        addButton.setColorNormal(activity.themeHelper.getAccentColor());
        compOffButton.setColorNormal(activity.themeHelper.getAccentColor());
    }

    /**
     * In manager view, reportee leaves are fetched with no filters; otherwise the user's own
     * applied leaves are fetched.
     */
    final void refreshLeaves() {
        if (activity.managerView) {
            fetchReporteeLeaves(null);
        } else {
            fetchAppliedLeaves();
        }
    }


    /**
     * Uses the default display's pixel size, which becomes the detail panel's full-size target.
     */
    private void readScreenSize() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.screenWidth = displaymetrics.widthPixels;
        this.screenHeight = displaymetrics.heightPixels;
    }

    /**
     * Expands the tapped row into the detail panel. It marks detailOpen so the list's touch
     * listener swallows input, stores the position and view, and binds the leave fields. It then
     * hides the cancel controls and content so they can fade in later, places the panel over the
     * row and grows it to screen size over 350 ms. Meanwhile the list and toolbar fade out over
     * 116 ms. Does nothing when activity.detailFragment is null.
     */
    public void openLeaveDetail(View selectedView, int position) {

        if (activity.detailFragment != null) {

            activity.mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            activity.setHeaderVisible(true);
            actionMenu.setVisibility(View.INVISIBLE);
            activity.detailOpen = true;
            selectedPosition = position;
            activity.selectedView = selectedView;


            if (activity.detailFragment != null)
                activity.detailFragment.getView().setVisibility(View.VISIBLE);

            // optJSONObject gives null for an index outside adapter.items, and bindLeaveDetails
            // needs a non-null leave.
            selectedLeave = adapter.items.optJSONObject(position);

            bindLeaveDetails();

            LinearLayout layout = (LinearLayout) activity.detailFragment.getView().findViewById(R.id.contentLayout);
            cancelLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            horizontalDivider.setVisibility(View.INVISIBLE);
            AlphaAnimation anim = new AlphaAnimation(0.0f, 0.0f);

            layout.startAnimation(anim);
            layout.getChildAt(0).startAnimation(anim);
            cancelLayout.startAnimation(anim);
            // With a duration of 0, the content is hidden at once; fadeContent(true, …) later
            // shows it.
            fadeContent(false, 0);
            // The row height and detailBottom are stored on the activity with the rest of the
            // detail geometry.
            activity.detailHeight = selectedView.getHeight();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.detailFragment.getView().getLayoutParams();


            // The panel's top margin is set to the row's top inside the list, so the resize
            // animation starts from where the row is.
            params.topMargin = selectedView.getTop();

            activity.detailFragment.getView().setLayoutParams(params);

            // The row's bottom plus half its height. For example, a row at top 200 and height 120
            // gives 200 + 120 + 60 = 380.
            activity.detailBottom = selectedView.getTop() + selectedView.getHeight() + selectedView.getHeight() / 2;


            // A translation of zero distance: the set keeps the row in place for 350 ms and exists
            // so its end can be observed.
            TranslateAnimation trans = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f);
            trans.setDuration(animationDuration);

            AlphaAnimation selectedFadeOut = new AlphaAnimation(1f, 0f);
            selectedFadeOut.setDuration(animationDuration);

            AnimationSet animationSet = new AnimationSet(false);
            animationSet.setFillAfter(true);

            animationSet.addAnimation(trans);

            selectedView.startAnimation(animationSet);

            // Grows the detail view toward screenWidth by screenHeight, with a linear-out-slow-in
            // curve over animationDuration.
            ViewResizeAnimation resizeAnim = new ViewResizeAnimation(activity.detailFragment.getView(), screenWidth, screenHeight, 0, 0, 0, false);
            resizeAnim.setFillEnabled(true);
            resizeAnim.setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
            resizeAnim.setDuration(animationDuration);


            AlphaAnimation alpha = new AlphaAnimation(0f, 1f);

            alpha.setDuration(animationDuration - 200);

            AnimationSet set = new AnimationSet(false);
            set.setFillAfter(true);

            set.addAnimation(resizeAnim);


            activity.detailFragment.getView().startAnimation(set);


            // Attached after the animation has started; it still gets the end callback, because
            // the animation runs over later frames.
            animationSet.setAnimationListener(new FadeInAnimationListener(this));

            // When the screen was opened from a notification, the content fades in directly over
            // 500 ms (350 + 150).
            if (activity.fromNotification) {
                fadeContent(true, animationDuration + 150);
            }


            AlphaAnimation content_animation = new AlphaAnimation(0.0f, 1.0f);
            content_animation.setFillAfter(true);
            content_animation.setDuration(animationDuration - 200);
            // setAnimation rather than startAnimation: the 150 ms fade-in on the first content
            // child runs the next time that child is drawn.
            layout.getChildAt(0).setAnimation(content_animation);

            AlphaAnimation fadeIn = new AlphaAnimation(-1.0f, 1.0f);

            fadeIn.setFillAfter(true);
            fadeIn.setDuration(animationDuration + 100);

            activity.detailOpen = true;

            // fillAfter keeps the toolbar and list transparent once the 116 ms fade ends, until
            // something else changes them.
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setFillAfter(true);
            fadeOut.setDuration(animationDuration / 3);


            Animation zoomOut = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.list_zoom_out);

            AnimationSet animSet = new AnimationSet(false);
            animSet.addAnimation(zoomOut);
            animSet.addAnimation(fadeOut);


            animSet.setFillAfter(true);
            // On an AnimationSet, setDuration also applies to its children, so the zoom-out from
            // the resource runs for 116 ms too.
            animSet.setDuration(animationDuration / 3);

            swipeRefresh.startAnimation(animSet);

            activity.toolbarView.startAnimation(fadeOut);

            // The bottom layout shows in both views, but only the employee's own view gets the
            // cancel button. fadeContent later decides again from the leave status.
            if (! activity.managerView) {
                bottomLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            } else {

                bottomLayout.setVisibility(View.VISIBLE);

                cancelButton.setVisibility(View.GONE);
            }



        }
    }

    /**
     * Posts to the reportee-leaves endpoint, with the reply handled by LeaveListCallback, which
     * also gets the filters. Offline it does nothing at all. The "leave" and "status" values in
     * filters are strings that hold JSON arrays. When both parse to empty arrays, the method
     * stores the empty filters and returns without sending a request.
     */
    public void fetchReporteeLeaves(JSONObject filters) {
        if (mobi.calrono.app.leavemanagement.NetworkUtils.isNetworkAvailable(activity)) {

            JSONObject user_details = new JSONObject();
            JSONObject request = new JSONObject();

            AppHelper.putJsonValue(user_details, "userId", activity.userProfile.optString("_id"));

            if (filters != null) {

                JSONObject filter = buildFilters(filters);

                // The fragment's filter arrays are updated before the empty check, so they change
                // even when no request is sent.
                filterLeaveTypes = AppHelper.parseJsonArray(filters.optString("leave"));
                filterStatuses = AppHelper.parseJsonArray(filters.optString("status"));

                // For example, {"status":"[]","leave":"[]"} gives two empty arrays and returns
                // here; {"status":"[\"pending\"]","leave":"[]"} adds the filter and sends.
                if (filter.optJSONArray("status").length() != 0 || filter.optJSONArray("type").length() != 0) {
                    AppHelper.putJsonValue(user_details, "filters", filter);
                } else {
                    return;
                }

            }

            AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "leave/reportee/get-applied-leaves/");
            AppHelper.putJsonValue(request, "data", user_details);
            new HttpRequestTask(this.getContext(), new LeaveListCallback(this, filters), 0x2, activity.getAccountId()).execute(request);
        }
    }


    /**
     * Renames the input's "leave" key to "type" for the request, and keeps "status". Both values
     * are parsed from JSON-array strings. The local leaves shadows the field of the same name.
     */
    private JSONObject buildFilters(JSONObject filters) {
        JSONObject JFilters = new JSONObject();


        JSONArray statuses = AppHelper.parseJsonArray(filters.optString("status"));
        JSONArray leaves = AppHelper.parseJsonArray(filters.optString("leave"));
        AppHelper.putJsonValue(JFilters, "status", statuses);

        AppHelper.putJsonValue(JFilters, "type", leaves);

        return JFilters;
    }

    /**
     * Posts the user's cached leave, holiday and workday profile ids (per account, via stripToIds)
     * along with the leave profile id and version. A reply with success=true carries the leaves in
     * "result" and the balances in "leaves". A reply without success may carry newer profile
     * arrays instead. When offline, rows come from the local database.
     */
    public void fetchAppliedLeaves() {
        if (mobi.calrono.app.leavemanagement.NetworkUtils.isNetworkAvailable(activity)) {
            try {
                JSONObject obj = new JSONObject();
                JSONObject user_details = new JSONObject();

                JSONArray leaveProfiles = DataCache.getJsonArray(activity, "leaveProfiles_" + activity.accountDetails.optString("accountId"));
                JSONArray holidayProfiles = DataCache.getJsonArray(activity, "holidayProfiles_" + activity.accountDetails.optString("accountId"));
                JSONArray workdayProfiles = DataCache.getJsonArray(activity, "workdayProfiles_" + activity.accountDetails.optString("accountId"));
                // The cache keys end in the account id, so each account keeps its own profile
                // lists.
                user_details.put("leaveProfiles", AppHelper.stripToIds(leaveProfiles));
                user_details.put("holidayProfiles", AppHelper.stripToIds(holidayProfiles));
                user_details.put("workdayProfiles", AppHelper.stripToIds(workdayProfiles));
                user_details.put("profile_id", activity.leaveProfileId);
                user_details.put("version", activity.leaveProfileVersion);

                user_details.put("user_id", activity.accountDetails.optString("userId"));
                user_details.put("accountId", activity.accountDetails.optString("accountId"));
                obj.put("url", AppConstants.websiteUrl + "leave/get-applied-leaves/");
                obj.put("data", user_details);

                ServerRequestTask myJobsTask = new ServerRequestTask(activity.getApplicationContext(), (result, statusCode) -> {
                    // Any code other than 200 leaves the list as it was and the refresh
                    // indicator running.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        JSONObject response = AppHelper.parseJsonObject(result);
                        if (response.optBoolean("success")) {
                            try {
                                // The server rows are written to the database first and then read
                                // back through getCachedLeaves, so the list always shows the
                                // cached form rather than the raw reply.
                                JSONArray appliedLeaves = AppHelper.parseJsonArray(response.optString("result"));
                                activity.setLeaveBalances(AppHelper.parseJsonArray(response.optString("leaves")));
                                if (! activity.managerView) {
                                    // The action menu, hidden by showLoading, is shown again only
                                    // outside manager view.
                                    setupActionMenu();
                                }
                                DatabaseHelper.getInstance(activity.getApplicationContext()).insertLeaveData(appliedLeaves, "UserLeaveInbox", activity.accountDetails.optString("accountId"));
                                leaves = AppHelper.parseJsonArray(response.optString("leaves"));
                                swipeRefresh.setRefreshing(false);
                                JSONArray cachedLeaves = activity.getCachedLeaves("UserLeaveInbox", null);
                                // If the cache read returns nothing, the adapter keeps its
                                // previous items.
                                if (cachedLeaves.length() != 0) {
                                    adapter.items = cachedLeaves;
                                    adapter.notifyDataSetChanged();
                                }
                                swipeRefresh.setRefreshing(false);
                                filtered = false;
                                // A non-empty list syncs the filter flag (now false) to the
                                // activity and clears the add hint; an empty one shows the empty
                                // state.
                                if (adapter.items.length() != 0) {
                                    updateFilterState();
                                    addInfoText.setText("");
                                } else {
                                    showEmptyState(true);
                                }
                                // opened from a notification: show the leave it refers to
                                if (activity.fromNotification) {
                                    // The leave id comes from the intent's "notification_data"
                                    // JSON. The first row with the same _id is opened, using a new
                                    // row view built by the adapter.
                                    String notifiedId = AppHelper.parseJsonObject(activity.getIntent().getStringExtra("notification_data")).optString("_id");
                                    for (int i = 0; i < adapter.items.length(); i++) {
                                        if (notifiedId.equals(adapter.items.optJSONObject(i).optString("_id"))) {
                                            View view = listView.getAdapter().getView(i, null, null);
                                            activity.showLoader(false);
                                            openLeaveDetail(view, i);
                                            break;
                                        }
                                    }
                                    // Notifications for the account are cleared whether or not a
                                    // matching row was found.
                                    AppHelper.clearNotifications(activity, activity.accountDetails.optString("accountId"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // the server sent newer profiles: store them and reload
                            boolean profilesUpdated = false;
                            if (response.has("leaveProfiles")) {
                                // Each profile key in the reply starts its own SaveProfilesTask,
                                // which merges the profiles in the background and then refreshes
                                // that profile set on the activity.
                                new SaveProfilesTask("leaveProfiles").execute(response.optJSONArray("leaveProfiles"));
                                profilesUpdated = true;
                            }
                            if (response.has("holidayProfiles")) {
                                new SaveProfilesTask("holidayProfiles").execute(response.optJSONArray("holidayProfiles"));
                                profilesUpdated = true;
                            }
                            if (response.has("workdayProfiles")) {
                                new SaveProfilesTask("workdayProfiles").execute(response.optJSONArray("workdayProfiles"));
                                profilesUpdated = true;
                            }
                            swipeRefresh.setRefreshing(false);
                            // One toast and one reload after 500 ms through RefreshRunnable,
                            // however many profile kinds changed. With no profile keys, the
                            // spinner simply stops.
                            if (profilesUpdated) {
                                Toast.makeText(activity, R.string.updating_leave_profiles, Toast.LENGTH_LONG).show();
                                swipeRefresh.postDelayed(new RefreshRunnable(this), 500);
                            }
                        }
                    }
                }, 0x2);
                myJobsTask.execute(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Offline path: the spinner stops and the rows stored under "UserLeaveInbox" are shown
            // through showLeaves.
            Toast.makeText(activity, "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
            swipeRefresh.setRefreshing(false);
            SwipeRefreshLayout swipe = this.swipeRefresh;
            if (swipe != null) {
                swipe.setRefreshing(false);
            }
            JSONArray leaves = DatabaseHelper.getInstance(activity.getApplicationContext()).getLeaveRequests("UserLeaveInbox");
            this.showLeaves(leaves);
            // If the activity has not loaded its leave cache yet, PlaceholderTask runs with this
            // fragment.
            if (! activity.leaveCacheLoaded) {
                new PlaceholderTask(this).execute(new Void[0x0]);
            }
        }
    }

    /**
     * Runs before any data arrives. The menu stays invisible until setupActionMenu shows it after
     * a successful fetch.
     */
    private void showLoading() {
        this.swipeRefresh.setVisibility(View.VISIBLE);
        this.swipeRefresh.setRefreshing(true);
        this.actionMenu.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the list's rows. The final showEmptyState call decides the visibility: the empty
     * image is shown for an empty array and hidden otherwise.
     */
    public void showLeaves(JSONArray leaves) {
        adapter.items = leaves;
        adapter.notifyDataSetChanged();
        showEmptyState(true);

        if (leaves.length() == 0) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
    }

    /**
     * The "apply leave" hint appears only outside manager view, because only employees get the add
     * button.
     */
    private void showEmptyState(boolean visible) {
        if (visible) {
            emptyDataImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.empty_leave);
            if (! activity.managerView) {
                addInfoText.setText("Tap  + button to apply leave");
            }
            this.infoText.setText("No data found! No leaves taken yet");
        } else {
            emptyDataImage.setVisibility(View.GONE);
        }
    }




    /**
     * && binds tighter than ||, so this is true whenever filtered is true, even for an empty list.
     * Otherwise it is true only when the adapter and its items exist and hold at least one row.
     * For example, filtered with 0 rows gives true; unfiltered with 0 rows gives false.
     */
    public boolean hasVisibleLeaves() {

        return adapter != null && adapter.items != null && ! filtered && adapter.items.length() > 0 || filtered;
    }

    /**
     * Shows the capitalized status and colours it by value. "approved-canceled" and "withdrawal"
     * share one colour and show the withdrawal string instead. Any other status keeps the previous
     * colour.
     */
    public void setStatusStyle(String status) {
        statusText.setText(FeedUtils.capitalize(status));
        switch (status) {
            case "approved":
                statusText.setTextColor(getResources().getColor(R.color.approved));
                break;
            case "rejected":
                statusText.setTextColor(getResources().getColor(R.color.rejected));
                break;
            case "canceled":
                statusText.setTextColor(getResources().getColor(R.color.cancelled));
                break;
            case "pending":
                statusText.setTextColor(getResources().getColor(R.color.pending));
                break;
            case "approved-canceled":
            case "withdrawal":
                statusText.setTextColor(getResources().getColor(R.color.approved_canceled));
                statusText.setText(R.string.withdrawal);
                break;
        }
    }

    /**
     * Fills the detail panel from selectedLeave, which must contain "type", "applied_from" and
     * "applied_to" objects, because their fields are read without a null check. Dates are stored
     * as text, reformatted by LeaveDateUtils, parsed as dd-MM-yyyy and shown as "EEE, dd MMM
     * yyyy".
     */
    public void bindLeaveDetails() {
        leaveTypeText.setText(selectedLeave.optJSONObject("type").optString("type"));
        leaveStatus = selectedLeave.optString("status");
        durationText.setText(selectedLeave.optString("duration"));
        // applied_on uses the same dd-MM-yyyy HH:mm:ss pattern that buildApplyLeaveRequest writes,
        // and is shown relative to now.
        Date appliedDate = AppHelper.parseDate(selectedLeave.optString("applied_on"), "dd-MM-yyyy HH:mm:ss");
        appliedDateText.setText(DateFormatter.formatRelative(appliedDate));
        setStatusStyle(selectedLeave.optString("status"));

        // Only durations above 1 are plural: 1.5 shows "days", while 1 and 0.5 show "day".
        if (selectedLeave.optDouble("duration") > 1) {

            durationDayText.setText(R.string.days);

        } else {
            durationDayText.setText(R.string.day);
        }

        Date formatted_fromdate = AppHelper.parseDate(LeaveDateUtils.formatStoredDate(selectedLeave.optJSONObject("applied_from").optString("date")), "dd-MM-yyyy");


        fromDateText.setText(AppHelper.formatDate(formatted_fromdate, "EEE, dd MMM yyyy"));
        // getSessionLabel returns null for an unknown half, which leaves the TextView empty.
        fromSessionText.setText(getSessionLabel(selectedLeave.optJSONObject("applied_from").optString("half")));

        Date formatted_todate = AppHelper.parseDate(LeaveDateUtils.formatStoredDate(selectedLeave.optJSONObject("applied_to").optString("date")), "dd-MM-yyyy");


        toDateText.setText(AppHelper.formatDate(formatted_todate, "EEE, dd MMM yyyy"));
        toSessionText.setText(getSessionLabel(selectedLeave.optJSONObject("applied_to").optString("half")));


        // A reason made only of spaces counts as empty and hides the reject section.
        if (! selectedLeave.optString("reject_reason").trim().equals("")) {
            rejectText.setText(selectedLeave.optString("reject_reason"));
            rejectSection.setVisibility(View.VISIBLE);
        } else {
            rejectSection.setVisibility(View.GONE);
        }
        // leave_reason is shown in approverNoteLayout, which is hidden when the reason is blank.
        if (! selectedLeave.optString("leave_reason").trim().equals("")) {
            noteText.setText(selectedLeave.optString("leave_reason"));

            approverNoteLayout.setVisibility(View.VISIBLE);
        } else {


            approverNoteLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds, but does not send, a cancel request for the row at selectedPosition, dated now in
     * dd-MM-yyyy HH:mm:ss. It also marks that row "updating" and, unless the leave is approved,
     * gives its duration back through updateBalance(…, true). Any exception, such as an index out
     * of range or a missing _id, is printed and null is returned.
     */
    public JSONObject buildCancelLeaveRequest() {
        try {
            Date currentTime = Calendar.getInstance().getTime();

            String appliedOn = AppHelper.formatDate(currentTime, "dd-MM-yyyy HH:mm:ss");
            JSONObject userDetails = new JSONObject();
            JSONObject selectObj = adapter.items.getJSONObject(selectedPosition);

            userDetails.put("leave_id", selectObj.get("_id"));
            userDetails.put("version", selectObj.optInt("version"));
            userDetails.put("user_id", activity.accountDetails.optString("userId"));
            userDetails.put("accountId", activity.accountDetails.optString("accountId"));
            userDetails.put("date", appliedOn);

            // The row is marked as updating in adapter.items before the request leaves.
            // UpdateLeaveTask sets the flag back to false when the result is applied.
            AppHelper.putJsonValue(adapter.items.getJSONObject(selectedPosition), "updating", true);

            JSONObject request = new JSONObject();

            request.put("url", AppConstants.websiteUrl + "leave/cancel-leave/");
            request.put("data", userDetails);

            JSONObject leave_type = new JSONObject();

            AppHelper.putJsonValue(leave_type, "type", selectObj.optJSONObject("type").optString("type"));
            AppHelper.putJsonValue(leave_type, "duration", selectObj.optDouble("duration"));

            // For example, a pending 2-day leave returns 2 days to its balance here; an approved
            // leave's balance is not touched.
            if (! selectObj.optString("status").equals("approved")) {

                activity.updateBalance(leave_type, true);
            }

            return request;

        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;

    }

    /**
     * The AsyncTask's onPostExecute runs later on the main thread, so this insert stores the rows
     * as they are before the update. UpdateLeaveTask then stores the updated rows with its own
     * insert.
     */
    public void applyLeaveUpdate(JSONObject leave) {
        new UpdateLeaveTask().execute(leave);
        DatabaseHelper.getInstance(activity.getApplicationContext()).insertLeaveData(adapter.items, "UserLeaveInbox", activity.accountDetails.optString("accountId"));
    }


    /**
     * With visible set, fades the content in over the given duration. The cancel controls appear
     * only for pending or approved leaves outside manager view; in manager view they stay hidden.
     * Without visible, the content, bottom bar, cancel button and divider are hidden at once and a
     * fade-out starts. Needs leaveStatus and selectedLeave to be set by bindLeaveDetails first.
     */
    public void fadeContent(boolean visible, int duration) {


        if (visible) {

            // One animation instance is shared by all the views that fade in together, so they
            // stay in step.
            AlphaAnimation animate = new AlphaAnimation(0.0f, 1.0f);
            animate.setDuration(duration);
            animate.setFillAfter(true);
            contentSection.startAnimation(animate);

            if (leaveStatus.equalsIgnoreCase("pending") || leaveStatus.equalsIgnoreCase("approved")) {

                if (activity.managerView) {
                    cancelButton.setVisibility(View.INVISIBLE);
                    cancelLayout.setVisibility(View.INVISIBLE);

                    horizontalDivider.setVisibility(View.INVISIBLE);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.VISIBLE);
                    cancelButton.startAnimation(animate);
                    cancelLayout.startAnimation(animate);

                    horizontalDivider.setVisibility(View.VISIBLE);
                }
            }

            // A leave with a non-blank reject reason fades that reason in and hides the divider
            // again, even if the cancel branch showed it.
            if (selectedLeave.has("reject_reason") && ! selectedLeave.optString("reject_reason").trim().equals("")) {

                rejectText.startAnimation(animate);
                rejectHeadText.startAnimation(animate);
                horizontalDivider.setVisibility(View.INVISIBLE);
            }
        } else {
            contentSection.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
            horizontalDivider.setVisibility(View.INVISIBLE);
            AlphaAnimation animate = new AlphaAnimation(1.0f, 0.0f);
            animate.setDuration(duration);
            animate.setFillAfter(true);
            contentSection.startAnimation(animate);


        }
    }

    /**
     * Maps "first", "second" and "full" to localized labels. Any other value gives null.
     */
    public String getSessionLabel(String type) {
        if (type.equals("first")) {
            return activity.getString(R.string.first_half);
        } else if (type.equals("second")) {
            return activity.getString(R.string.second_half);
        } else if (type.equals("full")) {
            return activity.getString(R.string.full_day);
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x1) {
            if (resultCode == 0x1) {

                // buildApplyLeaveRequest runs twice, and each call builds its own objects. The row
                // shown comes from the first call and the request sent from the second, so the
                // temp_id below goes only into the sent data.
                JSONObject newLeave = AppHelper.parseJsonObject(buildApplyLeaveRequest(data).optString("data"));
                JSONObject leaveRequest = buildApplyLeaveRequest(data);


                adapter.items = AppHelper.prependJsonObject(adapter.items, newLeave);

                adapter.notifyDataSetChanged();

                // temp_ids come from the database helper for leaves and from UUID.randomUUID for
                // comp-offs.
                String temp_id = DatabaseHelper.getInstance(activity.getApplicationContext()).generateUuid();

                AppHelper.putJsonValue(leaveRequest.optJSONObject("data"), "temp_id", temp_id);
                pendingLeaves.put(temp_id, newLeave);
                if (NetworkUtils.isConnected(activity)) {
                    submitLeave(leaveRequest, false);
                } else {
                    // Offline, the row just added at index 0 is marked "error" and nothing is sent
                    // from this method.
                    AppHelper.putJsonValue(adapter.items.optJSONObject(0), "status", "error");
                    Toast.makeText(activity, "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();

                }
                adapter.notifyDataSetChanged();
                emptyDataImage.setVisibility(View.GONE);


            }
        } else if (requestCode == 0x5) {
            if (resultCode == - 1) {

                // The comp-off data from the child screen is sent as it is, with only user_id and
                // accountId added.
                JSONObject newLeave = AppHelper.parseJsonObject(data.getStringExtra("data"));
                AppHelper.putJsonValue(newLeave, "user_id", activity.accountDetails.optString("userId"));
                AppHelper.putJsonValue(newLeave, "accountId", activity.accountDetails.optString("accountId"));
                JSONObject leaveRequest = new JSONObject();

                AppHelper.putJsonValue(leaveRequest, "url", AppConstants.websiteUrl + "leave/apply-leaves/");
                AppHelper.putJsonValue(leaveRequest, "data", newLeave);

                adapter.items = AppHelper.prependJsonObject(adapter.items, newLeave);

                adapter.notifyDataSetChanged();


                String temp_id = UUID.randomUUID().toString();

                AppHelper.putJsonValue(leaveRequest.optJSONObject("data"), "temp_id", temp_id);
                pendingLeaves.put(temp_id, newLeave);
                if (NetworkUtils.isConnected(activity)) {
                    submitLeave(leaveRequest, true);
                } else {
                    AppHelper.putJsonValue(adapter.items.optJSONObject(0), "status", "error");
                    Toast.makeText(activity, "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();

                }
                adapter.notifyDataSetChanged();
                emptyDataImage.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Sends an application. A regular leave is first deducted from the balance, while a comp-off
     * is not. On an HTTP 200 with success, the pending entry named by the reply's temp_id gets the
     * server _id and version + 1, and the list is saved to the database. Any other outcome marks
     * the entry as an error.
     */
    public void submitLeave(JSONObject leave, boolean isCompOff) {


        // "type" is read as a string and parsed, so it works whether the data holds an object or
        // its JSON text.
        JSONObject leave_type = AppHelper.parseJsonObject(leave.optJSONObject("data").optString("type"));

        if (! isCompOff) {

            AppHelper.putJsonValue(leave_type, "duration", leave.optJSONObject("data").optDouble("duration"));
            activity.updateBalance(leave_type, false);
        }

        ServerRequestTask applyTask = new ServerRequestTask(activity.getApplicationContext(), (result, statusCode, temp_id) -> {
            JSONObject jsonRes = AppHelper.parseJsonObject(result);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                if (jsonRes.optBoolean("success")) {

                    AppHelper.putJsonValue(pendingLeaves.get(jsonRes.optString("temp_id")), "_id", jsonRes.optString(AppConstants.idKey));

                    // For example, a server version of 1 is stored as 2.
                    AppHelper.putJsonValue(pendingLeaves.get(jsonRes.optString("temp_id")), "version", 1 + jsonRes.optInt("version"));

                    // The whole current list is written back to the database so the new ids
                    // persist.
                    DatabaseHelper.getInstance(activity.getApplicationContext()).insertLeaveData(adapter.items, "UserLeaveInbox", activity.accountDetails.optString("accountId"));
                    swipeRefresh.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                } else {
                    showLeaveError(temp_id, jsonRes);

                    // A rejected application can carry "leave_type", whose type and duration are
                    // passed to activity.updateBalance.
                    if (jsonRes.has("leave_type")) {
                        activity.updateBalance(jsonRes.optJSONObject("leave_type").optString("type"), jsonRes.optJSONObject("leave_type").optDouble("duration"));
                    }
                }
            } else {
                // Non-200 replies are handled like a rejection, but the leave_type balance
                // correction is skipped.
                showLeaveError(temp_id, jsonRes);
            }
            adapter.notifyDataSetChanged();
        }, 0x2, leave.optJSONObject("data").optString("temp_id"), activity.accountDetails.optString("accountId"));
        applyTask.execute(leave);
    }

    /**
     * Marks the pending leave with this temp_id as "error" and shows a generic failure toast. When
     * the reply has "applied_leave", that object is passed to updateBalance(…, false).
     */
    public void showLeaveError(String temp_id, JSONObject response) {
        AppHelper.putJsonValue(pendingLeaves.get(temp_id), "status", "error");

        Toast.makeText(activity, R.string.tech_glitch_msg, Toast.LENGTH_LONG).show();
        if (response.has("applied_leave")) {
            activity.updateBalance(response.optJSONObject("applied_leave"), false);
        }
    }

    /**
     * Turns the apply screen's "data" extra into an apply request. It adds one-element leave,
     * holiday and workday profile arrays using the activity's current ids and versions, and sets
     * logic "server", status "pending", version 1 and applied_on to now. Any exception, for
     * example a missing leave_reason or a non-numeric duration, is printed and null is returned.
     */
    public JSONObject buildApplyLeaveRequest(Intent data) {
        Date currentTime = Calendar.getInstance().getTime();

        String appliedOn = AppHelper.formatDate(currentTime, "dd-MM-yyyy HH:mm:ss");


        try {
            // Two separate parses of the same extra: leave is only read from, and userDetails is
            // extended and sent.
            JSONObject leave = new JSONObject(data.getStringExtra("data"));
            JSONObject leaveProfileObj = new JSONObject();
            JSONObject holidayObj = new JSONObject();
            JSONObject workdayObj = new JSONObject();

            JSONObject userDetails = AppHelper.parseJsonObject(data.getStringExtra("data"));

            leaveProfileObj.put("_id", activity.leaveProfileId);
            leaveProfileObj.put("version", activity.leaveProfileVersion);
            JSONArray leaveProfiles = new JSONArray();
            leaveProfiles.put(leaveProfileObj);
            userDetails.put("leaveProfiles", leaveProfiles);

            holidayObj.put("_id", activity.holidayProfileId);
            holidayObj.put("version", activity.holidayProfileVersion);
            JSONArray holidayProfiles = new JSONArray();
            holidayProfiles.put(holidayObj);
            userDetails.put("holidayProfiles", holidayProfiles);

            workdayObj.put("_id", activity.workdayProfileId);
            workdayObj.put("version", activity.workdayProfileVersion);
            JSONArray workdayProfiles = new JSONArray();
            workdayProfiles.put(workdayObj);
            userDetails.put("workdayProfiles", workdayProfiles);


            userDetails.put("logic", "server");
            userDetails.put("user_id", activity.accountDetails.optString("userId"));
            userDetails.put("accountId", activity.accountDetails.optString("accountId"));
            userDetails.put("leave_reason", leave.getString("leave_reason"));
            userDetails.put("applied_from", leave.optJSONObject("applied_from"));
            userDetails.put("applied_to", leave.optJSONObject("applied_to"));
            // The duration string is converted to a number; "1.5" becomes 1.5.
            userDetails.put("duration", Float.parseFloat(leave.getString("duration")));
            userDetails.put("status", "pending");
            userDetails.put("version", 1);

            userDetails.put("applied_on", appliedOn);


            JSONObject request = new JSONObject();

            request.put("url", AppConstants.websiteUrl + "leave/apply-leaves/");
            request.put("data", userDetails);

            return request;

        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;

    }


    /**************Apply Filter*****************/

    public void applyFilter(JSONObject filters) {
        filterLeaveTypes = AppHelper.parseJsonArray(filters.optString("leave"));
        filterStatuses = AppHelper.parseJsonArray(filters.optString("status"));
        query = filters.optString("query");

        JSONArray filteredJobsArray = activity.getCachedLeaves("UserLeaveInbox", query);
        adapter.items = filteredJobsArray;
        adapter.notifyDataSetChanged();
        filtered = activity.hasActiveFilter(filterLeaveTypes, filterStatuses);

        updateFilterState();
        if (filteredJobsArray.length() == 0) {

            emptyDataImage.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.INVISIBLE);
            emptyImage.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.empty_filter);
            addInfoText.setText("Sorry! No data found");
        } else {
            emptyDataImage.setVisibility(View.GONE);
        }

    }


    /**
     * Passes filtered to the activity, which shows or hides its own filter state.
     */
    public void updateFilterState() {
        activity.setFilterApplied(filtered);
    }

    /**
     * doInBackground does no work. onPostExecute runs on the main thread, sets the adapter again
     * so the list rebuilds its rows, and stops the refresh spinner.
     */
    class OfflineRefreshTask extends android.os.AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            return new String[0];
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);

            listView.setAdapter(adapter);
            swipeRefresh.setRefreshing(false);

        }
    }

    /**
     * Merges new profiles into local storage off the main thread through AppSyncHelper.mergeApps,
     * keyed by profile type. On the main thread it then asks the activity to reload the matching
     * profile set. Only the first array argument is used.
     */
    public class SaveProfilesTask extends AsyncTask<JSONArray, Void, Void> {

        String profileType;

        /**
         * The type must be "leaveProfiles", "holidayProfiles" or "workdayProfiles" for
         * onPostExecute to refresh anything.
         */
        SaveProfilesTask(String profile) {
            profileType = profile;
        }


        protected Void doInBackground(JSONArray... newProfiles) {
            new AppSyncHelper(activity).mergeApps(newProfiles[0], this.profileType);

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (profileType.equals("leaveProfiles")) {
                activity.refreshLeaveProfiles();
            } else if (profileType.equals("holidayProfiles")) {
                activity.refreshHolidayProfiles();
            } else if (profileType.equals("workdayProfiles")) {
                activity.refreshWorkdayProfiles();
            }
        }
    }


    /**
     * Only the first row whose _id equals the update's leave_id changes. Its status changes only
     * if the update has one, and its version always goes up by one. It changes adapter.items and
     * redraws in onPostExecute, on the main thread.
     */
    public class UpdateLeaveTask extends AsyncTask<JSONObject, Void, Void> {

        JSONObject update;

        @Override
        protected Void doInBackground(JSONObject... params) {

            // The background step only stores the argument. All the work happens in onPostExecute,
            // because it changes the adapter and redraws the list.
            update = params[0];
            return null;

        }

        protected void onPostExecute(Void sideJob) {

            super.onPostExecute(sideJob);

            JSONArray existingLeaves = adapter.items;

            for (int i = 0; i < existingLeaves.length(); i++) {

                // Matching compares the row's _id with the update's leave_id as strings. A row
                // with no _id reads as "".
                if (existingLeaves.optJSONObject(i).optString("_id").equals(update.optString("leave_id"))) {

                    if (update.has("status")) {

                        AppHelper.putJsonValue(existingLeaves.optJSONObject(i), "status", update.optString("status"));

                    }

                    AppHelper.putJsonValue(existingLeaves.optJSONObject(i), "updating", false);
                    AppHelper.putJsonValue(existingLeaves.optJSONObject(i), "version", existingLeaves.optJSONObject(i).optInt("version") + 1);

                    break;
                }
            }

            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity.getApplicationContext());
            adapter.loaded = false;
            adapter.notifyDataSetChanged();
            // Saves the rows to the database after the redraw is requested, so the stored copy
            // includes the new status, version and cleared updating flag.
            databaseHelper.insertLeaveData(adapter.items, "UserLeaveInbox", activity.accountDetails.optString("accountId"));

        }
    }
}
