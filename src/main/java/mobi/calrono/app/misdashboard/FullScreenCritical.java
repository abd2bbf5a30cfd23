/*
 * Shows one dashboard critical number full screen, using JSON passed in the launching intent: the
 * value with its unit, the name, and an optional period line. A pull to refresh or a saved filter
 * posts request data through a LeaderboardFetchTask, and a successful answer replaces
 * dashboardData and redraws the views and the filter icon. The filter menu item opens
 * DashboardFilterActivity with the dashboard's app id, id and frequency. Its result comes back
 * through onActivityResult under request 23 into the same refresh path. onCreate reads the intent
 * and frequency before binding views, and binds views before bindDashboardData writes into them.
 */
package mobi.calrono.app.misdashboard;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.HttpURLConnection;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.leaderboard.LeaderboardFetchTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.DrawableTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullScreenCritical extends BaseCalronoActivity implements View.OnTouchListener {

    SwipeRefreshLayout.OnRefreshListener refreshListener;
    private SemiBoldAutoHideTextView amountView, subnameView;
    /**
     * Created in onCreate; supplies the bar colours and the active or inactive filter icon.
     */
    public DrawableTheme statusHelper;
    private MenuItem filterMenuItem;
    private CalronoTextView periodView;
    private GestureDetector gestureDetector;
    private View gestureArea;
    private LeaderboardFetchTask dataTask;
    Toolbar toolbar;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Read in onPrepareOptionsMenu: filterEnabled shows or hides the filter item, and
     * filterApplied picks its icon.
     */
    private boolean filterEnabled;
    private boolean filterApplied;
    /**
     * dashboardData holds the intent's JSON at first and each successful fetch's result after
     * that; filterParams is rebuilt each time the filter screen opens.
     */
    JSONObject dashboardData, filterParams;
    /**
     * frequency is read once at start, and hasFilterChanged compares each fetched frequency
     * against it.
     */
    String dashboardId, dashboardName = "", frequency;

    @Override
    public String getScreenName() {
        return null;
    }

    private void cancelFetch() {
        LeaderboardFetchTask task = dataTask;
        // Only a task that is still queued or running is cancelled; a null or finished task is
        // left alone.
        if (task != null && (task.getStatus() == AsyncTask.Status.RUNNING || dataTask.getStatus() == AsyncTask.Status.PENDING)) {
            dataTask.cancel(true);
        }
    }

    /**
     * Finishes with a fade instead of the default transition; both the back button and the toolbar
     * navigation use it.
     */
    final void closeScreen() {

        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void bindViews() {

        toolbar = findViewById(R.id.tool_bar);
        amountView = findViewById(R.id.txt_amount);
        subnameView = findViewById(R.id.txt_subname);
        periodView = findViewById(R.id.filterPeriod);
        gestureArea = findViewById(R.id.gesture_area);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
    }

    private void readFrequency() {
        frequency = dashboardData.optString("frequency");
    }

    private LeaderboardFetchTask createFetchTask() {
        return new LeaderboardFetchTask(getApplicationContext(), 2, (response, responseCode) -> {
            // There are three outcomes. HTTP 200 with success true and a non-empty result object
            // redraws the screen. HTTP 200 otherwise toasts the server's error text, and any other
            // code toasts a generic server error. The last two stop the spinner here; in the first
            // case updateFromResponse sets the spinner.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                JSONObject responseData = AppHelper.parseJsonObject(response);
                if (responseData.optBoolean("success") && responseData.optJSONObject("result") != null && responseData.optJSONObject("result").length() != 0) {
                    dashboardData = responseData.optJSONObject("result");
                    // The filter counts as applied when the result carries any filters or its
                    // frequency differs from the one read at start.
                    updateFromResponse(hasFilterChanged(responseData.optJSONObject("result")));
                } else {
                    Toast.makeText(this, responseData.optString("error"), Toast.LENGTH_SHORT).show();
                    refreshLayout.setRefreshing(false);
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.server_error_msg), Toast.LENGTH_LONG).show();
                refreshLayout.setRefreshing(false);
            }
            cancelFetch();
        });
    }

    private void readIntentExtras() {

        // Must run before readFrequency and bindDashboardData, which both read dashboardData.
        String dataStr = getIntent().getStringExtra("source");
        dashboardId = getIntent().getStringExtra("dashboard_id");
        dashboardData = AppHelper.parseJsonObject(dataStr);
        dashboardName = getIntent().getStringExtra("dashboard_name");
    }

    private void closeScreenDelayed() {
        closeScreen();
    }

    private void setupRefresh() {

        // A pull to refresh sends only the dashboard id, wrapped as a "data" extra, so refreshData
        // reads it the same way it reads a filter screen result.
        refreshListener = () -> {
            Intent backData = new Intent();
            JSONObject parmsData = new JSONObject();
            AppHelper.putJsonValue(parmsData, "dashboard_id", dashboardId);
            backData.putExtra("data", parmsData.toString());
            refreshData(backData);
        };
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private void openFilterScreen() {
        buildFilterParams();
        // The filter screen receives the base parameters as appData and the frequency on its own.
        // It gets the dashboard's filter definitions only when there is at least one, and it
        // replies under request code 23.
        Intent intent = new Intent(this, DashboardFilterActivity.class);
        intent.putExtra("type", "critical_number");
        intent.putExtra("appData", filterParams.toString());
        intent.putExtra("frequency",filterParams.optString("frequency"));
        JSONArray filterFields = dashboardData.optJSONArray("filters");
        if (filterFields != null && filterFields.length() != 0) {
            JSONObject data = new JSONObject();
            AppHelper.putJsonValue(data, "filters", filterFields);
            intent.putExtra("data", data.toString());
        }
        startActivityForResult(intent, 23);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void buildFilterParams() {
        filterParams = new JSONObject();
        AppHelper.putJsonValue(filterParams, "app_id", dashboardData.optString("app_id"));
        AppHelper.putJsonValue(filterParams, "_id", dashboardData.optString("_id"));
        AppHelper.putJsonValue(filterParams, "frequency", dashboardData.optString("frequency"));
        AppHelper.putJsonValue(filterParams, "frequency_applicable", dashboardData.optString("frequency_applicable"));
    }

    private void bindDashboardData() {

        // Filtering is offered when the data has an app_id or frequency_applicable is true; e.g.
        // no app_id with frequency_applicable false hides the filter item. filter_applied is read
        // only when filtering is offered.
        if (!dashboardData.has("app_id") && !dashboardData.optBoolean("frequency_applicable")) {
            filterEnabled = false;
        } else {
            filterEnabled = true;
            filterApplied = dashboardData.optBoolean("filter_applied");
        }
        invalidateOptionsMenu();

        // Example: unit {pos "prepend", value "$"} with data value "120" shows "$ 120"; any other
        // pos shows "120 $".
        if (dashboardData.has("unit")) {
            JSONObject unitObj = dashboardData.optJSONObject("unit");
            if (unitObj.optString("pos").equals("prepend")) {
                amountView.setText(unitObj.optString("value") + " " + dashboardData.optJSONObject("data").optString("value"));
            } else {
                amountView.setText(dashboardData.optJSONObject("data").optString("value") + " " + unitObj.optString("value"));
            }
        } else {
            amountView.setText(dashboardData.optJSONObject("data").optString("value"));
        }
        subnameView.setText(dashboardData.optString("name"));
        if (dashboardData.has("sub_name")) {
            // The period line is upper-cased; when sub_name is absent, the line keeps its layout
            // text.
            periodView.setText(dashboardData.optString("sub_name").toUpperCase());
        }
    }

    /**
     * toolbar and statusHelper must be set first, so onCreate calls this after bindViews.
     */
    public void setupToolbar() {

        this.actionBarHelper = new ToolbarStyler(toolbar, statusHelper);
        setStatusAndNavBarColor(statusHelper.statusBarColor);
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener(view -> {
            // The close runs 50 ms later rather than inside the click.
            view.postDelayed(this::closeScreenDelayed, 50);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The filter screen sets RESULT_OK on save.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            Log.i("s", "onActivityResult: ");
            // The data intent the filter screen returns goes straight into the refresh request.
            refreshData(data);
        }
    }



    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes the activity; closeScreen then applies the fade transition.
        super.onBackPressed();
        closeScreen();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_critical);
        // The theme must exist before setupToolbar and onPrepareOptionsMenu use it.
        this.statusHelper = new DrawableTheme(getApplicationContext(),1);
        readIntentExtras();
        readFrequency();
        bindViews();
        setSupportActionBar(toolbar);
        setupToolbar();
        invalidateOptionsMenu();
        bindDashboardData();
        // Touches on the refresh layout are fed to this detector through onTouch.
        gestureDetector = new GestureDetector(this, new FullScreenSwipeListener(this));
        refreshLayout.setOnTouchListener(this);
        setupRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.dashboard_critical_menu, menu);
        actionBarHelper.tintMenuIcons(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            // A tap is ignored while the refresh spinner is showing.
            if (refreshLayout != null && !refreshLayout.isRefreshing()) {
                openFilterScreen();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after each invalidateOptionsMenu, so the title and the filter icon follow the
        // latest filterEnabled and filterApplied.
        actionBarHelper.setTitleStyled(dashboardName);

        filterMenuItem = menu.findItem(R.id.action_filter);
        if (!filterEnabled) {
            // The menu's first item is treated as the filter item.
            menu.getItem(0).setVisible(false);
            return true;
        } else {
            menu.getItem(0).setVisible(true);
        }
        if (!filterApplied) {
            menu.getItem(0).setIcon(statusHelper.getThemedFilterIcon("inactive"));
        } else {
            menu.getItem(0).setIcon(statusHelper.getThemedFilterIcon("active"));
        }
        return true;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every event reaches the detector; returning true marks it consumed, so the view's own
        // onTouchEvent does not run for it.
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }


    /**
     * Example: if the frequency read at start is "monthly", a response with no filters and
     * "weekly" returns true, and one with "monthly" returns false. Any non-empty filters array
     * returns true.
     */
    private boolean hasFilterChanged(JSONObject data) {
        String newFrequency = data.optString("frequency");
        if (data.optJSONArray("filters") != null && data.optJSONArray("filters").length() != 0) {
            return true;
        }
        return !newFrequency.equals(frequency);
    }


    /**
     * The data extra is parsed, and dashboardId is added to it; the URL uses the _id of the
     * current dashboardData. Offline, the spinner is turned off and nothing is sent.
     */
    private void refreshData(Intent intent) {

        JSONObject filterData = AppHelper.parseJsonObject(intent.getStringExtra("data"));
        AppHelper.putJsonValue(filterData, "dashboardId", dashboardId);
        String url = AppConstants.websiteUrl + "mis/dashboard-data/" + dashboardData.optString("_id") + "/";
        if (NetworkUtils.isConnected(this)) {
            refreshLayout.setRefreshing(true);
            dataTask = createFetchTask();
            // The thread pool executor keeps this fetch from queuing behind other AsyncTasks on
            // the default serial executor. The task receives the URL, the account id and the
            // request JSON.
            dataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, accountDetails.optString("accountId"), filterData.toString());
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    private void updateFromResponse(boolean filterChanged) {
        // Uses the same rule as bindDashboardData, but filterApplied comes from hasFilterChanged
        // rather than from filter_applied.
        filterEnabled = dashboardData.has("app_id") || dashboardData.optBoolean("frequency_applicable");
        filterApplied = filterChanged;
        invalidateOptionsMenu();
        // The spinner stays on while the response reports downloading as true.
        if (dashboardData.optBoolean("downloading")) {
            refreshLayout.setRefreshing(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
        if (dashboardData.has("unit")) {
            JSONObject unitData = dashboardData.optJSONObject("unit");
            if (unitData.optString("pos").equals("prepend")) {
                amountView.setText(unitData.optString("value").concat(" ").concat(dashboardData.optJSONObject("data").optString("value")));
            } else {
                amountView.setText(dashboardData.optJSONObject("data").optString("value").concat(" ").concat(unitData.optString("value")));
            }
        } else {
            amountView.setText(dashboardData.optJSONObject("data").optString("value"));
        }
        subnameView.setText(dashboardData.optString("name"));
        if (dashboardData.has("sub_name")) {
            periodView.setText(dashboardData.optString("sub_name").toUpperCase());
        }
        JSONObject parms = new JSONObject();
        AppHelper.putJsonValue(parms, "app_id", dashboardData.optString("app_id"));
        AppHelper.putJsonValue(parms, "_id", dashboardData.optString("_id"));
        AppHelper.putJsonValue(parms, "frequency", dashboardData.optString("frequency"));
        AppHelper.putJsonValue(parms, "frequency_applicable", dashboardData.optString("frequency_applicable"));
    }
}
