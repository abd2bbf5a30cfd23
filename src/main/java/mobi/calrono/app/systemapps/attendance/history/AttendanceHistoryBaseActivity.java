/*
 * Base screen for attendance history: it binds the header, toolbar and a three-page pager for at
 * work, not at work and on leave, and turns raw break-up entries (login, pause and logout records
 * whose action_time reads "dd-MM-yyyy HH:mm:ss.SSS") into per-day summary objects. onCreate sets
 * the layout, binds views in createDialog and then themes them in onTimeSettingChanged. tabLayout
 * and the three fragments are only assigned in setupViewPager, so setupTabs, setTabTextColors and
 * both apply methods need it to have run first. groupSessionsByDay splits a flat entry list into
 * day summaries through buildDaySummary. mergeWithPreviousDay attaches newer entries to summaries
 * that already exist, so shifts that cross midnight stay together.
 */
package mobi.calrono.app.systemapps.attendance.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.InputTextView;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.app.util.NetworkSnackbarReceiver;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.ExtraColorsTheme;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses supply the page, month and tab behaviour through the abstract hooks, and reuse the
 * grouping and display helpers below.
 */
public abstract class AttendanceHistoryBaseActivity extends AttendanceBaseActivity {


    public boolean showLoader = true;
    public Context context;
    public  ImageView nextButton;
    public ImageView prevButton;
    public Toolbar toolbar;
    public LinearLayout profilePic;
    public InputTextView authorName;
    public TextView currentMonth;
    public InputTextView authorDesignation;
    public TextView title;
    public LinearLayout headerAuthorBlock;
    /**
     * The day or month being viewed, which starts at the current time; isToday and isCurrentMonth
     * compare incoming data against this calendar, not against the real clock.
     */
    public Calendar currentCalendar = Calendar.getInstance();
    public ViewPager viewPager;
    public HistoryPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    private ViewGroup headerContainer;
    public boolean dataLoaded = false;
    public JSONObject attendanceData;
    public View atWorkTab;
    public TextView atWorkLabel;
    public TextView atWorkCount;
    public View onLeaveTab;
    public View notAtWorkTab;
    public TextView notAtWorkLabel;
    public TextView notAtWorkCount;
    public TextView onLeaveLabel;
    public TextView onLeaveCount;
    /**
     * Static, so every instance shares one value; setupViewPager resets it to 0.
     */
    public static int selectedTab;
    public Activity activity;
    /**
     * List order sets the pager positions, and through setupWithViewPager the tab indices: 0 at
     * work, 1 not at work, 2 on leave.
     */
    public ArrayList<androidx.fragment.app.Fragment> pageFragments = new ArrayList<androidx.fragment.app.Fragment>();
    public AtWorkFragment workingDaysFragment;
    public NotAtWorkFragment notWorkingDaysFragment;
    public OnLeaveFragment onLeaveFragment;
    public String accountId;
    public DatabaseHelper database;
    public AttendanceHelper.ViewType viewType;
    /**
     * When true, applyWorkingDays passes working_days straight to the at-work fragment and skips
     * the background grouping task.
     */
    public boolean detailedView = false;
    public TextView retryButton;
    public RelativeLayout retryMessage;
    protected MenuItem optionsMenuItem;
    protected IntentFilter snackbarFilter;
    public View.OnClickListener prevClickListener = new PrevClickListener(this);
    public View.OnClickListener nextClickListener = new NextClickListener(this);

    public abstract void onPageChanged();

    protected abstract void onAttendanceLoaded(View view, JSONArray workingDays);

    public abstract void onMonthChanged();

    public abstract void onTabReselected();

