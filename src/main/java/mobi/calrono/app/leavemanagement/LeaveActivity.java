package mobi.calrono.app.leavemanagement;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.leavemanagement.Fragment.UserLeaveInboxFragment;
import mobi.calrono.app.leavemanagement.adapter.LeaveBaseAdapter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.tabfonts.TabStyler;
import mobi.calrono.appsv2.theme.TealTheme;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tabbed leave screen: the user's own requests (with a detail panel over the list), the leave
 * balances and, for a manager, the team's requests and the team. The leave profile, the team role,
 * the comp-off leave type, the balances and the stored requests are read in the background
 * (LeaveLoadTask) before the tabs are shown.
 */
public class LeaveActivity extends BaseCalronoActivity {
    public static int applyLeaveRequestCode = 1;

    DatabaseHelper leaveStore;
    public TealTheme themeHelper;
    TealTheme tabStyle;
    TabLayout tabLayout;
    ViewPager pager;
    LeaveActivityPagerAdapter pagerAdapter;
    public View toolbarView;
    ProgressBar loader;
    public RelativeLayout mainLayout;
    public View selectedView;
    public Fragment detailFragment;
    public UserLeaveInboxFragment inboxFragment;

    /** Balances of the user's leave types; its items go to the apply screen. */
    public LeaveBaseAdapter balanceAdapter = new LeaveBaseAdapter();
    /** Rows of the balance tab: each leave type with its balance. */
    public LeaveBaseAdapter leaveBalanceAdapter = new LeaveBaseAdapter();

    public boolean managerView;
    public boolean fromNotification;
    public boolean detailOpen;
    public boolean touchEnabled;
    public boolean toolbarHidden;
    boolean pendingSlideAnimation;
    public int detailHeight;
    public int detailBottom;

    /** The signed-in user's profile record ("_id", "name", ...). */
    public JSONObject userProfile = new JSONObject();
    /** The comp-off ("compensatory") leave type, or null when the user's profile has none. */
    public JSONObject leaveTypeData;
    public JSONArray leaveCache = new JSONArray();
    public boolean leaveCacheLoaded;

    public String leaveProfileId = "";
    public int leaveProfileVersion;
    public String holidayProfileId = "";
    public int holidayProfileVersion;
    public String workdayProfileId = "";
    public int workdayProfileVersion;

    MenuItem filterMenuItem;
    MenuItem searchMenuItem;
    SearchSettings searchSettings;
    final FilterState filterState = new FilterState();

    /** Where the search text of the screen is kept (DatabaseHelper.saveAccountKeyValue). */
    static class SearchSettings {
        final String accountId;
        final String key;

        SearchSettings(String accountId, String key) {
            this.accountId = accountId;
            this.key = key;
        }
    }

    static class SearchFilter {
        String query = "";
    }

    /** The leave-type, status and search filters of the request list. */
    class FilterState {
        JSONArray leaveFilters = new JSONArray();
        JSONArray statusFilters = new JSONArray();
        final SearchFilter searchFilter = new SearchFilter();
        boolean applied;

        boolean isFilterApplied() {
            return applied;
        }

        /** Applies the kept filters to the request list again (after coming back to its tab). */
        void applyPendingFilters() {
            if (inboxFragment == null) {
                return;
            }
            JSONObject filters = new JSONObject();
            AppHelper.putJsonValue(filters, "leave", leaveFilters.toString());
            AppHelper.putJsonValue(filters, "status", statusFilters.toString());
            AppHelper.putJsonValue(filters, "query", searchFilter.query);
            inboxFragment.applyFilter(filters);
        }
    }

