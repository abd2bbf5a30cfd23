package mobi.calrono.appsv2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.database.meta.AppDefinition;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.multipart.MultipartFormBuilder;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.fieldviews.AppFormFragment;
import mobi.calrono.appsv2.theme.FormTheme;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the custom apps engine. It holds the app definition and the record being worked on
 * (the working copy and the stack of nodes the open pages edit) and routes between the engine's
 * pages, which are fragments shown in the "layout" container one above the other.
 */
public class AppActivity extends BaseCalronoActivity {

    /** Downloads that run for a file key, so that a list shown again can reattach to them. */
    private static final HashMap<String, FileDownloadTask> downloads = new HashMap<>();

    public FormTheme theme;
    public Toolbar toolbar;
    public View container;
    public View dialogView;
    public EditText searchInput;
    public ToolbarBinder searchHelper;
    public ReportListAdapter listAdapter;
    public AsyncTask<?, ?, ?> uploadTask;
    public DatabaseHelper dataStore;

    public String accountId;
    public String userId;
    public String appId;
    public String appCode;
    public String subType;
    public String mode;
    public String saveMode;
    public String formMode;
    public String lastQuery;
    public String linkedAppCode;

    public boolean notification;
    public boolean search;
    public boolean isRootPage;
    public boolean pendingRefresh;
    public boolean finishWithResult;
    public boolean returnToHome;
    public boolean hasPendingSave;
    public boolean isCreating;

    public JSONObject pendingReport;
    public JSONObject currentPage;
    public JSONObject ccDdField;
    public JSONObject pageConfig;
    public JSONObject emptyData = new JSONObject();
    public JSONObject emptyNode = new JSONObject();
    public JSONObject field;
    public JSONObject selectField;
    public JSONObject selectedItem;
    public JSONObject linkedField;

    public JSONArray defaultFields;
    public JSONArray savedArray;
    public JSONArray tempReports = new JSONArray();
    public JSONArray designations;
    public JSONArray departments;
    public String countryFilter;
    public String stateFilter;
    public String cityFilter;

    public List<Object> nodeStack = new ArrayList<>();
    public LinkedHashMap<String, JSONObject> pendingData = new LinkedHashMap<>();
    public HashMap<String, JSONObject> cachedNodes = new HashMap<>();
    public LinkedHashMap<String, JSONObject> cachedRecords = new LinkedHashMap<>();
    public int[] stageColors;
    public FormTheme themeColors;
    public boolean editable = true;
    public boolean showPickerOnRefresh;
    public boolean loadFailed;
    public boolean reloadNeeded;
    public JSONObject currentField;
    public JSONObject filterParams = new JSONObject();
    public JSONObject searchParams = new JSONObject();
    public JSONArray records;
    public JSONArray reports = new JSONArray();
    public ReportListAdapter reportsAdapter;
    public LinkedHashMap<String, JSONObject> selectedNodes = new LinkedHashMap<>();
    public SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
    { timestampFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC")); }

    JSONObject appData = new JSONObject();
    private AppDefinition appRecord;
    private JSONObject customerConfig = new JSONObject();
    private JSONObject workingCopy = new JSONObject();
    public LinkedHashMap<String, List> nodeLists = new LinkedHashMap<>();
    private final HashMap<String, String> monitorValues = new HashMap<>();
    private final ArrayList<String> dataKeys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataStore = DatabaseHelper.getInstance(getApplicationContext());
    }

    // ---- Theme and toolbar ----

    /** Sets the form theme, the stage colours of the loader and the toolbar helpers. */
    public void initTheme() {
        theme = new FormTheme(this);
        themeColors = theme;
        stageColors = new int[]{theme.accentColor, theme.backgroundColor, theme.accentColor};
        searchHelper = new ToolbarBinder(toolbar, theme);
        actionBarHelper = searchHelper;
    }

    @Override
    public String getScreenName() {
        return "apps";
    }

    public ToolbarBinder getTitleHelper() {
        if (searchHelper == null) {
            searchHelper = new ToolbarBinder(getToolbar(), theme);
        }
        return searchHelper;
    }

    public String getToolbarTitle() {
        return getToolbar() != null && getToolbar().getTitle() != null ? getToolbar().getTitle().toString() : getAppName();
    }

    // ---- App definition ----

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccountId() {
        return accountId;
    }

    public DatabaseHelper getDataStore() {
        if (dataStore == null) {
            dataStore = DatabaseHelper.getInstance(getApplicationContext());
        }
        return dataStore;
    }

    public void setAppRecord(AppDefinition appRecord) {
        this.appRecord = appRecord;
    }

    public AppDefinition getAppRecord() {
        return appRecord;
    }

    public void setAppData(JSONObject appData) {
        this.appData = appData != null ? appData : new JSONObject();
    }

    public JSONObject getAppData() {
        return appData;
    }

    public String getAppName() {
        return appData.optString("appname");
    }

    /** The signed-in user's access to this app ("read", "write" ...), or null when not set. */
    public JSONObject getAppAccess() {
        return appData.optJSONObject("app_access");
    }

    public void setCustomerConfig(JSONObject customerConfig) {
        if (customerConfig != null) {
            this.customerConfig = customerConfig;
        }
    }

    public JSONObject getCustomerConfig() {
        return customerConfig;
    }

    /** The customer app's field list, as the customer config holds it. */
    public JSONArray getCustomerFields() {
        JSONObject customers = customerConfig.optJSONObject("customers");
        return customers != null ? getFieldsOf(customers) : new JSONArray();
    }