    public abstract void checkAutoDateTime();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before createDialog's findViewById calls, and createDialog
        // must run before onTimeSettingChanged, which styles the toolbar and text views it binds.
        setContentView(R.layout.activity_breakup_base);
        createDialog();
        onTimeSettingChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling the receiver directly with an empty intent checks network state on every resume,
        // not only when a connectivity broadcast arrives. snackbarReceiver is created in
        // createDialog, which onCreate has already run.
        snackbarReceiver.onReceive(this, new Intent());
    }

    public void createDialog() {

        // The launching intent must carry a viewType extra; if getExtras returns null this line
        // throws NullPointerException.
        viewType = (AttendanceHelper.ViewType) getIntent().getExtras().get("viewType");
        context = this;
        // optString yields an empty string when accountDetails has no accountId.
        accountId = accountDetails.optString("accountId");

        nextButton = (ImageView) findViewById(R.id.next_btn);
        prevButton = (ImageView) findViewById(R.id.prev_btn);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        profilePic = (LinearLayout) findViewById(R.id.profile_pic);
        authorName = (InputTextView) findViewById(R.id.author_name);
        currentMonth = (TextView) findViewById(R.id.current_month);
        authorDesignation = (InputTextView) findViewById(R.id.author_designation);
        title = (TextView) findViewById(R.id.title);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        headerAuthorBlock = (LinearLayout) findViewById(R.id.header_author_block);
        retryButton = findViewById(R.id.retry_button);
        retryMessage = findViewById(R.id.retry_message);
        headerContainer = findViewById(R.id.headerLayout);

        nextButton.setOnClickListener(nextClickListener);
        prevButton.setOnClickListener(prevClickListener);
        snackbarReceiver = new NetworkSnackbarReceiver(this, R.id.root_layout, null);
        snackbarFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        setupToolbar();
    }

    private void setupToolbar() {
        // The title is hidden because the layout carries its own title view.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setNavigationOnClickListener(new BackClickListener(this));
    }

    public void setupTabs() {
        // setupWithViewPager has already made one tab per adapter page, so indices 0 to 2 exist;
        // with fewer pages getTabAt returns null and this loop throws.
        for (int i = 0; i < 3; i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.attnd_tab_layout);
        }
        atWorkTab = tabLayout.getTabAt(0).getCustomView();
        atWorkLabel = atWorkTab.findViewById(R.id.first_label);
        atWorkCount = atWorkTab.findViewById(R.id.second_label);
        atWorkLabel.setTypeface(timeManager.getRegularTypeface());
        atWorkLabel.setText("At work");
        notAtWorkTab = tabLayout.getTabAt(1).getCustomView();
        notAtWorkLabel = notAtWorkTab.findViewById(R.id.first_label);
        notAtWorkCount = notAtWorkTab.findViewById(R.id.second_label);
        notAtWorkLabel.setTypeface(timeManager.getRegularTypeface());
        notAtWorkLabel.setText("Not at work");
        onLeaveTab = tabLayout.getTabAt(2).getCustomView();
        onLeaveLabel = onLeaveTab.findViewById(R.id.first_label);
        onLeaveCount = onLeaveTab.findViewById(R.id.second_label);
        onLeaveLabel.setTypeface(timeManager.getRegularTypeface());
        onLeaveLabel.setText("On leave");
        // Tab 0 starts styled as selected, with the selected colour and medium typeface, which
        // matches selectedTab being 0; the other two tabs get regular typefaces.
        atWorkLabel.setTextColor(ContextCompat.getColor(context, R.color.attnd_monitor_text_selected));
        atWorkCount.setTextColor(ContextCompat.getColor(context, R.color.attnd_monitor_text_selected));
        atWorkLabel.setTypeface(timeManager.getMediumTypeface());
        notAtWorkLabel.setTypeface(timeManager.getRegularTypeface());
        onLeaveLabel.setTypeface(timeManager.getRegularTypeface());
        atWorkCount.setTypeface(timeManager.getMediumTypeface());
        notAtWorkCount.setTypeface(timeManager.getRegularTypeface());
        onLeaveCount.setTypeface(timeManager.getRegularTypeface());
    }


    public void setupViewPager() {

        selectedTab = 0;
        workingDaysFragment = new AtWorkFragment();
        notWorkingDaysFragment = new NotAtWorkFragment();
        onLeaveFragment = new OnLeaveFragment();
        // Fragments are appended in tab order, so pageFragments.get(i) always sits under tab i.
        pageFragments.add(workingDaysFragment);
        pageFragments.add(notWorkingDaysFragment);
        pageFragments.add(onLeaveFragment);

        pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // move the ViewPager to the selected tab
        viewPager.setCurrentItem(selectedTab);
        // With three pages a limit of 3 keeps every fragment alive, so the show methods can update
        // pages that are not on screen.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (TabLayout) this.findViewById(R.id.tab_selector);
        // The tabs are created from the adapter here, which is why setupTabs must come after this
        // line.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();

        // Page swipes go to TabPageChangeListener, which holds a reference to this activity.
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    public void onTimeSettingChanged() {
        // Runs at creation and again whenever the time setting changes, rebuilding the theme and
        // toolbar styler from scratch.
        super.onTimeSettingChanged();

        config = new ExtraColorsTheme(AttendanceHistoryBaseActivity.this);
        actionBarHelper = new ToolbarStyler(toolbar, config);
        getToolbar().setTitleTextColor(config.primaryColor);

        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        // mutate() gives this icon its own drawable state, so the colour filter does not tint
        // other users of the same drawable resource.
        getToolbar().getNavigationIcon().mutate().setColorFilter(config.getTextColor(), PorterDuff.Mode.SRC_ATOP);

        setupWindow();

        applyTypefaces();
    }

    private void applyTypefaces() {
        currentMonth.setTypeface(timeManager.getBoldTypeface());
        authorName.setTypeface(timeManager.getBoldTypeface());
        authorDesignation.setTypeface(timeManager.getRegularTypeface());

        authorName.setTextColor(config.primaryColor);
        authorDesignation.setTextColor(config.primaryColor);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the transition afterwards only picks the exit
        // animation.
        super.onBackPressed();
        openAttendanceScreen();
    }

    private void openAttendanceScreen() {
        // The exit transition depends on which view launched the screen: the manager view and the
        // other views use different pop directions.
        if (viewType == AttendanceHelper.ViewType.MANAGER_VIEW) {
            ActivityTransitions.popToBottom(activity);
        } else {
            ActivityTransitions.popToRight(activity);
        }
    }

    /**
     * The arguments map in order to the tabs at work, not at work and on leave, and each colours
     * both the label and the count.
     */
    public void setTabTextColors(int color1, int color2, int color3) {
        atWorkLabel.setTextColor(color1);
        atWorkCount.setTextColor(color1);
        notAtWorkLabel.setTextColor(color2);
        notAtWorkCount.setTextColor(color2);
        onLeaveLabel.setTextColor(color3);
        onLeaveCount.setTextColor(color3);
    }

    public boolean isSameMonth(Calendar calendar1, Calendar calendar2) {
        // Both sides use zero-based Calendar.MONTH, so comparing them directly is consistent; the
        // year must match as well.
        return (calendar1.get(Calendar.MONTH)) == calendar2.get(Calendar.MONTH) && calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    /**
     * Returns the action_time of the first login in the list, or null when the list is null or has
     * no login.
     */
    private String findLoginTime(JSONArray breakUps) {
        if (breakUps != null) {
            for (int count = 0; count < breakUps.length(); count++) {
                if (breakUps.optJSONObject(count).optString("action").equals("login")) {
                    return breakUps.optJSONObject(count).optString("action_time");
                }
            }
        }
        return null;
    }

    /**
     * Scans from the end, so it returns the most recent login object, or null when there is none.
     */
    private JSONObject findLastLogin(JSONArray breakUps) {
        if (breakUps != null) {
            for (int count = breakUps.length() - 1; count >= 0; count--) {
                if (breakUps.optJSONObject(count).optString("action").equals("login")) {
                    return breakUps.optJSONObject(count);
                }
            }
        }
        return null;
    }

    /**
     * Compares month-of-year only, so 15-01-2023 and 03-01-2024 count as the same month. A string
     * that does not match the pattern makes parseDateTime throw IllegalArgumentException.
     */
    private boolean isSameMonthTimestamp(String previousTimestamp, String currentTimestamp) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss.SSS");
        DateTime previousDate = dtf.parseDateTime(previousTimestamp);
        DateTime currentDate = dtf.parseDateTime(currentTimestamp);
        return previousDate.getMonthOfYear() == currentDate.getMonthOfYear();
    }

    /**
     * Compares day-of-year only, ignoring the year: 01-02-2023 and 01-02-2024 are both day 32, so
     * this returns true.
     */
    public static boolean isSameDayTimestamp(String previousTimestamp, String currentTimestamp) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss.SSS");
        DateTime previousDate = dtf.parseDateTime(previousTimestamp);
        DateTime currentDate = dtf.parseDateTime(currentTimestamp);
        return previousDate.dayOfYear().get() == currentDate.dayOfYear().get();
    }

    /**
     * Builds one day's summary from its entries. Location, coordinates and display_action come
     * from the last entry, while the date comes from the last login.
     */
    private JSONObject buildDaySummary(JSONArray breakUps) {
        SimpleDateFormat tsFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.US);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm aa", Locale.US);

        // The group must be non-empty, because optJSONObject(-1) returns null and the next line
        // would then throw; every caller in this class passes a group that already holds at least
        // one entry.
        JSONObject currentBreakUp = breakUps.optJSONObject(breakUps.length() - 1);
        JSONObject sessionDetails = new JSONObject();
        AppHelper.putJsonValue(sessionDetails, "display_location", currentBreakUp.optString("display_location"));
        AppHelper.putJsonValue(sessionDetails, "latitude", currentBreakUp.opt("latitude"));
        AppHelper.putJsonValue(sessionDetails, "longitude", currentBreakUp.opt("longitude"));
        AppHelper.putJsonValue(sessionDetails, "break_ups", breakUps);
        AppHelper.putJsonValue(sessionDetails, "display_action", currentBreakUp.optString("action"));
        JSONObject lastLogin = findLastLogin(breakUps);

        Date loginTimestampDate, actionDate;
        String displaySpan;
        long workedMinutes;
        try {
            // With no login in the group, the last entry's own time supplies the date.
            loginTimestampDate = tsFormatter.parse(lastLogin != null ? lastLogin.optString("action_time") : currentBreakUp.optString("action_time"));
            actionDate = tsFormatter.parse(currentBreakUp.optString("action_time"));
            // For a paused session the display time is the span since the pause, not a clock time,
            // and the worked minutes use computeSessionDuration instead of computeWorkedMinutes.
            if (currentBreakUp.optString("action").equals("pause")) {
                displaySpan = AttendanceMainActivity.formatDuration(AttendanceMainActivity.minutesSince(currentBreakUp.optString("action_time")));
                workedMinutes = AttendanceMainActivity.computeSessionDuration(breakUps);
            } else {
                displaySpan = timeFormatter.format(actionDate);
                workedMinutes = AttendanceMainActivity.computeWorkedMinutes(breakUps);
            }

            AppHelper.putJsonValue(sessionDetails, "working_time", Long.valueOf(workedMinutes));
            AppHelper.putJsonValue(sessionDetails, "total_time", AttendanceMainActivity.formatDuration(workedMinutes));
            AppHelper.putJsonValue(sessionDetails, "date", dateFormatter.format(loginTimestampDate));
            AppHelper.putJsonValue(sessionDetails, "display_time", displaySpan);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sessionDetails;
    }

    /**
     * Example: login 01-03 09:00, logout 01-03 18:00, login 02-03 09:00, pause 02-03 13:00 gives
     * the groups [login, logout] and [login, pause], which come back as the 02-03 summary followed
     * by 01-03. Only a login can open a new group, so a logout after midnight stays with the login
     * before it.
     */
    public JSONArray groupSessionsByDay(JSONArray breakUps) {
        JSONArray dayGroups = new JSONArray();
        JSONArray currentGroup = new JSONArray();
        String loginTimestamp = null;
        JSONObject currentBreakUp;
        for (int count = 0; count < breakUps.length(); count++) {
            currentBreakUp = breakUps.optJSONObject(count);
            // Null slots in the input are skipped, not grouped.
            if (currentBreakUp == null)
                continue;
            if (currentBreakUp.optString("action").equals("login")) {
                // The first login never splits because loginTimestamp is still null; later logins
                // split only when their day differs from the most recent login's day.
                if (loginTimestamp != null && !isSameDayTimestamp(loginTimestamp, currentBreakUp.optString("action_time"))) {
                    dayGroups.put(buildDaySummary(currentGroup));
                    currentGroup = new JSONArray();
                }
                // Updated on every login, so several logins on one day fall into one group.
                loginTimestamp = currentBreakUp.optString("action_time");
            }
            currentGroup.put(currentBreakUp);
        }
        // add the last day's group
        if (currentGroup.length() > 0)
            dayGroups.put(buildDaySummary(currentGroup));

        // reversed so that the newest day comes first
        return (JSONArray) AppHelper.reverseJsonArray(dayGroups);
    }

    /**
     * Recomputes an existing summary in place from its own break_ups, which must be non-empty.
     * Working time here always uses computeSessionDuration, whatever the last action is.
     */
    private void fillSessionDetails(JSONObject sessionDetails) {
        // The break_ups array is the same object the summary holds, so entries another caller
        // appended to it are included in the recomputation.
        JSONArray breakUps = sessionDetails.optJSONArray("break_ups");
        SimpleDateFormat tsFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.US);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm aa", Locale.US);
        long workingTime = AttendanceMainActivity.computeSessionDuration(breakUps);
        JSONObject currentBreakUp = breakUps.optJSONObject(breakUps.length() - 1);

        AppHelper.putJsonValue(sessionDetails, "display_location", currentBreakUp.optString("display_location"));
        AppHelper.putJsonValue(sessionDetails, "working_time", Long.valueOf(workingTime));
        AppHelper.putJsonValue(sessionDetails, "break_ups", breakUps);
        AppHelper.putJsonValue(sessionDetails, "total_time", AttendanceMainActivity.formatDuration(workingTime));
        AppHelper.putJsonValue(sessionDetails, "display_action", currentBreakUp.optString("action"));
        AppHelper.putJsonValue(sessionDetails, "latitude", currentBreakUp.opt("latitude"));
        AppHelper.putJsonValue(sessionDetails, "longitude", currentBreakUp.opt("longitude"));

        JSONObject lastLogin = findLastLogin(breakUps);
        Date loginDate, actionDate;
        String timeToDisplay;
        try {
            // The date falls back to the last entry's time when the group has no login.
            loginDate = tsFormatter.parse(lastLogin != null ? lastLogin.optString("action_time") : currentBreakUp.optString("action_time"));
            actionDate = tsFormatter.parse(currentBreakUp.optString("action_time"));
            timeToDisplay = currentBreakUp.optString("action").equals("pause") ? AttendanceMainActivity.formatDuration(AttendanceMainActivity.minutesSince(currentBreakUp.optString("action_time"))) : timeFormatter.format(actionDate);
            AppHelper.putJsonValue(sessionDetails, "date", dateFormatter.format(loginDate));
            AppHelper.putJsonValue(sessionDetails, "display_time", timeToDisplay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * previousDay holds summaries newest-first, and currentDay holds raw entries that are newer.
     * Entries either extend the newest summary's break_ups in place or form new day summaries, and
     * any new summaries are put in front of previousDay. The result is still newest-first.
     */
    JSONArray mergeWithPreviousDay(JSONArray previousDay, JSONArray currentDay) {

        JSONArray dayGroups = new JSONArray();
        // nightShiftLog is the newest summary, and breakUps is the array it holds, so putting
        // entries into currentGroup while not in cross-date mode grows that summary directly.
        JSONObject nightShiftLog = previousDay.optJSONObject(0);
        JSONArray breakUps = nightShiftLog.optJSONArray("break_ups");
        JSONObject firstLog = findLastLogin(breakUps);
        JSONObject lastLog = breakUps.optJSONObject(breakUps.length() - 1);
        // Cross-date mode starts fresh groups when the newest day ended with a logout and the
        // first new entry falls on a different day than that day's last login. Otherwise new
        // entries continue the open session.
        boolean crossDateMode = lastLog.optString("action").equals("logout") && !isSameDayTimestamp(currentDay.optJSONObject(0).optString("action_time"), firstLog.optString("action_time"));
        JSONArray currentGroup = crossDateMode ? new JSONArray() : breakUps;
        // When not in cross-date mode, new-day checks compare against the first login of the
        // existing group.
        String lastLoginTimestamp = findLoginTime(breakUps);
        if (crossDateMode) {
            lastLoginTimestamp = currentDay.optJSONObject(0).optString("action_time");
            if (!isSameMonthTimestamp(firstLog.optString("action_time"), currentDay.optJSONObject(0).optString("action_time"))) {
                // A new day in a different month than the last login merges nothing, and the
                // caller gets its own previousDay back unchanged.
                return previousDay;
            }
        }

        JSONObject currentBreakUp;
        for (int count = 0; count < currentDay.length(); count++) {
            currentBreakUp = currentDay.optJSONObject(count);
            if (currentBreakUp == null)
                continue;
            // The entry is added before the logout check, so each logout belongs to the group it
            // closes.
            currentGroup.put(currentBreakUp);
            if (currentBreakUp.optString("action").equals("logout")) {
                if (crossDateMode) {
                    // The closed group becomes nightShiftLog, and currentGroup is the array it
                    // holds. Because cross-date mode is now off, later entries extend this
                    // summary, and the final fillSessionDetails recomputes it.
                    nightShiftLog = buildDaySummary(currentGroup);
                    dayGroups.put(nightShiftLog);
                    crossDateMode = false;
                } else {
                    fillSessionDetails(nightShiftLog);
                    // An extended summary is recomputed and its office key dropped after every
                    // logout.
                    nightShiftLog.remove("office");
                }
                // Stop after the first logout whose month differs from the newest day's last entry
                // (a shift that ran past the month's end).
                if (!isSameMonthTimestamp(lastLog.optString("action_time"), currentBreakUp.optString("action_time"))) {
                    break;
                }
            }

            // Looks ahead one entry: a following login on a different day than lastLoginTimestamp
            // starts a new group.
            if (count < currentDay.length() - 1) {
                JSONObject nextBreakUp = currentDay.optJSONObject(count + 1);
                if (lastLoginTimestamp != null && nextBreakUp.optString("action").equals("login") && !isSameDayTimestamp(lastLoginTimestamp, nextBreakUp.optString("action_time"))) {
                    // A login in a later month than the newest day's last entry ends the merge, so
                    // that month's sessions are not merged.
                    if (!isSameMonthTimestamp(lastLog.optString("action_time"), nextBreakUp.optString("action_time")))
                        break;
                    currentGroup = new JSONArray();
                    lastLoginTimestamp = nextBreakUp.optString("action_time");
                    crossDateMode = true;
                }
            }
        }
        // An open cross-date group is summarised if it has entries; otherwise the extended newest
        // summary is recomputed in place.
        if (crossDateMode) {
            if (currentGroup.length() > 0)
                dayGroups.put(buildDaySummary(currentGroup));
        } else {
            fillSessionDetails(nightShiftLog);
            nightShiftLog.remove("office");
        }

        // New groups were collected oldest-first, so they are reversed and then followed by every
        // earlier summary, which keeps the whole list newest-first.
        dayGroups = (JSONArray) AppHelper.reverseJsonArray(dayGroups);
        if (dayGroups.length() > 0) {
            for (int count = 0; count < previousDay.length(); count++)
                dayGroups.put(previousDay.opt(count));
            previousDay = dayGroups;
        }
        // With no new groups this is the original previousDay, possibly with its first summary
        // updated in place.
        return previousDay;
    }

    private void loadWorkingDays(JSONArray workingDays) {
        BreakUpLoadTask breakUpLoadTask = new BreakUpLoadTask(this);
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks, not queued
        // behind them on the default serial executor.
        breakUpLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, workingDays);
    }

    public boolean isSameDay(Calendar calendarDate1, Calendar calendarDate2) {
        // Day-of-year plus year together identify a calendar day, unlike isSameDayTimestamp.
        return (calendarDate1.get(Calendar.DAY_OF_YEAR)) == calendarDate2.get(Calendar.DAY_OF_YEAR) && calendarDate1.get(Calendar.YEAR) == calendarDate2.get(Calendar.YEAR);
    }

    private boolean isToday(String attendanceDate) {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("dd-MM-yyyy");
        try {
            LocalDate dateToBeChecked = fmt.parseLocalDate(attendanceDate);
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // Formatting and then reparsing drops the time of day, so only the date part of
            // currentCalendar is compared.
            String currentDate = dateFormatter.format(currentCalendar.getTime());
            LocalDate currentDateToCompare = fmt.parseLocalDate(currentDate);
            if (!dateToBeChecked.equals(currentDateToCompare)) {
                return false;
            }
        } catch (Exception e) {
            // An unparsable date is only logged, and the method then returns true.
            e.printStackTrace();
        }
        return true;
    }

    private boolean isCurrentMonth(JSONObject attendanceData) {
        // The JSON month is one-based and Calendar.MONTH is zero-based, hence the +1: viewing
        // March gives MONTH 2, which matches "month": 3. Missing keys read as 0 through optInt and
        // never match.
        if (attendanceData.optInt("month") == (currentCalendar.get(Calendar.MONTH) + 1)
                && attendanceData.optInt("year") == (currentCalendar.get(Calendar.YEAR)))
            return true;
        else
            return false;
    }

    public void applyDailyRecords(JSONObject attendanceData, boolean isTabChange) {
        // Null data and records for any day other than the viewed one are ignored. The at-work
        // list also learns whether the viewed day is the real today.
        if (attendanceData != null && isToday(attendanceData.optString("attendance_date"))) {
            workingDaysFragment.showAtWorkList(attendanceData.optJSONArray("at_work"), isSameDay(currentCalendar, Calendar.getInstance()), isTabChange);
            notWorkingDaysFragment.showNotAtWorkList(attendanceData.optJSONArray("not_at_work"));
            onLeaveFragment.showOnLeaveList(attendanceData.optJSONArray("on_leave"));
        }
    }

    public void applyWorkingDays(JSONObject attendanceData, boolean isTabChange) {
        // attendanceData must be non-null here, because isCurrentMonth reads it without a null
        // check.
        if (isCurrentMonth(attendanceData)) {
            if (!detailedView)
                loadWorkingDays(attendanceData.optJSONArray("working_days"));
            else
                workingDaysFragment.showAtWorkList(attendanceData.optJSONArray("working_days"), isSameMonth(currentCalendar, Calendar.getInstance()), isTabChange);
            notWorkingDaysFragment.showNotAtWorkList(attendanceData.optJSONArray("not_working_days"));
            onLeaveFragment.showOnLeaveList(attendanceData.optJSONArray("on_leave"));
        }
    }

    /**
     * Serves the fragments built in setupViewPager, so its page count and order follow
     * pageFragments.
     */
    public class HistoryPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public HistoryPagerAdapter(androidx.fragment.app.FragmentManager fragMan) {
            super(fragMan);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state, so no fragment state is restored
            // through it.
            return null;
        }

    }
}