    /** The panel that shows one request over the list; UserLeaveInboxFragment binds its views. */
    public static class LeaveDetailFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.leave_detail_panel, container, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        leaveStore = DatabaseHelper.getInstance(getApplicationContext());
        themeHelper = new TealTheme(getApplicationContext());
        tabStyle = themeHelper;
        fromNotification = getIntent().hasExtra("notification_data");
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbarView = findViewById(R.id.leave_toolbar);
        tabLayout = findViewById(R.id.tabs);
        pager = findViewById(R.id.viewpager);
        loader = findViewById(R.id.progressBar);
        setSupportActionBar(toolbar);
        actionBarHelper = new ToolbarStyler(toolbar, themeHelper);
        setStatusAndNavBarColor(themeHelper.getSurfaceColor());
        actionBarHelper.setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        actionBarHelper.setNavigationClickListener(v -> onBackPressed());
        actionBarHelper.setTitleStyled(getString(R.string.leave));
        detailFragment = new LeaveDetailFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.leave_detail, detailFragment).commitNow();
        searchSettings = new SearchSettings(getAccountId(), "leave_search");
        showLoader(true);
        new LeaveLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.leave_menu, menu);
        filterMenuItem = menu.findItem(R.id.leave_filter);
        searchMenuItem = menu.findItem(R.id.action_search);
        filterMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new LeaveSearchListener(this));
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (detailOpen && detailFragment != null && detailFragment.getView() != null) {
            detailFragment.getView().setVisibility(View.GONE);
            setHeaderVisible(false);
            setListVisible(true);
            detailOpen = false;
            return;
        }
        super.onBackPressed();
    }

    /** Reads the user's leave profile (id and version); false when the user has none. */
    boolean loadProfile() {
        refreshLeaveProfiles();
        refreshHolidayProfiles();
        refreshWorkdayProfiles();
        AppHelper.putJsonValue(userProfile, "_id", getUserId());
        return !leaveProfileId.isEmpty();
    }

    /** A user with team requests stored (a manager) sees the team tabs as well. */
    boolean loadTeamInfo() {
        managerView = leaveStore.getLeaveRequests("ManagerLeaveInbox").length() > 0;
        return true;
    }

    /** Finds the comp-off leave type among the user's leave types. */
    boolean loadCompOff() {
        JSONArray types = leaveStore.getLeaveBalance(getAccountId());
        leaveTypeData = null;
        for (int i = 0; i < types.length(); i++) {
            JSONObject type = types.optJSONObject(i);
            if (type != null && "compensatory".equals(type.optString("sub_type"))) {
                leaveTypeData = type;
            }
        }
        return true;
    }

    /** The stored balances fill the balance tab and the leave types of the apply screen. */
    void loadLeaveData() {
        setLeaveBalances(leaveStore.getLeaveBalance(getAccountId()));
    }

    JSONArray loadLeaveCache() {
        JSONArray cache = getCachedLeaves("UserLeaveInbox", null);
        leaveCacheLoaded = true;
        return cache;
    }

    /** Shows the tabs once the background load is done. */
    void showContent() {
        showLoader(false);
        pagerAdapter = new LeaveActivityPagerAdapter(this, getSupportFragmentManager(), managerView);
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        tabLayout.getTabAt(0).setText(R.string.my_leaves);
        tabLayout.getTabAt(1).setText(R.string.leave_balance);
        if (managerView) {
            tabLayout.getTabAt(2).setText(R.string.approvals);
            tabLayout.getTabAt(3).setText(R.string.my_tab_team);
        }
        pager.addOnPageChangeListener(new LeaveActivityPageListener(this));
        TabStyler.styleTabs(tabLayout, 0, tabStyle);
    }

    /** Hides the tabs' pages while a request is open in the detail panel, and shows them again. */
    public void setListVisible(boolean visible) {
        pager.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** The balances of the reportees' leave types, shown in the balance tab of the manager view. */
    public void setReportLeaves(JSONArray balances) {
        leaveBalanceAdapter.items = balances;
        leaveBalanceAdapter.notifyDataSetChanged();
    }

    public void showLoader(boolean show) {
        loader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The stored requests of the table, narrowed by the filter screen's where clause when given. */
    public JSONArray getCachedLeaves(String table, String query) {
        return leaveStore.getRecords(table, query);
    }

    public boolean hasActiveFilter(JSONArray leaveTypes, JSONArray statuses) {
        filterState.leaveFilters = leaveTypes;
        filterState.statusFilters = statuses;
        return leaveTypes.length() != 0 || statuses.length() != 0;
    }

    /** Marks the filter menu item as on or off. */
    public void setFilterApplied(boolean applied) {
        filterState.applied = applied;
        if (filterMenuItem != null) {
            filterMenuItem.setIcon(applied ? R.drawable.icon_filter_enabled : R.drawable.icon_filter);
        }
    }

    /** Hides the tabs while the detail panel is open. */
    public void setHeaderVisible(boolean detailShown) {
        tabLayout.setVisibility(detailShown ? View.GONE : View.VISIBLE);
    }

    public void setLeaveBalances(JSONArray balances) {
        balanceAdapter.items = balances;
        leaveBalanceAdapter.items = balances;
        balanceAdapter.notifyDataSetChanged();
        leaveBalanceAdapter.notifyDataSetChanged();
    }

    /**
     * Takes a leave's duration off its type's balance (giveBack false, on applying) or gives it
     * back (giveBack true, on cancelling); leaveType holds "type" and "duration".
     */
    public void updateBalance(JSONObject leaveType, boolean giveBack) {
        if (leaveType == null) {
            return;
        }
        double duration = leaveType.optDouble("duration", 0);
        changeBalance(leaveType.optString("type"), giveBack ? duration : -duration);
    }

    /** Gives a refused request's duration back to its type. */
    public void updateBalance(String type, double duration) {
        changeBalance(type, duration);
    }

    private void changeBalance(String type, double change) {
        JSONArray balances = balanceAdapter.items;
        if (balances == null) {
            return;
        }
        for (int i = 0; i < balances.length(); i++) {
            JSONObject balance = balances.optJSONObject(i);
            if (balance != null && balance.optString("type").equals(type)) {
                AppHelper.putJsonValue(balance, "balance", balance.optDouble("balance", 0) + change);
            }
        }
        setLeaveBalances(balances);
        leaveStore.insertLeaveBalance(balances, getAccountId());
    }

    /** Tells the user that a request for the same dates (appliedLeave) already stands. */
    void showAppliedLeave(JSONObject appliedLeave, boolean error) {
        if (error) {
            android.widget.Toast.makeText(this, R.string.already_applied_leave, android.widget.Toast.LENGTH_LONG).show();
        }
    }

    public void refreshLeaveProfiles() {
        JSONObject profile = DataCache.getJsonArray(getApplicationContext(), "leaveProfiles_" + getAccountId()).optJSONObject(0);
        if (profile != null) {
            leaveProfileId = profile.optString("_id");
            leaveProfileVersion = profile.optInt("version");
        }
    }

    public void refreshHolidayProfiles() {
        JSONObject profile = DataCache.getJsonArray(getApplicationContext(), "holidayProfiles_" + getAccountId()).optJSONObject(0);
        if (profile != null) {
            holidayProfileId = profile.optString("_id");
            holidayProfileVersion = profile.optInt("version");
        }
    }

    public void refreshWorkdayProfiles() {
        JSONObject profile = DataCache.getJsonArray(getApplicationContext(), "workdayProfiles_" + getAccountId()).optJSONObject(0);
        if (profile != null) {
            workdayProfileId = profile.optString("_id");
            workdayProfileVersion = profile.optInt("version");
        }
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.leaveModule;
    }
}
