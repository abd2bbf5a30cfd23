/*
 * Hosts the screen that shows an app's records and chooses which page to open from how it was
 * launched. onCreate binds the views and reads the intent extras into shared state. It then
 * prepares the node stack and database helper, and loadAppData resolves the account, user and app
 * before starting AppFieldLoadTask in the background. openField then picks a branch: a
 * notification fetches the report from the server, a page-read launch opens one node, and a search
 * opens the searched record. Otherwise it opens a dd launch, the customer contacts page, the app
 * page or the report page. mode, saveMode, the working copy and nodeStack are shared state that
 * each branch resets before it opens a page.
 */
package mobi.calrono.appsv2;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppFieldDisplyActivity extends AppActivity {

    /**
     * Created with the activity so that the same instance can be registered for the "app-updated"
     * broadcast in showSyncDialog.
     */
    private final BroadcastReceiver appUpdateReceiver = new SyncResultReceiver(this);
    /**
     * Made visible only for a notification launch, while the report is being loaded.
     */
    ProgressBar loadProgress;
    /**
     * The back button and outside touches cannot dismiss this dialog; only its cancel button
     * leaves, by closing the activity.
     */
    AlertDialog syncDialog;
    /**
     * Set in initState; saveEditedRecord and openWorkingRecord write records through it, so it
     * must be set before either of them runs.
     */
    DatabaseHelper dataManager;
    int pendingCount = 0;

    /**
     * Sets dialogView's visibility, so onCreate must call bindViews first.
     */
    private void readIntentExtras() {
        notification = getIntent().getBooleanExtra("notification", false);
        // A record opened from a notification or a home card has no page to return to: its
        // actions (approve, reject, cancel) set the result and close the screen.
        finishWithResult = notification;
        search = getIntent().getBooleanExtra("search", false);
        formMode = getIntent().getStringExtra("ccAppCode");
        // ccDdField is assigned whether or not the extra exists, but linkedField takes it only
        // when the extra is present.
        ccDdField = AppHelper.parseJsonObject(getIntent().getStringExtra("ccDDField"));
        // A picker's field (the invoice's customer) is what the list searches the server by.
        if (getIntent().hasExtra("ccDDField")) {
            linkedAppCode = formMode;
            linkedField = ccDdField;
        }
        savedArray = AppHelper.parseJsonArray(getIntent().getStringExtra("nodes"));
        // Without a reportId extra, lastQuery keeps whatever value it already had.
        if (getIntent().getStringExtra("reportId") != null) {
            lastQuery = getIntent().getStringExtra("reportId");
        }
        // The skeleton overlay shows only for a customApp launch; the empty click listener from
        // bindViews makes it clickable, so while visible it takes the taps meant for views beneath
        // it.
        if (getIntent().getBooleanExtra("customApp", false)) {
            dialogView.setVisibility(View.VISIBLE);
        } else {
            dialogView.setVisibility(View.GONE);
        }
    }

    private void initState() {
        // Starts empty; each branch that opens a record clears it and refills it before opening a
        // page.
        nodeStack = new ArrayList<>();
        setWorkingCopy(new JSONObject());
        dataManager = DatabaseHelper.getInstance(getApplicationContext());
    }

    private void bindViews() {
        loadProgress = findViewById(R.id.notificationDataLoadProgress);
        container = findViewById(R.id.layout);
        toolbar = findViewById(R.id.tool_bar);
        dialogView = findViewById(R.id.skeltonViewHolder);
        setSupportActionBar(toolbar);
        dialogView.setOnClickListener((view -> {
        }));
    }

    // ---- App data loading ----

    /**
     * Reads notification/page/app mode from intent extras, sets accountId, userId, and appId,
     * then starts AppFieldLoadTask.
     */
    final void loadAppData() {
        // A notification carries its account and app inside the notification_data JSON; the other
        // launches take the current account from DataCache and the app from the appId extra.
        if (notification) {
            loadProgress.setVisibility(View.VISIBLE);
            pendingReport = AppHelper.parseJsonObject(getIntent().getStringExtra("notification_data"));
            accountId = pendingReport.optString("accountId");
            // userId is resolved for the notification's own account rather than taken as the
            // current user.
            userId = AppHelper.getUserId(getApplicationContext(), accountId);
            setAppId(pendingReport.optString("app_id"));
        } else if (getIntent().getBooleanExtra("pageReadMode", false)) {
            accountId = DataCache.getString(this, "currentAccountId");
            setAppId(getIntent().getStringExtra("appId"));
            userId = FeedUtils.getCurrentUserId(getApplicationContext());
        } else {
            accountId = DataCache.getString(this, "currentAccountId");
            setAppId(getIntent().getStringExtra("appId"));
            userId = FeedUtils.getCurrentUserId(getApplicationContext());
        }
        // Runs on the thread pool instead of AsyncTask's default serial executor, so it does not
        // queue behind other tasks.
        new AppFieldLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupToolbar() {
        getToolbar().setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
        setSupportActionBar(getToolbar());
        // Without an app_name extra, the title is set to an empty string rather than left at its
        // default.
        if (getIntent().getStringExtra("app_name") != null) {
            getActionBarHelper().setTitle(getIntent().getStringExtra("app_name"));
        } else {
            getActionBarHelper().setTitle("");
        }
    }

    final void loadDataSets() {
        // All five lists are read for accountId, so loadAppData must have set it first.
        designations = FeedUtils.getDesignations(getApplicationContext(), accountId);
        departments = FeedUtils.getDepartments(getApplicationContext(), accountId);
        countryFilter = FeedUtils.getWorkCountry(getApplicationContext(), accountId);
        stateFilter = FeedUtils.getWorkState(getApplicationContext(), accountId);
        cityFilter = FeedUtils.getWorkCity(getApplicationContext(), accountId);
    }

    private void registerBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
    }

    /**
     * Shows sync dialog and triggers sync task. If offline, shows toasts and finishes.
     */
    final void showSyncDialog() {
        // When online, the sync starts before the blocking dialog appears, and appUpdateReceiver
        // is registered for "app-updated" broadcasts.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            startSyncTask();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            View view = getLayoutInflater().inflate(R.layout.attendance_sync_dialog, null);
            ((TextView) view.findViewById(R.id.message)).setText(getString(R.string.syncing_claims_app));
            ((TextView) view.findViewById(R.id.cancelBtn)).setOnClickListener((cancelButton -> finish()));
            builder.setView(view);
            syncDialog = builder.create();
            syncDialog.setCanceledOnTouchOutside(false);
            syncDialog.show();
            IntentFilter filter = new IntentFilter("app-updated");
            LocalBroadcastManager.getInstance(this).registerReceiver(appUpdateReceiver, filter);
        } else {
            // When offline, both toasts are shown and the activity closes without syncing.
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.syncing), Toast.LENGTH_LONG).show();
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.no_network_available), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void startSyncTask() {
        // The empty JSONObject array is passed as the task's varargs parameters.
        new CacheUpdateTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[]{});
    }

    /**
     * Resets the state to create mode and opens the first page.
     */
    private void startCreateMode(Bundle bundle) {
        // Marks this as the root page and forces a refresh; the stack is emptied before the new
        // key is pushed, so no earlier node stays below it.
        isRootPage = true;
        nodeStack.clear();
        pendingRefresh = true;
        mode = "create";
        saveMode = "create";
        setWorkingCopy(new JSONObject());
        pushDataKey(bundle.getString("_id"));
        openFirstPage();
    }

    /**
     * Saves incoming edited record to local DB, loads app config, sets working copy,
     * and opens the contacts page.
     */
    private void saveEditedRecord(JSONObject record) {
        // The customer config must hold an entry for the report's app_code, because its
        // search_fields are read with no null check; they are stored alongside the record.
        JSONArray search_fields = getCustomerConfig().optJSONObject(this.pendingReport.optString("app_code")).optJSONArray("search_fields");
        // A record that is not yet stored is inserted as online; a record that is already stored
        // is updated only for the actions matched below.
        if (!dataManager.containsRecord(record, accountId)) {
            dataManager.insertRecord(record, "online", this.pendingReport.optString("app_id"), search_fields, accountId);
        } else {
            String action = this.pendingReport.optString("action");
            int actionIndex = -1;
            // Each case checks the hash and then confirms with equals, so only exactly "updated",
            // "contacts-added" or "contacts-removed" sets an index; any other action leaves
            // actionIndex at -1 and the stored record unchanged.
            switch (action.hashCode()) {
                case -1751479546:
                    if (action.equals("contacts-added")) {
                        actionIndex = 1;
                        break;
                    }
                    break;
                case -1599711002:
                    if (action.equals("contacts-removed")) {
                        actionIndex = 2;
                        break;
                    }
                    break;
                case -234430277:
                    if (action.equals("updated")) {
                        actionIndex = 0;
                        break;
                    }
                    break;
            }
            if (actionIndex == 0 || actionIndex == 1 || actionIndex == 2) {
                dataManager.updateRecord(record, "online", search_fields, false);
            }
        }
        // After the database write, the app definition is loaded and the record becomes both the
        // working copy and the only stack entry before the contacts page opens.
        loadAppObject(getCustomerConfig().optJSONObject(this.pendingReport.optString("app_code")));
        nodeStack.clear();
        saveMode = "edit";
        setWorkingCopy(record);
        nodeStack.add(record);
        Bundle bundle = new Bundle();
        bundle.putString("data", record.toString());
        bundle.putString("app_code", appCode);
        bundle.putString("accountId", accountId);
        openContactsPage(bundle);
    }

    /**
     * Fetches app data from server by reportId and appId.
     */
    private void fetchAppData(JSONObject report) {
        // The query goes under "data" and the endpoint under "url"; ServerRequestTask sends the
        // request, and AppFieldResponseCallback receives the reply together with this report.
        JSONObject request = new JSONObject();
        JSONObject query = new JSONObject();
        AppHelper.putJsonValue(query, "reportId", report.optString("_id"));
        AppHelper.putJsonValue(query, "appId", report.optString("app_id"));
        AppHelper.putJsonValue(query, "accountId", accountId);
        // The user id is looked up again for accountId instead of reusing the userId field.
        AppHelper.putJsonValue(query, "userId", AppHelper.getUserId(this, accountId));
        AppHelper.putJsonValue(query, "groupByStages", Integer.valueOf(1));
        AppHelper.putJsonValue(query, "isManager", Boolean.valueOf(report.optBoolean("isManager")));
        AppHelper.putJsonValue(request, "data", query);
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "calrono/get-app-data/");
        new ServerRequestTask(this, new AppFieldResponseCallback(this, report), 2, accountId).execute(request);
    }

    /**
     * Opens the appropriate page or sub-activity based on the field type and current page mode.
     */
    final void openField(String appCodeToOpen) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        // Only the customer contacts page opens without a fieldId; every other page gets the app's
        // linked_page.
        if (!appCodeToOpen.equals("customersContacts")) {
            bundle.putString("fieldId", getAppData().optString("linked_page"));
        }
        if (notification) {
            // Only these four app codes load anything; a notification for any other app code opens
            // nothing here.
            if (this.pendingReport.optString("app_code").equals("contacts") || this.pendingReport.optString("app_code").equals("customers") || this.pendingReport.optString("app_code").equals("workflow") || this.pendingReport.optString("app_code").equals("reimbursements")) {
                // The record has to come from the server, so without a network the user is told
                // and the activity closes.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    fetchAppData(this.pendingReport);
                } else {
                    Toast.makeText(getApplicationContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } else if (getIntent().getBooleanExtra("pageReadMode", false)) {
            JSONObject parseJsonObject = AppHelper.parseJsonObject(getIntent().getStringExtra("workingCopy"));
            JSONObject node = AppHelper.parseJsonObject(getIntent().getStringExtra("node"));
            // An empty placeholder goes onto the stack first, so the node sits at index 1.
            nodeStack.clear();
            nodeStack.add(new JSONObject());
            mode = "edit";
            saveMode = "edit";
            // The refresh flag follows the copy's isEditable value and reads as false when that
            // value is absent.
            pendingRefresh = parseJsonObject.optBoolean("isEditable");
            setWorkingCopy(parseJsonObject);
            nodeStack.add(node);
            Bundle pageArgs = new Bundle();
            // The page opens in create mode with pageReadMode set, while the activity itself stays
            // in edit mode.
            pageArgs.putString("mode", "create");
            pageArgs.putBoolean("pageReadMode", true);
            pageArgs.putString("nodeId", node.optString("_id"));
            pageArgs.putString("node", node.toString());
            if (getIntent().getStringExtra("display_fields") != null) {
                pageArgs.putString("display_fields", AppHelper.parseJsonArray(getIntent().getStringExtra("display_fields")).toString());
            }
            pageArgs.putBoolean("ddDetails", getIntent().getBooleanExtra("ddDetails", false));
            pageArgs.putString("fieldId", getIntent().getStringExtra("linked_page"));
            openModePage(pageArgs);
        } else {
            // A search result arrives as the workingCopy extra and opens straight away through
            // handleLeafNodes, so appCodeToOpen is ignored.
            if (search) {
                JSONObject searchedCopy = AppHelper.parseJsonObject(getIntent().getStringExtra("workingCopy"));
                nodeStack.clear();
                mode = "edit";
                saveMode = "edit";
                pendingRefresh = searchedCopy.optBoolean("isEditable");
                setWorkingCopy(searchedCopy);
                nodeStack.add(searchedCopy);
                handleLeafNodes(searchedCopy);
                return;
            }
            // dd launches ignore appCodeToOpen. A ccAppCode extra opens the customer contacts page,
            // and otherwise a new record is created.
            if (getIntent().getBooleanExtra("dd", false)) {
                if (getIntent().getStringExtra("ccAppCode") != null) {
                    openCustomerContactPage(bundle);
                    return;
                } else {
                    bundle.putBoolean("pageReadMode", false);
                    startCreateMode(bundle);
                    return;
                }
            }
            // customersContacts opens the contacts page and reimbursements opens the app page; any
            // other code opens the report page unless the activity is already finishing.
            if (appCodeToOpen.equals("customersContacts")) {
                openCustomerContactPage(bundle);
            } else if (appCodeToOpen.equals("reimbursements")) {
                showAppPage();
            } else if (!isFinishing() && !appCodeToOpen.equals("reimbursements")) {
                openAppReportPage(bundle);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_field_disply);
        // Order matters: views come before extras because readIntentExtras sets dialogView, extras
        // come before loadAppData because it reads notification, and initState sets dataManager
        // before any record is saved.
        bindViews();
        initTheme();
        readIntentExtras();
        initState();
        setupToolbar();
        loadAppData();
        registerBackStackListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The customer config is read again on every resume, so the activity uses the one
        // ItemClickDelayer currently holds.
        setCustomerConfig(ItemClickDelayer.getConfig());
    }

    /**
     * Static entry point that lets other classes in the package reach the private
     * saveEditedRecord; the two call methods below follow the same pattern.
     */
    static void callSaveEditedRecord(AppFieldDisplyActivity activity, JSONObject record) {
        activity.saveEditedRecord(record);
    }

    /**
     * Opens the working record for editing or navigates to feed comments view.
     */
    private void openWorkingRecord(JSONObject record, boolean isShowObservation) {
        // For an observation the activity closes and the report's feed comments open instead, and
        // nothing is stored.
        if (isShowObservation) {
            finish();
            openFeedComments(pendingReport.optString("app_id"), pendingReport.optString("_id"), false);
            return;
        }
        // A record that is already stored is only marked online; a new record is inserted as a
        // one-element array under the report's app_id.
        if (dataManager.hasRecord(record)) {
            dataManager.updateRecordState(record, "online");
        } else {
            JSONArray records = new JSONArray();
            records.put(record);
            dataManager.insertRecords(records, pendingReport.optString("app_id"), accountId);
        }
        nodeStack.clear();
        mode = "edit";
        saveMode = "edit";
        pendingRefresh = record.optBoolean("isEditable");
        setWorkingCopy(record);
        nodeStack.add(record);
        handleLeafNodes(record);
    }

    static void callOpenWorkingRecord(AppFieldDisplyActivity activity, JSONObject record, boolean isShowObservation) {
        activity.openWorkingRecord(record, isShowObservation);
    }

    static void callOpenClaimRecord(AppFieldDisplyActivity activity, JSONObject claim, JSONObject notificationData) {
        activity.openClaimRecord(claim, notificationData);
    }

    /**
     * If the user is a manager and claim is in Pending status, opens editable claim page.
     * Otherwise opens the approval details page for view/action.
     */
    private void openClaimRecord(JSONObject claim, JSONObject notificationData) {
        // Only a Pending claim seen by a manager opens the editable page. For example, a Pending
        // claim with isManager false, or an Approved claim with isManager true, goes to the
        // approval details, where claimsManagerView carries the isManager flag.
        if (claim.optString("status").equals("Pending") && notificationData.optBoolean("isManager")) {
            nodeStack.clear();
            saveMode = "edit";
            setWorkingCopy(claim);
            nodeStack.add(claim);
            Bundle bundle = new Bundle();
            bundle.putString("app_code", appCode);
            bundle.putString("accountId", accountId);
            bundle.putString("fieldId", getAppData().optString("linked_page"));
            bundle.putBoolean("pageReadMode", true);
            bundle.putBoolean("claimsManagerView", true);
            openAppPageForResult(bundle, null);
        } else {
            Bundle detailsArgs = new Bundle();
            detailsArgs.putString("report", claim.toString());
            detailsArgs.putBoolean("claimsManagerView", notificationData.optBoolean("isManager"));
            detailsArgs.putBoolean("notification", notification);
            openApprovalDetails(detailsArgs, null);
        }
    }

}