    /** Makes the given app config the current app: its id, code and kind. */
    public void loadAppObject(JSONObject config) {
        if (config == null) {
            return;
        }
        setAppData(config);
        setAppId(config.optString("_id"));
        appCode = config.optString("app_code");
        if (subType == null) {
            subType = config.optString("type", "app");
        }
        if (dialogView != null) {
            dialogView.setVisibility(View.GONE);
        }
    }

    /** Loads the app of the given report in the background and makes it current. */
    public void loadAppDataAsync(JSONObject report) {
        new ReportUpdateTask(this, getDataStore(), report).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Finds an app's config: the current app, a part of the customer config, or the stored one. */
    JSONObject findAppConfig(String id) {
        if (id == null || id.equals("") || id.equals(appData.optString("_id"))) {
            return appData;
        }
        java.util.Iterator<String> keys = customerConfig.keys();
        while (keys.hasNext()) {
            JSONObject part = customerConfig.optJSONObject(keys.next());
            if (part != null && id.equals(part.optString("_id"))) {
                return part;
            }
        }
        AppDefinition stored = new mobi.calrono.app.database.AppSyncHelper(getApplicationContext()).getAppDefinition(id, accountId);
        return stored != null && stored.getConfig() != null ? stored.getConfig() : new JSONObject();
    }

    private static JSONArray getFieldsOf(JSONObject config) {
        JSONArray result = new JSONArray();
        JSONArray pages = config.optJSONArray("pages");
        if (pages == null) {
            return config.optJSONArray("fields") != null ? config.optJSONArray("fields") : result;
        }
        for (int i = 0; i < pages.length(); i++) {
            JSONArray fields = pages.optJSONObject(i).optJSONArray("fields");
            for (int j = 0; fields != null && j < fields.length(); j++) {
                result.put(fields.opt(j));
            }
        }
        return result;
    }

    private static JSONArray getPageFieldsOf(JSONObject config, String pageId) {
        JSONArray pages = config.optJSONArray("pages");
        for (int i = 0; pages != null && i < pages.length(); i++) {
            JSONObject page = pages.optJSONObject(i);
            if (page.optString("_id").equals(pageId)) {
                return page.optJSONArray("fields") != null ? page.optJSONArray("fields") : new JSONArray();
            }
        }
        return new JSONArray();
    }

    /** Fields of a page of the current app. */
    public JSONArray getPageFields(String pageId) {
        return getPageFieldsOf(appData, pageId);
    }

    /** Fields of a page of the given app. */
    public JSONArray getPageFieldsFor(String appId, String pageId) {
        return getPageFieldsOf(findAppConfig(appId), pageId);
    }

    public JSONArray getFieldsForPage(String appId, String pageId) {
        return getPageFieldsFor(appId, pageId);
    }

    /** Every field of every page of the given app. */
    public JSONArray getFieldsForApp(String appId) {
        return getFieldsOf(findAppConfig(appId));
    }

    /** The linked page that the stage with this id opens, or "" when none. */
    public String getLinkedPageForStage(String stageId) {
        JSONObject stage = new StageFlow(appData).findStageById(stageId);
        return stage != null ? stage.optString("linked_page") : "";
    }

    // ---- Working copy and node stack ----

    public JSONObject getWorkingCopy() {
        return workingCopy;
    }

    public void setWorkingCopy(JSONObject workingCopy) {
        this.workingCopy = workingCopy != null ? workingCopy : new JSONObject();
    }

    public JSONObject getCurrentReport() {
        return workingCopy;
    }

    public void setCurrentRecord(JSONObject record) {
        setWorkingCopy(record);
    }

    /** Replaces the working copy's node with this id by the given node. */
    public void updateWorkingCopy(JSONObject node, String nodeId) {
        JSONObject nodes = workingCopy.optJSONObject("nodes");
        if (nodes != null && nodes.has(nodeId)) {
            AppHelper.putJsonValue(nodes, nodeId, node);
            return;
        }
        if (workingCopy.optString("_id").equals(nodeId) || nodes == null) {
            setWorkingCopy(node);
        }
    }

    /** Puts the saved report in place of the temporary one it was stored under. */
    public void replaceTempReport(JSONObject report) {
        for (int i = 0; i < tempReports.length(); i++) {
            JSONObject temp = tempReports.optJSONObject(i);
            if (temp.optString("_id").equals(report.optString("temporary_report_id"))
                    || temp.optString("_id").equals(report.optString("_id"))) {
                putAt(tempReports, i, report);
                return;
            }
        }
        tempReports.put(report);
    }

    private static void putAt(JSONArray array, int index, Object value) {
        try {
            array.put(index, value);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject peekNode() {
        return nodeStack.isEmpty() ? null : (JSONObject) nodeStack.get(nodeStack.size() - 1);
    }

    public JSONObject getTopNode() {
        return peekNode();
    }

    public JSONObject popNode() {
        return nodeStack.isEmpty() ? null : (JSONObject) nodeStack.remove(nodeStack.size() - 1);
    }

    /** Starts a new node for the given record key on top of the stack. */
    public void pushDataKey(String key) {
        JSONObject node = new JSONObject();
        if (key != null) {
            AppHelper.putJsonValue(node, "_id", key);
        }
        dataKeys.add(key);
        nodeStack.add(node);
    }

    public void putNodeList(String nodeId, List nodes) {
        nodeLists.put(nodeId, nodes);
    }

    /** Makes the stored list of this node the current stack. */
    public void loadNodeStack(String nodeId) {
        List nodes = nodeLists.get(nodeId);
        if (nodes != null) {
            nodeStack = nodes;
        }
    }

    public Map<String, List> getNodeLists() {
        return nodeLists;
    }

    public void resetNodeLists() {
        nodeLists.clear();
        pendingData.clear();
    }

    /** The nodes at the ends of the open node lists, or the working copy's last nodes. */
    public JSONArray getLastNodes() {
        JSONArray result = new JSONArray();
        for (List branch : nodeLists.values()) {
            if (!branch.isEmpty()) {
                result.put(branch.get(branch.size() - 1));
            }
        }
        if (result.length() == 0) {
            ArrayList<JSONObject> nodes = nodesOf(workingCopy);
            if (!nodes.isEmpty()) {
                result.put(nodes.get(nodes.size() - 1));
            } else {
                result.put(workingCopy);
            }
        }
        return result;
    }

    /** The nodes of a report, which keeps them by their ids. */
    private static ArrayList<JSONObject> nodesOf(JSONObject report) {
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONObject nodes = report.optJSONObject("nodes");
        if (nodes != null) {
            java.util.Iterator<String> keys = nodes.keys();
            while (keys.hasNext()) {
                JSONObject node = nodes.optJSONObject(keys.next());
                if (node != null) {
                    list.add(node);
                }
            }
        }
        return list;
    }

    /** Ids of the working copy's leaf nodes (nodes no other node names as its parent). */
    public ArrayList<String> getLeafNodeIds() {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<JSONObject> nodes = nodesOf(workingCopy);
        ArrayList<String> parents = new ArrayList<>();
        for (JSONObject node : nodes) {
            parents.add(node.optString("parentId"));
        }
        for (JSONObject node : nodes) {
            String id = node.optString("_id");
            if (!parents.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The working copy's node that belongs to the given stage. */
    public JSONObject findNodeByStage(JSONObject report, String stageId) {
        for (JSONObject node : nodesOf(report)) {
            if (node.optString("stageId").equals(stageId)) {
                return node;
            }
        }
        return null;
    }

    public void setStageIdIfEmpty(JSONObject node, String stageId) {
        if (node.optString("stageId").equals("")) {
            AppHelper.putJsonValue(node, "stageId", stageId);
        }
    }

    /** Stamps who changed the node and when; a new node also gets its creator. */
    public void stampModification(JSONObject node, boolean created) {
        String now = timestampFormat.format(Calendar.getInstance().getTime());
        if (created || node.optString("created_at").equals("")) {
            AppHelper.putJsonValue(node, "created_at", now);
            AppHelper.putJsonValue(node, "created_by", userId);
        }
        AppHelper.putJsonValue(node, "updated_at", now);
        AppHelper.putJsonValue(node, "updated_by", userId);
        // Stored records and claims are dated by "modified_on" in the server's form (UTC).
        SimpleDateFormat serverFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        serverFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        AppHelper.putJsonValue(node, "modified_on", serverFormat.format(Calendar.getInstance().getTime()));
    }

    public void putMonitorValue(String key, String value) {
        monitorValues.put(key, value);
    }

    public HashMap<String, String> getMonitorValues() {
        return monitorValues;
    }

    public JSONArray getPendingDataList() {
        JSONArray list = new JSONArray();
        for (JSONObject value : pendingData.values()) {
            list.put(value);
        }
        return list;
    }

    public void clearSavedReports() {
        workingCopy.remove("savedReports");
        pendingData.clear();
    }

    public void clearReportCache() {
        if (listAdapter != null) {
            listAdapter.cache.clear();
        }
    }

    // ---- Repeating sections ----

    /** Adds the node on top of the stack to the repeating field of the node below it. */
    public void appendToParent(String fieldId) {
        JSONObject entry = (JSONObject) nodeStack.get(nodeStack.size() - 1);
        JSONObject parent = (JSONObject) nodeStack.get(nodeStack.size() - 2);
        JSONArray items = parent.optJSONArray(fieldId);
        if (items == null) {
            items = new JSONArray();
            AppHelper.putJsonValue(parent, fieldId, items);
        }
        items.put(entry);
    }

    /** Puts the node on top of the stack at the given place of the parent's repeating field. */
    public void replaceInParent(String fieldId, int position) {
        JSONObject entry = (JSONObject) nodeStack.get(nodeStack.size() - 1);
        JSONObject parent = (JSONObject) nodeStack.get(nodeStack.size() - 2);
        JSONArray items = parent.optJSONArray(fieldId);
        if (items == null) {
            items = new JSONArray();
            AppHelper.putJsonValue(parent, fieldId, items);
        }
        putAt(items, position, entry);
    }

    /**
     * The fields, each holding the node's value under "value", for a read-only list; a repeating
     * text field stands as one repeatingText row an entry of its stored {"data": [...]}.
     */
    public JSONArray buildRepeatingFields(JSONArray fields, JSONObject node) {
        JSONArray items = new JSONArray();
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject copy = AppHelper.parseJsonObject(fields.optJSONObject(i).toString());
            if (node != null && node.has(copy.optString("_id"))) {
                AppHelper.putJsonValue(copy, "value", node.opt(copy.optString("_id")));
            }
            putFieldRows(items, copy, node);
        }
        return items;
    }

    private void putFieldRows(JSONArray rows, JSONObject field, JSONObject record) {
        JSONObject value = record != null ? record.optJSONObject(field.optString("_id")) : null;
        JSONArray entries = value != null && field.optBoolean("repeating") && field.optString("type").equals("text") ? value.optJSONArray("data") : null;
        for (int j = 0; entries != null && j < entries.length(); j++) {
            JSONObject row = AppHelper.parseJsonObject(field.toString());
            AppHelper.putJsonValue(row, "type", AppConstants.repeatingTextKey);
            AppHelper.putJsonValue(row, "parentId", field.optString("_id"));
            AppHelper.putJsonValue(row, "pos", j);
            rows.put(row);
        }
        if (entries == null) {
            rows.put(field);
        }
    }

    /** Copies of the fields that hold a value in the record (each contact's rows get their own dataPosition). */
    public JSONArray filterVisibleFields(JSONArray fields, JSONObject record) {
        JSONArray visible = new JSONArray();
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject f = fields.optJSONObject(i);
            Object value = record != null ? record.opt(f.optString("_id")) : null;
            if (value != null && !value.toString().equals("")) {
                putFieldRows(visible, AppHelper.parseJsonObject(f.toString()), record);
            }
        }
        return visible;
    }

    /** Applies the field's visibility rule to the fields it names: "show" or "hide". */
    public void applyVisibility(JSONObject field, List<?> fields) {
        JSONArray targets = field.optJSONArray("visibility_fields");
        if (targets == null) {
            return;
        }
        Object value = peekNode() != null ? peekNode().opt(field.optString("_id")) : null;
        boolean matches = value != null && value.toString().equals(field.optString("visibility_value"));
        for (Object o : fields) {
            JSONObject f = (JSONObject) o;
            for (int i = 0; i < targets.length(); i++) {
                if (f.optString("_id").equals(targets.optString(i))) {
                    AppHelper.putJsonValue(f, "hidden", !matches);
                }
            }
        }
    }

    public void applyVisibility(JSONObject field, JSONArray fields) {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; fields != null && i < fields.length(); i++) {
            list.add(fields.opt(i));
        }
        applyVisibility(field, list);
    }

    // ---- Workflow payloads ----

    /** The stage action the server records for a button pressed on a stage. */
    public JSONObject buildActionPayload(JSONObject action, String buttonId, JSONObject extra) {
        JSONObject payload = new JSONObject();
        AppHelper.putJsonValue(payload, "_id", UUID.randomUUID().toString());
        AppHelper.putJsonValue(payload, "stage_id", action.optString("stage_id", action.optString("_id")));
        AppHelper.putJsonValue(payload, "action_id", action.optString("_id"));
        AppHelper.putJsonValue(payload, "buttonId", buttonId);
        AppHelper.putJsonValue(payload, "by", userId);
        AppHelper.putJsonValue(payload, "at", timestampFormat.format(Calendar.getInstance().getTime()));
        if (extra != null) {
            AppHelper.putJsonValue(payload, "data", extra);
        }
        return payload;
    }

    /**
     * The manager's action on the open claim, as AppHelper.syncPendingReports sends it. A rejection
     * carries the comment that CommentSubmitListener put on nodeStack.get(0).
     */
    public JSONObject buildApprovalPayload(String status, Context context) {
        JSONObject report = peekNode() != null ? peekNode() : workingCopy;
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "reportId", report.optString("_id"));
        AppHelper.putJsonValue(data, "managerId", AppHelper.getUserId(context, accountId));
        AppHelper.putJsonValue(data, "status", status);
        if ("Rejected".equalsIgnoreCase(status) && !nodeStack.isEmpty()) {
            String comment = ((JSONObject) nodeStack.get(0)).optString("comment", null);
            if (comment != null) {
                AppHelper.putJsonValue(data, "comment", comment);
            }
        }
        JSONObject payload = new JSONObject();
        AppHelper.putJsonValue(payload, "url", mobi.calrono.app.systemapps.icons.ReimbursementUtils.managerActionUrl);
        AppHelper.putJsonValue(payload, "data", data);
        return payload;
    }

    public JSONObject buildApprovalPayload(boolean rejected, Context context) {
        return buildApprovalPayload(rejected ? "Rejected" : "Approved", context);
    }

    /** The pending assignment of the node among the form's pending entries, or null. */
    public JSONObject buildAddress(JSONObject node, List<JSONObject> pendingFields) {
        if (pendingFields != null) {
            for (JSONObject entry : pendingFields) {
                if (entry != null && entry.optString("nodeId").equals(node.optString("_id")) && entry.optJSONObject("user") != null) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** Joins the parts of an address value of the customer's address field into one line. */
    public static String buildAddress(JSONObject customerAddress, JSONObject address) {
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{"address", "line1", "line2", "street", "city", "state", "country", "zip", "pincode"}) {
            String part = address != null ? address.optString(key) : "";
            if (!part.equals("")) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** A location field's value as one line of text. */
    public static String formatAddress(JSONObject field) {
        JSONObject value = field.optJSONObject("value");
        if (value == null) {
            return field.optString("text");
        }
        String address = value.optString("address");
        if (address.equals("") && value.has("lat")) {
            address = value.optString("lat") + ", " + value.optString("lng");
        }
        return address;
    }

    // ---- Saving ----

    /** Sends the working copy with the current node lists to the server. */
    public void submitReport(String locationId, String stageId, JSONObject action) {
        JSONObject report = AppHelper.parseJsonObject(workingCopy.toString());
        JSONObject nodes = report.optJSONObject("nodes") != null ? report.optJSONObject("nodes") : new JSONObject();
        for (Map.Entry<String, List> branch : nodeLists.entrySet()) {
            if (!branch.getValue().isEmpty()) {
                AppHelper.putJsonValue(nodes, branch.getKey(), branch.getValue().get(branch.getValue().size() - 1));
            }
        }
        if (nodes.length() > 0) {
            AppHelper.putJsonValue(report, "nodes", nodes);
        }
        if (stageId != null && !stageId.equals("")) {
            AppHelper.putJsonValue(report, "stageId", stageId);
        }
        if (locationId != null) {
            AppHelper.putJsonValue(report, "locationId", locationId);
        }
        if (action != null) {
            AppHelper.putJsonValue(report, "action", action);
        }
        AppHelper.putJsonValue(report, "stageActions", getPendingDataList());
        postReport(report, saveMode, action);
        pendingData.clear();
    }

    /** Sends one node of the working copy for a stage and tells the handler when done. */
    public void submitNodes(String nodeId, StageFlow stage, WorkflowActionHandler handler) {
        submitReport(null, stage.getCurrentId(), null);
        refreshAfterSubmit();
    }

    private void postReport(JSONObject report, String saveMode, JSONObject action) {
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "appId", appId);
        AppHelper.putJsonValue(data, "accountId", accountId);
        AppHelper.putJsonValue(data, "userId", userId);
        AppHelper.putJsonValue(data, "mode", saveMode);
        AppHelper.putJsonValue(data, "payLoad", report);
        JSONObject payLoad = new JSONObject();
        AppHelper.putJsonValue(payLoad, "url", AppConstants.websiteUrl + "calrono/manage-app-data/");
        AppHelper.putJsonValue(payLoad, "data", data);
        // As AppFormFragment.submitToServer: a new record is kept offline under a temporary id
        // until the server's answer marks it online; an edited one updates its row.
        if ("create".equals(saveMode) && report.optString("_id").equals("")) {
            AppHelper.putJsonValue(report, "temporary_report_id", UUID.randomUUID().toString());
            getDataStore().saveOffline(report, "offline", appId, appData.optJSONArray("search_fields"), accountId);
            // The new record heads the list under its temporary id; the server's answer
            // (ReportUpdateTask) takes its place there.
            JSONArray shown = new JSONArray().put(report);
            for (int i = 0; i < tempReports.length(); i++) shown.put(tempReports.opt(i));
            tempReports = shown;
        } else {
            getDataStore().updateOffline(report, "offline", appData.optJSONArray("search_fields"), false);
        }
        // The media fields' new files go with it as parts (as AppFormFragment.submitToServer sends them).
        MultipartEntityBuilder form = MultipartEntityBuilder.create();
        JSONObject nodes = report.optJSONObject("nodes");
        for (int i = 0; nodes != null && nodes.names() != null && i < nodes.names().length(); i++) {
            MultipartFormBuilder.buildFormParts(AppHelper.parseJsonObject(nodes.optJSONObject(nodes.names().optString(i)).toString()), AppHelper.groupFieldsByPage(appData, this), form, this);
        }
        new HttpRequestTask(getApplicationContext(), new ReportFetchCallback(this, action), 2, form).execute(payLoad);
    }

    /** After a submit the pages start again from the app's root page. */
    public void refreshAfterSubmit() {
        pendingRefresh = true;
        popAllPages();
    }

    /** Sends the contacts to the customer record on the server. */
    public void sendContacts(JSONArray contacts, boolean removed) {
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "accountId", accountId);
        AppHelper.putJsonValue(data, "customerId", workingCopy.optString("_id"));
        AppHelper.putJsonValue(data, removed ? "removedContacts" : "contacts", contacts);
        JSONObject payLoad = new JSONObject();
        AppHelper.putJsonValue(payLoad, "url", AppConstants.websiteUrl + "calrono/manage-app-data/");
        AppHelper.putJsonValue(payLoad, "data", data);
        new HttpRequestTask(getApplicationContext(), new ContactsCallback(this), 2, accountId).execute(payLoad);
    }

    // ---- Page routing ----

    private void showPage(Fragment fragment, Bundle args, String tag, boolean addToStack, Fragment target) {
        if (args != null) {
            fragment.setArguments(args);
        }
        if (target != null) {
            fragment.setTargetFragment(target, 1);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout, fragment, tag);
        if (addToStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The app's first page: the claims inbox for reimbursements, else the report list of the app. */
    public void showAppPage() {
        if ("reimbursements".equals(appCode)) {
            showPage(new mobi.calrono.appsv2.claims.InboxFragment(), new Bundle(), "claims", false, null);
            return;
        }
        showPage(new AppLandingFragment(), new Bundle(), "landing", true, null);
    }

    public void openAppReportPage(Bundle args) {
        showPage(new AppLandingFragment(), args, "landing", true, null);
    }

    /** A new record's first page. */
    public void openFirstPage() {
        Bundle args = new Bundle();
        args.putString("mode", "create");
        args.putString("fieldId", appData.optString("linked_page"));
        openAppPage(args);
    }

    public void openAppPage(Bundle args) {
        // The app page of a workflow record the user has no open node in (closed, someone
        // else's, or "show details"): its trail.
        if (args.isEmpty() && workingCopy.optJSONArray("leafNodes") != null) {
            showPage(new AppPageFragment(), args, "trail", true, null);
            return;
        }
        if (args.getString("fieldId") == null) {
            args.putString("fieldId", appData.optString("linked_page"));
        }
        // As openField's pages: the page runs in the screen's mode (an opened record's "edit").
        if (args.getString("mode") == null) {
            args.putString("mode", mode);
        }
        showPage(new AppFormFragment(), args, "appPage", true, null);
    }

    public void openAppPageForResult(Bundle args, Fragment target) {
        if (args.getString("fieldId") == null) {
            args.putString("fieldId", appData.optString("linked_page"));
        }
        showPage(new AppFormFragment(), args, "appPage", true, target);
    }

    public void openModePage(Bundle args) {
        showPage(new AppFormFragment(), args, "modePage", true, null);
    }

    public void openGoToPage(Bundle args) {
        args.putBoolean("workflowGoToPage", true);
        showPage(new AppFormFragment(), args, "goToPage", true, null);
    }

    public void openPage(Bundle args, Fragment target) {
        showPage(new AppFormFragment(), args, "page", true, target);
    }

    public void openAppField(String pageId, JSONObject node) {
        Bundle args = new Bundle();
        args.putString("fieldId", pageId);
        args.putString("nodeId", node.optString("_id"));
        args.putString("node", node.toString());
        args.putString("mode", "edit");
        showPage(new AppFormFragment(), args, "appField", true, null);
    }

    /** Opens a node of a report for editing on the app's linked page. */
    public void openNodeForm(JSONObject report, JSONObject node, String nodeId, boolean create) {
        setWorkingCopy(report);
        nodeStack.clear();
        nodeStack.add(report);
        saveMode = create ? "create" : "edit";
        mode = saveMode;
        Bundle args = new Bundle();
        args.putString("fieldId", appData.optString("linked_page"));
        args.putString("nodeId", nodeId);
        args.putString("node", node != null ? node.toString() : "{}");
        args.putString("mode", mode);
        showPage(new AppFormFragment(), args, "nodeForm", true, null);
    }

    public void openNodeForm(JSONObject report, JSONObject node, String nodeId) {
        openNodeForm(report, node, nodeId, false);
    }

    public void openApprovalDetails(Bundle args, Fragment target) {
        showPage(new mobi.calrono.appsv2.claims.ReimburseStatusFragment(), args, "approvalDetails", true, target);
    }

    public void openCommentPage(JSONObject report, boolean fromList) {
        Bundle args = new Bundle();
        args.putString("actions", report.optJSONArray("stageActions") != null ? report.optJSONArray("stageActions").toString() : "[]");
        args.putString("report", report.toString());
        args.putBoolean("fromList", fromList);
        showPage(new WorkflowActionsFragment(), args, "comments", true, null);
    }

    public void openSelectPage(Fragment target, Bundle args) {
        showPage(new WorkflowActionsFragment(), args, "select", true, target);
    }

    public void openReportSelect(Bundle args) {
        showPage(new ReportSelectFragment(), args, "reportSelect", true, null);
    }

    public void openReportView(Bundle args) {
        Intent intent = new Intent(this, ReportViewActivity.class);
        intent.putExtras(args);
        intent.putExtra("appId", appId);
        startActivity(intent);
    }

    public void openTrailDetail(Bundle args) {
        showPage(new WorkflowTrailDetailFragment(), args, "trailDetail", true, null);
    }

    public void openDfDetail(Bundle args, Fragment target) {
        showPage(new DfDetailFragment(), args, "dfDetail", true, target);
    }

    public void openDfDetail(Fragment target, Bundle args) {
        openDfDetail(args, target);
    }

    public void openAddExpense(Bundle args, Fragment target) {
        showPage(new mobi.calrono.appsv2.claims.ReimbursingTripsFragment(), args, "addExpense", true, target);
    }

    public void openCustomerContactPage(Bundle args) {
        showPage(new CustomerContactFragment(), args, "customerContacts", true, null);
    }

    public void openContactsPage(Bundle args) {
        showPage(new CustomerDetailsFragment(), args, "contactDetails", true, null);
    }

    /** Opens the record's comment thread in the feed comments screen. */
    public void openFeedComments(String appId, String reportId, boolean closed) {
        Intent intent = new Intent(this, mobi.calrono.app.feeds.FeedCommentsActivity.class);
        intent.putExtra("appComment", true);
        intent.putExtra("appId", appId);
        intent.putExtra("reportId", reportId);
        intent.putExtra("closed", closed);
        startActivity(intent);
    }

    /** Opens the page of the record's open leaf node, or the record's app page (a workflow record's trail). */
    public void handleLeafNodes(JSONObject report) {
        ArrayList<String> leaves = getLeafNodeIds();
        if (leaves.size() == 1 && getLinkedPageForStage(findLeaf(report, leaves.get(0)).optString("stageId")).length() > 0) {
            JSONObject leaf = findLeaf(report, leaves.get(0));
            openAppField(getLinkedPageForStage(leaf.optString("stageId")), leaf);
        } else {
            openAppPage(new Bundle());
        }
    }

    private static JSONObject findLeaf(JSONObject report, String id) {
        JSONObject nodes = report.optJSONObject("nodes");
        return nodes != null && nodes.optJSONObject(id) != null ? nodes.optJSONObject(id) : report;
    }

    /** Loads a page of records of the report in the background. */
    public void loadPageAsync(int count, String reportId) {
        new CommentCountTask(this, reportId, count).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Pops the pages opened over the app's record list, which stays as the first page (the
     * first commit's submits pop every page above the first); without the list, every page.
     */
    public void popAllPages() {
        androidx.fragment.app.FragmentManager pages = getSupportFragmentManager();
        boolean onList = pages.getBackStackEntryCount() > 0 && "landing".equals(pages.getBackStackEntryAt(0).getName());
        pages.popBackStack(onList ? "landing" : null, onList ? 0 : androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        nodeStack.clear();
    }

    public void returnToRoot() {
        if (pendingRefresh) {
            getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            nodeStack.clear();
            showAppPage();
        } else {
            popAllPages();
        }
    }

    /** Clears the form state for a new record. */
    public void resetForm() {
        nodeStack.clear();
        nodeLists.clear();
        pendingData.clear();
        monitorValues.clear();
        // A new record's pages are editable (as startCreateMode's create state).
        pendingRefresh = true;
        setWorkingCopy(new JSONObject());
    }

    /** Back from a page leaves it without its Done: a composite or repeating page drops the node its opener pushed for it. */
    @Override
    public void onBackPressed() {
        dropPageNode();
        super.onBackPressed();
    }

    public void dropPageNode() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.layout);
        if (page instanceof AppFormFragment && (((AppFormFragment) page).composite || ((AppFormFragment) page).repeatingField) && nodeStack.size() > 1) {
            popNode();
        }
    }

    public void handleBackPress() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /** Closes the screen telling its opener that the records changed. */
    public void closeScreen() {
        setResult(1, new Intent());
        finish();
    }

    public void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }


    // ---- Form values ----

    /** The node the open page edits: its field values keyed by field id. */
    public JSONObject getFormValues() {
        JSONObject node = peekNode();
        if (node == null) {
            node = new JSONObject();
            nodeStack.add(node);
        }
        return node;
    }

    /** The first node of the stack: the record itself. */
    public JSONObject getRootNode() {
        return nodeStack.isEmpty() ? workingCopy : (JSONObject) nodeStack.get(0);
    }

    public void pushNode(JSONObject node) {
        nodeStack.add(node);
    }

    /** Opens the entry at the position of the parent's repeating field as the top node. */
    public void pushDataItem(String parentId, int position) {
        JSONObject parent = peekNode();
        JSONArray items = parent != null ? parent.optJSONArray(parentId) : null;
        JSONObject item = items != null && items.optJSONObject(position) != null
                ? AppHelper.parseJsonObject(items.optJSONObject(position).toString()) : new JSONObject();
        nodeStack.add(item);
    }

    /** Puts the edited top node in place of the node below it and drops the copy. */
    public void replaceTopNode() {
        if (nodeStack.size() < 2) {
            return;
        }
        JSONObject top = popNode();
        nodeStack.set(nodeStack.size() - 1, top);
    }

    /** A picked report answers the open field and closes the search page. */
    public void returnReport(JSONObject report) {
        if (currentField != null) {
            AppHelper.putJsonValue(getFormValues(), currentField.optString("_id"), report);
        }
        getSupportFragmentManager().popBackStack();
    }

    /** Applies the visibility rule of a field that changed to the form's fields. */
    public void evaluateField(JSONObject field, JSONArray fields) {
        applyVisibility(field, fields);
    }

    public void removeMonitorValue(String key) {
        monitorValues.remove(key);
    }

    /** The value of the field for the form: read from the source record or node. */
    public Object getDataValue(JSONObject field, FormFieldProcessor processor, JSONObject source) {
        JSONObject data = source != null ? source : getFormValues();
        if (!field.optString("stage_id").equals("") && data.optJSONObject("nodes") != null) {
            JSONObject node = processor.fetchResolver.findStageNode(field, data.optJSONObject("nodes"));
            if (node != null) {
                data = node;
            }
        }
        return processor.dataFetcher.fetchValue(field, data);
    }

    /** A repeating field's entries in the source, as summary values. */
    public Object getSummaryValue(JSONObject field, FormFieldProcessor processor, JSONObject source) {
        Object value = getDataValue(field, processor, source);
        JSONObject wrapped = AppHelper.parseJsonObject(value.toString());
        if (wrapped != null && wrapped.optJSONArray("data") != null) {
            return wrapped.optJSONArray("data");
        }
        return value;
    }

    /** The node's child nodes of the given stage in the working copy. */
    public JSONArray getChildNodes(JSONObject node, String stageId) {
        JSONArray children = new JSONArray();
        for (JSONObject candidate : nodesOf(workingCopy)) {
            if (candidate.optString("parentId").equals(node.optString("_id"))
                    && (stageId == null || stageId.equals("") || candidate.optString("stageId").equals(stageId))) {
                children.put(candidate);
            }
        }
        return children;
    }

    /** The working copy's nodes that are assigned to a user. */
    public JSONArray getUserNodes() {
        JSONArray users = new JSONArray();
        for (JSONObject node : nodesOf(workingCopy)) {
            if (node.optJSONObject("user") != null) {
                users.put(node);
            }
        }
        return users;
    }

    /** Collects into selectedNodes the nodes below the given one that come from the source. */
    public void collectOfflineNodes(JSONObject node, String sourceId) {
        for (JSONObject candidate : nodesOf(workingCopy)) {
            if (candidate.optString("parentId").equals(node.optString("_id"))
                    && (sourceId == null || sourceId.equals("") || candidate.optString("stageId").equals(sourceId))) {
                selectedNodes.put(candidate.optString("_id"), candidate);
            }
        }
    }

    /** The open node lists' top nodes that were not sent yet. */
    public JSONArray collectNodesForUpload() {
        JSONArray nodes = new JSONArray();
        for (List branch : nodeLists.values()) {
            if (!branch.isEmpty()) {
                JSONObject node = (JSONObject) branch.get(branch.size() - 1);
                if (!node.optString("status").equals("online")) {
                    nodes.put(node);
                }
            }
        }
        return nodes;
    }

    /** The names of the nodes, joined by commas. */
    public String joinNodeNames(JSONArray nodes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            JSONObject node = nodes.optJSONObject(i);
            String name = node != null ? node.optString("name", node.optString("title")) : nodes.optString(i);
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(name);
        }
        return sb.toString();
    }

    // ---- New entries of repeating fields ----

    private JSONObject createEntry(JSONObject field, int position, String type) {
        JSONObject entry = new JSONObject();
        AppHelper.putJsonValue(entry, "_id", field.optString("_id"));
        AppHelper.putJsonValue(entry, "lbl", field.optString("lbl"));
        AppHelper.putJsonValue(entry, "type", type);
        AppHelper.putJsonValue(entry, "sub_type", true);
        AppHelper.putJsonValue(entry, "pos", position);
        AppHelper.putJsonValue(entry, "parentId", field.optString("_id"));
        return entry;
    }

    /** A repeating text field's entry row; the rows a location field or a data fetch lists stay plain text rows. */
    public JSONObject createTextField(JSONObject field, int position) {
        boolean repeatingText = field.optString("type").equals("text") && !field.optString("sub_type").equals("dataFetchSub");
        return createEntry(field, position, repeatingText ? AppConstants.repeatingTextKey : "text");
    }

    public JSONObject createLocationField(JSONObject field, int position) {
        return createEntry(field, position, "location");
    }

    public JSONObject createCompositeField(JSONObject field, int position) {
        return createEntry(field, position, "composite");
    }

    // ---- Page definitions ----

    private JSONObject findPage(String appId, String pageId) {
        JSONArray pages = findAppConfig(appId).optJSONArray("pages");
        for (int i = 0; pages != null && i < pages.length(); i++) {
            if (pages.optJSONObject(i).optString("_id").equals(pageId)) {
                return pages.optJSONObject(i);
            }
        }
        return new JSONObject();
    }

    public JSONObject getMonitorsForPage(String pageId) {
        return findPage(appId, pageId).optJSONObject("monitors");
    }

    public JSONObject getMonitorsByPageId(String appId, String pageId) {
        return findPage(appId, pageId).optJSONObject("monitors");
    }

    public JSONObject getSummaryFieldsForPage(String pageId) {
        return findPage(appId, pageId).optJSONObject("summary_fields");
    }

    public JSONObject getPageSummary(String appId, String pageId) {
        return findPage(appId, pageId).optJSONObject("summary_fields");
    }

    public android.graphics.Typeface getTypeface() {
        return android.graphics.Typeface.DEFAULT;
    }

    // ---- Opened from notifications and lists ----

    public void openAppPageForTarget(Bundle args, Fragment target) {
        openAppPageForResult(args, target);
    }

    public void openAddExpenseDetail(Bundle args, Fragment target) {
        showPage(new mobi.calrono.appsv2.claims.AddExpenseFragment(), args, "addExpenseDetail", true, target);
    }

    /** A contact record from the server: the contacts app's page of that record. */
    public void setupContact(JSONObject record) {
        loadAppObject(customerConfig.optJSONObject(formMode));
        defaultFields = getPageFields(appData.optString("linked_page"));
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

    /** A workflow record from the server: its comments, or its open stage. */
    public void setupWfRecord(JSONObject record, boolean showComments) {
        if (showComments) {
            finish();
            openFeedComments(record.optString("app_id", appId), record.optString("_id"), false);
            return;
        }
        nodeStack.clear();
        mode = "edit";
        saveMode = "edit";
        pendingRefresh = record.optBoolean("isEditable");
        setWorkingCopy(record);
        nodeStack.add(record);
        handleLeafNodes(record);
    }

    /** A claim from the server: its approval details. */
    public void showReimbursementDetails(JSONObject record, JSONObject notificationData) {
        Bundle bundle = new Bundle();
        bundle.putString("report", record.toString());
        bundle.putBoolean("claimsManagerView", notificationData.optBoolean("isManager"));
        bundle.putBoolean("notification", notification);
        openApprovalDetails(bundle, null);
    }

    /** Removes the contact at the position from the customer and tells the server. */
    public void removeContact(int position) {
        JSONArray contacts = workingCopy.optJSONArray("contacts");
        if (contacts == null || position < 0 || position >= contacts.length()) {
            return;
        }
        JSONArray removed = new JSONArray();
        removed.put(contacts.opt(position));
        contacts.remove(position);
        sendContacts(removed, true);
    }

    /** Reloads the app's pages from the start. */
    public void refresh() {
        pendingRefresh = true;
        returnToRoot();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void onDelegatedClick() {
        handleBackPress();
    }

    // ---- Downloaded files ----

    public static void register(String key, FileDownloadTask task) {
        downloads.put(key, task);
    }

    public static void unregister(String key) {
        downloads.remove(key);
    }

    public static FileDownloadTask getRegistered(String key) {
        return downloads.get(key);
    }

    public static FileDownloadTask getDownloadTask(String key) {
        return downloads.get(key);
    }

    /** Opens a file of the document folder with an app that shows its type. */
    public static void openDownloadedFile(Context context, String fileName) {
        File file = new File(fileName);
        if (!file.isAbsolute()) {
            file = new File(FeedFileUtils.getOrCreateDocumentPath(context, fileName));
        }
        openFile(context, file);
    }

    /** Opens a file given by its full path. */
    public static void openDownloadedFile2(Context context, String path) {
        openFile(context, new File(path));
    }

    private static void openFile(Context context, File file) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext != null ? ext.toLowerCase(Locale.ENGLISH) : "");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.fileNotSupported), Toast.LENGTH_LONG).show();
        }
    }
}
