/*
 * Shows an app's landing screen: reports cached in the local database fill a list, up to three
 * monitor counters sit above it, filter tags run in a horizontal strip, and the toolbar offers
 * search and filtering. onCreateView inflates and sets up the layout once and keeps it in
 * rootView, so later calls only refresh focus and dialog state. Filters make a round trip through
 * AppReportFilterActvity, and the result is stored in activity.emptyNode, which monitor reloads
 * and load-more requests then send to the server. Network calls run in background tasks whose
 * callbacks receive this fragment and call back into it. Most shared state, such as the list
 * adapter, filters and theme, lives on the hosting AppActivity.
 */
package mobi.calrono.appsv2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mobi.calrono.app.ReportSearchActivity;
import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.filter.AppReportFilterActvity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppLandingFragment extends ReportsFragment
{
    /**
     * Request code checked in onActivityResult, where the node result is handled only for result
     * code 2.
     */
    public static int REQUEST_NODE = 2;
    public static int REQUEST_FILTER = 3;
    ListView listView;
    LinearLayout dividerLayout;
    View rootView;
    LinearLayout scrollLayout;
    boolean hasPendingRefresh;
    MenuItem filterMenuItem;
    TextView monitorVal1;
    TextView monitor1Label;
    TextView monitorVal2;
    TextView monitor2Text;
    TextView monitorVal3;
    TextView monitor3Text;
    RecyclerView filterList;
    ImageView backButton;
    ImageView closeButton;
    View searchSection;
    LinearLayout headerLayout;
    /**
     * Set when onCreateView finds rootView already built and skips the full setup.
     */
    boolean viewReused;
    boolean initialized = false;

    /**
     * Stores freshly fetched monitor values in the background through SaveTagsTask, and does
     * nothing when the app hides its monitors.
     */
    void loadMonitorData(final JSONArray monitors){
        if(!isMonitorsHidden()) {
            final SaveTagsTask task = new SaveTagsTask(this, monitors);
            task.execute();
        }
    }

    /**
     * Chooses which screen to open for an app from its leaf nodes that belong to the current user
     * and are open. Example: leafNodes ["a","b"], node a is open and owned by the user, node b is
     * closed; only "a" is collected, so openNodeForm(app, node a, "a", false) runs. With no
     * leafNodes array, a blank app page opens.
     */
    final void routeToOpenNode(final JSONObject app){
        JSONArray openNodeIds = new JSONArray();
        // The activity's node lists are reset before any route is chosen.
        activity.resetNodeLists();
        if(app.optJSONArray("leafNodes") != null){
            //has nodes
            JSONArray nodeIds = app.optJSONArray("leafNodes");
            if(app.optJSONObject("nodes") != null) {
                // Leaf ids missing from "nodes", or nodes without a user, are skipped without
                // error.
                for(int i = 0; i < nodeIds.length(); i++){
                    JSONObject node = app.optJSONObject("nodes").optJSONObject(nodeIds.optString(i));
                    if(node != null) {
                        if(node.optJSONObject("user") != null) {
                            if (activity.userId.equals(node.optJSONObject("user").optString("_id"))){
                                if(node.optString("status").equals("open")){
                                    openNodeIds.put(node.optString("_id"));
                                }
                            }
                        }
                    }
                }
            }
            // No open node: reopens the last entry in the saved reports of the first leaf node,
            // passing true as the last argument, and otherwise falls back to a blank app page.
            if(openNodeIds.length() == 0){
                //open latest node for update?
                JSONObject savedReports = app.optJSONObject("savedReports");
                if(savedReports != null){
                    JSONArray personalReports = savedReports.optJSONArray(nodeIds.optString(0));
                    if(personalReports != null && personalReports.length() > 0){
                        activity.openNodeForm(app, personalReports.optJSONObject(personalReports.length()-1), nodeIds.optString(0), true);
                    } else {
                        Bundle params = new Bundle();
                        activity.openAppPage(params);
                    }
                } else {
                    Bundle params = new Bundle();
                    activity.openAppPage(params);
                }
            }else if(openNodeIds.length() == 1){
                JSONObject node = app.optJSONObject("nodes").optJSONObject(openNodeIds.optString(0));
                if(node.optString("status").equals("closed")){
                    Bundle params = new Bundle();
                    activity.openAppPage(params);
                } else {
                    activity.openNodeForm(app, node, openNodeIds.optString(0), false);
                }
            } else {
                // Two or more open nodes: their ids go as a JSON array string under "nodes" to the
                // selection screen.
                Bundle params = new Bundle();
                params.putString("nodes", openNodeIds.toString());
                activity.openReportSelect(params);
            }
        } else {
            //go to new app page
            Bundle params = new Bundle();
            activity.openAppPage(params);
        }
    }

    private void applyHeaderColors(){
        addButton.setBackgroundTintList(ColorStateList.valueOf(activity.theme.accentColor));
        headerLayout.setBackgroundColor(activity.theme.headerColor);
        rootView.findViewById(R.id.relMonitorPart3).setBackgroundColor(activity.theme.headerColor);
        rootView.findViewById(R.id.relMonitor1).setBackgroundColor(activity.theme.headerColor);
        rootView.findViewById(R.id.dividerSection).setBackgroundColor(activity.theme.headerColor);
    }

    /**
     * The request body comes from buildRequestParams(true), and ReportsCallback receives the reply
     * along with this fragment.
     */
    private void fetchAppData(){
        final JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "data", buildRequestParams(true));
        AppHelper.putJsonValue(data, "url", AppConstants.websiteUrl+"appcore/get-app-data/");
        final ServerRequestTask task = new ServerRequestTask(activity.getApplicationContext(), new ReportsCallback(this), 2, activity.getAccountId());
        task.execute(data);
    }

    /**
     * The current emptyData goes out as "filter", and onActivityResult stores the returned
     * "filter" back into emptyData, so the filter screen gets its last state back each time.
     */
    private void openFilters(){
        JSONArray filterMeta = activity.getAppData().optJSONArray("filters");
        if(filterMeta != null) {
            Intent newIntent = new Intent(activity, AppReportFilterActvity.class);
            newIntent.putExtra("filterMeta", filterMeta.toString());
            newIntent.putExtra("appId", activity.getAppId());
            newIntent.putExtra("filter", activity.emptyData.toString());
            startActivityForResult(newIntent, REQUEST_FILTER);
        } else {
            Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
        }
    }

    private void openSearch(){
        // User details are read from the cache key "userDetails_" plus the current account id; an
        // absent emptyNode is sent as an empty string.
        JSONObject userData = DataCache.getJsonObject(activity, "userDetails_" + DataCache.getString(activity.getApplicationContext(), "currentAccountId"));
        Intent newIntent = new Intent(activity, ReportSearchActivity.class);
        newIntent.putExtra("filters", activity.emptyNode != null ? activity.emptyNode.toString() : "");
        newIntent.putExtra("appId", activity.getAppId());
        newIntent.putExtra("app_name", activity.getAppName());
        newIntent.putExtra("userDetails", userData.toString());
        newIntent.putExtra("linked_page", activity.getAppData().optString("linked_page"));
        startActivity(newIntent);
    }

    private void initDataStore(){
        dataStore = DatabaseHelper.getInstance(activity.getApplicationContext());
    }

    /**
     * Must run before the other setup steps in onCreateView, since they all read these fields;
     * swipeRefresh, addButton, searchInput and emptyView are fields of ReportsFragment.
     */
    private void bindViews() {
        listView = (ListView) rootView.findViewById(R.id.listView1);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        addButton = (FloatingActionButton) rootView.findViewById(R.id.fab_btn);
        searchSection = rootView.findViewById(R.id.searchSection);
        searchInput = (EditText) rootView.findViewById(R.id.search);
        closeButton = (ImageView) rootView.findViewById(R.id.ivClose);
        backButton = (ImageView) rootView.findViewById(R.id.backBtn);
        emptyView = rootView.findViewById(R.id.empty_list);
        scrollLayout = (LinearLayout)rootView.findViewById(R.id.scrollLayout);
        dividerLayout = (LinearLayout)rootView.findViewById(R.id.dividerSection);
        headerLayout = (LinearLayout)rootView.findViewById(R.id.header);
        filterList = rootView.findViewById(R.id.filterList);
    }

    private void setupFilterList(){
        filterList.setLayoutManager(new LinearLayoutManager(filterList.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Tags come from the app data's "filter_tags"; the adapter is kept in filterSelector.
        filterSelector = new FilterTagAdapter(activity.getAppData().optJSONArray("filter_tags"), this);
        filterList.setAdapter(filterSelector);
    }

    private void setupListeners(){
        addButton.setOnClickListener(new ResetClickListener(this));
        swipeRefresh.setOnRefreshListener(new ReloadRefreshListener(this));
    }

    private void applyAccessMode(){
        // Only the exact access value "read" hides the add button; any other value, including a
        // missing one, shows it.
        if(activity.getAppData().optString("access").equals("read")){
            addButton.hide();
        } else {
            addButton.show();
        }
    }

    private void showMonitorPanel(){
        scrollLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With reload true, the current emptyNode is sent as "filters", so the server receives the
     * active filter; the first load from onCreateView passes false and sends none. The reply goes
     * to ListResponseCallback.
     */
    public void fetchMonitors(final boolean reload){
        StringBuilder url = new StringBuilder(AppConstants.websiteUrl);
        url.append("appcore/get-monitors/");
        final JSONObject jsonData = new JSONObject();
        final JSONObject dataJson = new JSONObject();
        AppHelper.putJsonValue(dataJson, "appId", activity.getAppId());
        AppHelper.putJsonValue(dataJson, "accountId", activity.accountId);
        AppHelper.putJsonValue(dataJson, "userId", activity.userId);
        if(reload) {
            AppHelper.putJsonValue(dataJson, "filters", activity.emptyNode);
        }
        AppHelper.putJsonValue(jsonData, "data", dataJson);
        AppHelper.putJsonValue(jsonData, "url", url.toString());
        final HttpRequestTask requestTask = new HttpRequestTask(activity, new ListResponseCallback(this), 2);
        AsyncTaskExecutor.execute(requestTask, jsonData, true);
    }

    /**
     * Returns a new ItemClickDelayer bound to this fragment, which setupListView installs as the
     * list's item click listener.
     */
    public AdapterView.OnItemClickListener buildLocationJson() {
        return new ItemClickDelayer(this);
    }

    public boolean isMonitorsHidden(){
        return activity.getAppData().optBoolean("hideMonitors");
    }

    public void setupListView(){
        // Reports are read from the local database for this app and account; the adapter is stored
        // on the activity so the reuse branch of onCreateView can reach it later.
        final JSONArray reports = dataStore.getAppReports(activity.getAppId(), activity.accountId);
        activity.listAdapter = new ReportListAdapter(activity, this, reports);
        if(reports == null || reports.length() < 0) {
            activity.dialogView.setVisibility(View.VISIBLE);
        } else {
            activity.dialogView.setVisibility(View.GONE);
        }
        listView.setAdapter(activity.listAdapter);
        listView.setOnItemClickListener(buildLocationJson());
        listView.setOnItemLongClickListener(getItemLongClickListener());
        listView.setOnScrollListener(new InfiniteScrollListener(this));
        // Runs after the adapter and listeners are set, so the refresh works on a list that is
        // already wired.
        refresh(false);
    }

    public void updateFilterIcon(){
        // The menu item is null until onCreateOptionsMenu runs, so earlier calls do nothing. Any
        // key in emptyNode counts as an active filter, and the new drawable is tinted again after
        // it is set.
        if(filterMenuItem != null) {
            if(activity.emptyNode.length() > 0) {
                filterMenuItem.setIcon(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.icon_filter_enabled));
            } else {
                filterMenuItem.setIcon(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.icon_filter));
            }
            activity.actionBarHelper.tintIcon(filterMenuItem.getIcon());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            // For request code 179 the returned data Uri is read in the background by
            // ContactCursorTask with a new ContactImporter.
            if(requestCode == 179){
                final Uri contactData = data.getData();
                final ContactImporter importer = new ContactImporter(activity);
                final ContactCursorTask task = new ContactCursorTask(this, contactData, importer);
                task.execute();
            }else if(requestCode == REQUEST_FILTER){
                // Posts RefreshStopRunnable on the swipe layout 10 ms later.
                swipeRefresh.postDelayed(new RefreshStopRunnable(this), 10);
                // "data" becomes emptyNode, the filter sent in requests, and "filter" becomes
                // emptyData, the state handed back to the filter screen next time.
                activity.emptyNode = AppHelper.parseJsonObject(data.getStringExtra("data"));
                activity.emptyData = AppHelper.parseJsonObject(data.getStringExtra("filter"));
                updateFilterIcon();
                // App data is always refetched; monitors are refetched with reload true only when
                // shown, so the new emptyNode is included.
                fetchAppData();
                if(!isMonitorsHidden()){
                    fetchMonitors(true);
                }
            }
        }
        // This check sits outside the RESULT_OK block because the node screen reports with result
        // code 2, which differs from RESULT_OK (-1); the returned "data" JSON is posted unchanged
        // through ServerRequestTask.
        if(requestCode == REQUEST_NODE){
            if(resultCode == 2) {
                JSONObject results = AppHelper.parseJsonObject(data.getStringExtra("data"));
                final ServerRequestTask task = new ServerRequestTask(activity, new ResponseCallbackAdapter(this), 2, activity.getAccountId());
                task.execute(results);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.app_landing, menu);
        activity.getActionBarHelper().setHomeIcon(ContextCompat.getDrawable(activity, R.drawable.icon_back));
        filterMenuItem = menu.findItem(R.id.menu_item_filter);
        activity.getActionBarHelper().setTitle(activity.getAppName());
        activity.getActionBarHelper().setupMenu(menu);
        updateFilterIcon();
        // The toolbar's navigation icon is routed to RefreshClickListener for this fragment.
        activity.getToolbar().setNavigationOnClickListener(new RefreshClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once and kept in rootView; later calls return the same view
        // and skip setup.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.applanding_fragment, container, false);
            // activity is first assigned here, and every other method reads it, so onCreateView
            // must run before any of them.
            activity = (AppActivity)getActivity();
            bindViews();
            setupFilterList();
            setHasOptionsMenu(true);
            // Must come before showMonitors(null) and setupListView, which both read dataStore.
            initDataStore();
            showEmptyReportsView();
            if(!isMonitorsHidden()) {
                // The server fetch runs in the background while showMonitors(null) fills the
                // counters at once from the database; bindMonitorViews must come first because
                // updateMonitor writes into those views.
                fetchMonitors(false);
                showMonitorPanel();
                bindMonitorViews(rootView);
                showMonitors(null);
            }
            setupListView();
            applyAccessMode();
            setupListeners();
            applyHeaderColors();
        } else {
            viewReused = true;
            // Reused view: flashes the list, hides the soft keyboard and hides the dialog instead
            // of building the view again.
            if(activity.listAdapter != null){
                activity.listAdapter.flashView(swipeRefresh);
            }
            View focusView = activity.getCurrentFocus();
            if (focusView != null){
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
            if(activity.dialogView != null){
                activity.dialogView.setVisibility(View.GONE);
            }
        }
        // A root-page activity is finished here, after the view is set up, and the view is still
        // returned.
        if(activity.isRootPage){
            activity.finish();
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search and filter open their screens; any other item, including the home button,
        // finishes the activity. super is called in every case and its result returned.
        switch(item.getItemId()){
            case R.id.menu_item_search:
                openSearch();
                break;
            case R.id.menu_item_filter:
                openFilters();
                break;
            default:
                activity.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume(){
        super.onResume();
        View focusView = activity.getCurrentFocus();
        if (focusView != null){
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Builds the body for the next page after the given sequence and sequenceId; userId comes from
     * the cached user details' "userid", filters from emptyNode, and groupByStages is always 1.
     */
    protected JSONObject buildLoadMoreParams(final String sequence, final String sequenceId){
        JSONObject params = new JSONObject();
        AppHelper.putJsonValue(params, "appId", AppHelper.getRecordId(activity.getAppData()));
        AppHelper.putJsonValue(params, "userId", DataCache.getJsonObject(activity, "userDetails_" + DataCache.getString(activity, "currentAccountId")).optString("userid"));
        AppHelper.putJsonValue(params, "sequence", sequence);
        AppHelper.putJsonValue(params, "sequenceId", sequenceId);
        AppHelper.putJsonValue(params, "action", "loadOnScroll");
        AppHelper.putJsonValue(params, "filters", activity.emptyNode);
        AppHelper.putJsonValue(params, "groupByStages", 1);
        return params;
    }

    /**
     * Binds the three label and value pairs and colours them from the activity theme; must run
     * before updateMonitor touches them.
     */
    private void bindMonitorViews(final View card){
        monitorVal1 = (TextView) card.findViewById(R.id.monitorVal1);
        monitor1Label = (TextView) card.findViewById(R.id.motitor1);
        monitorVal2 = (TextView) card.findViewById(R.id.monitorVal2);
        monitor2Text = (TextView) card.findViewById(R.id.monitor2Text);
        monitorVal3 = (TextView) card.findViewById(R.id.monitorVal3);
        monitor3Text = (TextView) card.findViewById(R.id.monitor3Text);
        monitor2Text.setTextColor(activity.theme.textColor);
        monitorVal2.setTextColor(activity.theme.textColor);
        monitor3Text.setTextColor(activity.theme.textColor);
        monitorVal3.setTextColor(activity.theme.textColor);
        monitor1Label.setTextColor(activity.theme.textColor);
        monitorVal1.setTextColor(activity.theme.textColor);
        card.findViewById(R.id.monitorDivider).setBackgroundColor(activity.theme.dividerColor);
    }

    /**
     * Shows the refresh spinner, then requests app data; it returns nothing.
     */
    public void getAppId(){
        swipeRefresh.setRefreshing(true);
        fetchAppData();
    }

    /**
     * With null, the values are read from the database cache. Labels come from the app data's
     * "monitors", and label i pairs with tag i at position i+1. Example: labels
     * [{"label":"Open"},{"label":"Due"}], tags ["5","2"] posts ("Open","5",1) and ("Due","2",2); a
     * missing tag becomes "".
     */
    public void showMonitors(final JSONArray savedTags){
        JSONArray tags = savedTags;
        if(tags == null){
            tags = AppHelper.parseJsonArray(dataStore.getMonitors(activity.getAppId(), activity.accountId));
        }
        JSONArray labels = activity.getAppData().optJSONArray("monitors");
        // No labels means an early return, and the divider keeps whatever visibility it had.
        if(labels == null || labels.length() == 0) {
            return;
        } else {
            dividerLayout.setVisibility(View.VISIBLE);
        }
        if(labels != null && tags != null) {
            for (int i = 0; i < labels.length(); ++i) {
                final String labelVal = labels.optJSONObject(i).optString("label");
                final String tagVal = tags.optString(i);
                // runOnUiThread lets this run from a background thread as well as from the main
                // thread.
                activity.runOnUiThread(new DeferredActionRunnable(this, labelVal, tagVal, i + 1));
            }
        }
    }

    /**
     * Index 1 to 3 selects a label and value pair; any other index changes nothing. A label that
     * is blank after trimming makes both views INVISIBLE, so the slot keeps its space, and the
     * texts are still written.
     */
    void updateMonitor(final String label, final String value, final int index){
        switch(index){
            case 1:
                if (label.trim().equals("")) {
                    monitorVal1.setVisibility(View.INVISIBLE);
                    monitor1Label.setVisibility(View.INVISIBLE);
                } else {
                    monitorVal1.setVisibility(View.VISIBLE);
                    monitor1Label.setVisibility(View.VISIBLE);
                }
                monitorVal1.setText(value);
                monitor1Label.setText(label);
                break;
            case 2:
                if (label.trim().equals("")) {
                    monitorVal2.setVisibility(View.INVISIBLE);
                    monitor2Text.setVisibility(View.INVISIBLE);
                } else {
                    monitorVal2.setVisibility(View.VISIBLE);
                    monitor2Text.setVisibility(View.VISIBLE);
                }
                monitorVal2.setText(value);
                monitor2Text.setText(label);
                break;
            case 3:
                if (label.trim().equals("")) {
                    monitorVal3.setVisibility(View.INVISIBLE);
                    monitor3Text.setVisibility(View.INVISIBLE);
                } else {
                    monitorVal3.setVisibility(View.VISIBLE);
                    monitor3Text.setVisibility(View.VISIBLE);
                }
                monitorVal3.setText(value);
                monitor3Text.setText(label);
                break;
            default:
                break;
        }
    }
}
