/*
 * Shows an app's reports, or a customers or contacts list, and keeps the local DatabaseHelper in
 * step with the server. search either loads dropdown options, when the activity is linked to
 * customers or contacts, or runs a ReportSearchTask. loadAppData posts to get-app-data with a
 * SectionBuilder callback. handleResponse sends customer and contact responses to applySyncResult,
 * which merges new, updated and deleted records locally and searches again; it sends other
 * responses to processLoadedReports. Much of the state lives on the AppActivity, such as
 * tempReports, listAdapter, dialogView and hasPendingSave, so activity must be set before any
 * method runs.
 */
package mobi.calrono.appsv2;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportsFragment extends Fragment {
    boolean loading = false;
    /**
     * The search task that is currently running; search cancels it before starting the next, so
     * only the latest is kept.
     */
    AsyncTask<Object,Object, Void> loadTask;
    public AppActivity activity;
    String appId;
    public Location location;
    SwipeRefreshLayout swipeRefresh;

    public JsonListAdapter listAdapter;
    public View emptyView;
    DatabaseHelper dataStore;
    /**
     * "customers" or "contacts" switches the fragment to record mode, which uses listItems, record
     * ids and customer config; any other value uses report mode with activity.tempReports.
     */
    String listType;
    FilterTagAdapter filterSelector;
    EditText searchInput;
    FloatingActionButton addButton;
    /**
     * Rows of a customers or contacts list; deleteReport and removeReportAt index into it only in
     * record mode.
     */
    public JSONArray listItems;

    private void syncLocalData(JSONObject record){
        // The whole response is handed to a SyncTimeTask before the records are merged.
        new SyncTimeTask(this, record).execute();
    }



    /**
     * Merges a server sync response into the local store. The "result" object and the customer
     * config entry for "app_code" must be present, since their chained calls are not null-checked.
     */
    private void applySyncResult(JSONObject response) {
        if (response != null) {
            syncLocalData(response);
            JSONArray savedRecords = response.optJSONObject("result").optJSONArray("new");
            JSONArray updatedRecords = response.optJSONObject("result").optJSONArray("updated");
            JSONArray deletedRecords = response.optJSONObject("result").optJSONArray("deleted");
            JSONArray searchFields = activity.getCustomerConfig().optJSONObject(response.optString("app_code")).optJSONArray("search_fields");
            if (savedRecords != null && savedRecords.length() > 0) {
                for (int i = 0; i < savedRecords.length(); i++) {
                    // A record that already exists locally for this account is updated, not
                    // inserted, so a record sent again is not stored twice.
                    if(dataStore.recordExists(savedRecords.optJSONObject(i), response.optString("accountId"))) {
                        dataStore.updateRecord(savedRecords.optJSONObject(i), "online", searchFields, false);
                    }

                    else
                        dataStore.insertRecord(savedRecords.optJSONObject(i), "online", activity.getCustomerConfig().optJSONObject(listType).optString("_id"), searchFields, response.optString("accountId"));
                }
            }
            else {
                // When no new records arrive and the list is still empty, the activity's
                // hasPendingSave flag is set.
                if(listItems.length() == 0)
                    activity.hasPendingSave = true;
            }
            if (updatedRecords != null && updatedRecords.length() > 0) {
                for (int i = 0; i < updatedRecords.length(); i++) {
                    dataStore.updateRecord(updatedRecords.optJSONObject(i), "online", searchFields, false);
                }
            }
            if (deletedRecords != null && deletedRecords.length() > 0) {
                for (int i = 0; i < deletedRecords.length(); i++) {
                    // Deleted entries are plain id strings, and the same string is passed as both
                    // arguments.
                    dataStore.deleteRecord(deletedRecords.optString(i), deletedRecords.optString(i));
                }
            }

            // Searches again with an empty key, not on scroll and on the serial executor, so the
            // list shows the merged data.
            search("", false, false);
        }
    }

    private void markRemoved(JSONObject report){
        // Customer and contact app codes flag a record and all others flag a report; both only set
        // the status "removed" and do not delete the row.
        if(activity.appCode.equals("customersContacts") || activity.appCode.equals("customers") || activity.appCode.equals("contacts"))
            dataStore.setRecordStatus(report, "removed");
        else
            dataStore.setReportStatus(report, "removed");
    }

    /**
     * Asks the server for dropdown options for a linked field; the reply goes to
     * OptionsLoadCallback. searchKey must not be null.
     */
    private void loadDropdownOptions(String searchKey, JSONObject app){

        JSONObject options = new JSONObject();
        AppHelper.putJsonValue(options, "appId",  app.optString("source_id"));
        AppHelper.putJsonValue(options, "userId",  activity.userId);
        AppHelper.putJsonValue(options, "accountId", activity.getAccountId());
        AppHelper.putJsonValue(options, "view", "dd");
        AppHelper.putJsonValue(options, "sourceType", app.optString("source"));
        AppHelper.putJsonValue(options, "dd_id", app.optString("_id"));
        AppHelper.putJsonValue(options, "appId", appId);
        // Each optional key is sent only when it has a value: keyword, location filter, non-empty
        // saved nodes and a non-empty last query.
        if(!searchKey.equals("")){
            AppHelper.putJsonValue(options, "searchKeyword", searchKey);
        }
        AppHelper.putJsonValue(options, AppConstants.SOURCE_ID_KEY, app.optString("source_id"));
        if(location != null){
            AppHelper.putJsonValue(options, "filter" , buildLocationJson());
        }
        if(activity.savedArray != null && activity.savedArray.length() > 0)
            AppHelper.putJsonValue(options, "nodes", activity.savedArray);
        if(activity.lastQuery != null && !activity.lastQuery.equals(""))
            AppHelper.putJsonValue(options, "_id", activity.lastQuery);
        JSONObject requestParams = new JSONObject();
        AppHelper.putJsonValue(requestParams, "url", AppConstants.BASE_URL + "calrono/get-dropdown-options/");
        AppHelper.putJsonValue(requestParams, "data", options);
        new ServerRequestTask(activity.getApplicationContext(), new OptionsLoadCallback(this), 2, activity.getAccountId()).execute(requestParams);

    }

    /**
     * Linked customer or contact lists load dropdown options with the spinner on; everything else
     * runs a ReportSearchTask.
     */
    public void search(String searchKey, boolean loadOnScroll, boolean parallel){
        if(activity.linkedAppCode != null && (activity.linkedAppCode.equals("customers") || activity.linkedAppCode.equals("contacts"))) {
            swipeRefresh.setRefreshing(true);
            loadDropdownOptions(searchKey, activity.linkedField);
        }
        else {
            if(loadTask != null)
                loadTask.cancel(true);
            loadTask = new ReportSearchTask(this, searchKey, loadOnScroll);
            if(parallel)
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0], true);
            else
                loadTask.execute();
        }
    }

    private JSONObject buildLocationJson() {
        // Returns null with no location; otherwise {"location":{"lat":..,"lon":..}}, for example
        // lat 12.9 and lon 77.6 give {"location":{"lat":12.9,"lon":77.6}}.
        JSONObject filterJSON = (JSONObject)null;
        if(location != null) {
            filterJSON = new JSONObject();
            JSONObject locationJSON = new JSONObject();
            AppHelper.putJsonValue(locationJSON, "lat", location.getLatitude());
            AppHelper.putJsonValue(locationJSON, "lon", location.getLongitude());
            AppHelper.putJsonValue(filterJSON, "location", locationJSON);
        }
        return filterJSON;
    }

    /**
     * A null payload falls back to buildRequestParams(loadOnScroll). The swipeRefresh argument
     * shadows the field, so the spinner is set through this.swipeRefresh.
     */
    public void loadAppData(JSONObject payload, boolean loadOnScroll, boolean swipeRefresh){
        JSONObject requestParams = new JSONObject();
        if(payload != null)
            AppHelper.putJsonValue(requestParams, "data", payload);
        else
            AppHelper.putJsonValue(requestParams, "data", buildRequestParams(loadOnScroll));
        // A scroll load adds the current search box text as "search_key" to the data object.
        if(loadOnScroll)
            AppHelper.putJsonValue(requestParams.optJSONObject("data"), "search_key", searchInput.getText().toString());
        AppHelper.putJsonValue(requestParams, "url", AppConstants.BASE_URL + "calrono/get-app-data/");
        this.swipeRefresh.setRefreshing(true);
         // The boolean argument, not the field, goes to SectionBuilder along with the fragment.
         new HttpRequestTask(activity.getApplicationContext(), new SectionBuilder(this, swipeRefresh), 2, activity.getAccountId()).execute(requestParams);
    }

    /**
     * Acts only while the activity's dialogView is visible.
     */
    private void hideFooter(JSONObject lastResponse){
        if(activity.dialogView != null && activity.dialogView.getVisibility() == View.VISIBLE){
            if(lastResponse == null || lastResponse.optJSONObject("result") == null)
                activity.dialogView.setVisibility(View.GONE);
            else{
                JSONArray kpis = lastResponse.optJSONObject("result").optJSONArray("reports");
                // It hides at once when there is no result, no reports, or when this is a scroll
                // page; only a first page with reports fades out over 500 ms.
                if(kpis == null || kpis.length() <= 0 || lastResponse.optJSONObject("result").optBoolean("loadOnScroll", false))
                    activity.dialogView.setVisibility(View.GONE);
                else {
                    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                    animation.setDuration(500);
                    activity.dialogView.startAnimation(animation);
                    // HideSkeletonAnimationListener receives the end of the fade.
                    animation.setAnimationListener(new HideSkeletonAnimationListener(this));
                }
            }
        }
    }

    private void processLoadedReports(JSONObject lastResponse, boolean swipeRefresh) {
        if(lastResponse != null) {
            JSONArray reports;
            // A first load hands the whole response to ReportsLoadTask; a scroll page is appended
            // here. The response must contain "result".
            if(!lastResponse.optJSONObject("result").optBoolean("loadOnScroll", false)) {
                new ReportsLoadTask(this, lastResponse).execute();
            }
            else{
                this.swipeRefresh.setRefreshing(false);
                reports = lastResponse.optJSONObject("result").optJSONArray("reports");
                // Rows are prepared by the data store before being appended, so the page is added
                // to the end of activity.tempReports and the adapter is refreshed.
                reports = dataStore.prepareReports(reports, activity.getToolbarTitle(), activity.accountId, false);
                for (int i = 0; i < reports.length(); i++)
                    activity.tempReports.put(reports.optJSONObject(i));
                activity.listAdapter.setSwipeRefreshLayout(this.swipeRefresh);
                activity.listAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * The response must not be null; only "contacts" and "customers" app codes are treated as
     * record syncs.
     */
    final void handleResponse(JSONObject response, boolean swipeRefresh){
        if(response.optString("app_code").equals("contacts") || response.optString("app_code").equals("customers"))
            applySyncResult(response);
        else
            this.processLoadedReports(response, swipeRefresh);
    }

    /**
     * Builds the data object for get-app-data.
     */
    public JSONObject buildRequestParams(boolean loadOnScroll){
        JSONObject requestParams = new JSONObject();
        AppHelper.putJsonValue(requestParams, "groupByStages", 1);
        AppHelper.putJsonValue(requestParams, "appId", getAppId());
        AppHelper.putJsonValue(requestParams, "userId", activity.userId);
        AppHelper.putJsonValue(requestParams, "accountId", activity.getAccountId());
        // sync_time is sent only for a customers or contacts list that already has rows. Its key
        // is "<type>_sync_time_<currentAccountId>"; contacts with account A1 read
        // "contacts_sync_time_A1". An empty list sends no sync_time.
        if(listType != null && listType.equals("contacts") && listItems != null && listItems.length() > 0)
            AppHelper.putJsonValue(requestParams, "sync_time", DataCache.getString(activity,  "contacts_sync_time_" + DataCache.getString(activity, "currentAccountId")));
        else if(listType != null && listType.equals("customers") && listItems != null && listItems.length() > 0)
            AppHelper.putJsonValue(requestParams, "sync_time", DataCache.getString(activity,  "customers_sync_time_" + DataCache.getString(activity, "currentAccountId")));
        // Scroll loads also send the activity's emptyNode as filters and, when a selector exists,
        // the selected tags.
        if(loadOnScroll) {
            AppHelper.putJsonValue(requestParams, "filters", activity.emptyNode);
            if(filterSelector != null)
                AppHelper.putJsonValue(requestParams, "filter_tags", filterSelector.getSelectedTags());
        }
        return requestParams;
    }

    public void refresh(boolean loadOnScroll) {
        // Online, it reloads with the spinner flag set; offline it makes no request.
        if(NetworkUtils.isConnected(activity.getApplicationContext())) {
            this.loadAppData(null, loadOnScroll, true);
        }
        else {
            // Offline with an existing but empty report list, it sets hasPendingSave and hides the
            // dialog view.
            if (activity.tempReports != null && activity.tempReports.length() == 0) {
                activity.hasPendingSave = true;
            }
            if (activity.dialogView != null)
                (activity.dialogView).setVisibility(View.GONE);
        }

    }

    /**
     * position indexes activity.tempReports, so it is only valid in report mode.
     */
    public boolean canEditReport(int position){
        if(listType != null && (listType.equals("customers") || listType.equals("contacts")))
            return false;
        // Customer and contact app codes and draft reports are never editable.
        if (activity.appCode.equals("customersContacts") || activity.appCode.equals("contacts") || activity.appCode.equals("customers") || activity.tempReports.optJSONObject(position).optBoolean("draftReport"))
            return false;
        return true;
    }

    public void createReport(Fragment listener){
        // Form and navigation state are reset before the page opens, so the new record does not
        // inherit the previous one's nodes or mode.
        activity.resetForm();
        activity.isCreating = true;
        activity.nodeStack.clear();
        activity.mode = "create";
        activity.saveMode = "create";
        activity.setCurrentRecord(new JSONObject());
        Bundle bundle = new Bundle();
        bundle.putString("mode", "create");
        bundle.putBoolean("pageReadMode", false);
        bundle.putString("fieldId", activity.getAppData().optString("linked_page"));
        // In record mode, non-empty trimmed search text is given to the new record as its default
        // name.
        if(listType != null  && (listType.equals("customers") || listType.equals("contacts")) && activity.searchInput != null && !activity.searchInput.getText().toString().trim().equals(""))
            bundle.putString("defaultName", activity.searchInput.getText().toString().trim());
        activity.openPage(bundle, listener);
    }

    /**
     * Record mode uses the customer config id for the list type; report mode uses the app data id.
     */
    private String getAppId(){
        if(listType != null && (listType.equals("customers") || listType.equals("contacts")))
            return activity.getCustomerConfig().optJSONObject(listType).optString("_id");
        else
            return activity.getAppData().optString("_id");
    }

    public boolean showReportMenu(View view, int position){
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.setOnMenuItemClickListener(new ReportMenuClickListener(this, position));
        popupMenu.inflate(R.menu.report_popup);
        // Menu items are found by index, so this depends on the order in report_popup: index 2 is
        // always hidden, and index 1 is shown only when the row can be edited.
        MenuItem viewMenuItem = popupMenu.getMenu().getItem(2);
        MenuItem editMenuItem = popupMenu.getMenu().getItem(1);
        viewMenuItem.setVisible(false);
        if(canEditReport(position)) {
            editMenuItem.setVisible(true);
        }
        else {
            editMenuItem.setVisible(false);
        }
        popupMenu.show();
        // The result is always false.
        return false;
    }

    public AdapterView.OnItemLongClickListener getItemLongClickListener(){
        return new ReportLongClickListener(this);
    }


    /**
     * Only the row's creator may delete it: "user"."_id" must equal activity.userId, and the
     * "user" object must be present.
     */
    private boolean canDeleteReport(JSONObject reportData){
        if(listType != null && (listType.equals("contacts") || listType.equals("customers"))) {
            if (!reportData.optJSONObject("user").optString("_id").equals(activity.userId)) {
                // The type is made singular by dropping its last letter, so "contacts" gives
                // "contact".
                Toast.makeText(activity.getApplicationContext(), "You can not delete a " + listType.substring(0, listType.length() - 1) + " which is not created by you", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        else {
            if (!reportData.optJSONObject("user").optString("_id").equals(activity.userId)) {
                Toast.makeText(activity, R.string.report_delete_denied, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    public void deleteReport(int position){
        JSONObject reportData;
        // The row comes from listItems in record mode and from activity.tempReports otherwise, at
        // the same position the adapter shows.
        if(listType != null && (listType.equals("contacts") || listType.equals("customers")))
            reportData = listItems.optJSONObject(position);
        else
            reportData = activity.tempReports.optJSONObject(position);
        if(!canDeleteReport(reportData))
            return;
        String reportId;
        // A row never saved on the server has a blank "_id", so its temporary id is sent instead.
        if (reportData.optString("_id").trim().equals(""))
            reportId = reportData.optString("temporary_report_id");
        else
            reportId = reportData.optString("_id");
        JSONObject requestData = new JSONObject();
        JSONObject payload = new JSONObject();
        AppHelper.putJsonValue(payload, "accountId", activity.getAccountId());
        AppHelper.putJsonValue(payload, "userId", activity.userId);
        AppHelper.putJsonValue(payload, "appId",  getAppId());
        AppHelper.putJsonValue(payload, "record_id", reportId);
        // optInt gives 0 when the row has no record_version.
        AppHelper.putJsonValue(payload, "record_version",  reportData.optInt("record_version"));
        AppHelper.putJsonValue(requestData, "url", AppConstants.BASE_URL + "calrono/delete-report/");
        AppHelper.putJsonValue(requestData, "data", payload);
        // The row leaves the local store and the list before the request is sent, so the list
        // updates without waiting; DeletedReportsCallback gets the server reply.
        removeReportAt(reportData, position);
        new ServerRequestTask(activity, new DeletedReportsCallback(this), 2, activity.getAccountId()).execute(requestData);
    }

    private void deleteTemporaryReport(JSONObject reportData){
        if(listType != null && (listType.equals("customers") || listType.equals("contacts")))
            dataStore.deleteRecord("", reportData.optString("temporary_report_id"));
        else
            dataStore.deleteReport(reportData.optString("temporary_report_id"));
    }

    private void removeReportAt(JSONObject reportData, int position){
        // Records never synced to the server are deleted locally, synced ones are only flagged
        if(reportData.optString("record_version").isEmpty() && reportData.optString("_id").isEmpty())
            deleteTemporaryReport(reportData);
        else{
            markRemoved(reportData);
        }
        // The array is replaced by the one removeJsonIndices returns, so the reference must be
        // reassigned before the adapter is told.
        List<Integer> toBeRemoved = new ArrayList<>();
        toBeRemoved.add(position);
        if(listType != null && (listType.equals("customers") || listType.equals("contacts"))) {
            listItems = AppHelper.removeJsonIndices(toBeRemoved, listItems);
            listAdapter.notifyDataSetChanged();
        }
        else {
            activity.tempReports = AppHelper.removeJsonIndices(toBeRemoved, activity.tempReports);
            activity.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing without an empty view; otherwise shows the reports empty state with the image
     * 200 dp wide, converted to pixels.
     */
    public void showEmptyReportsView(){
        if(emptyView == null)
            return;
        ImageView emptyImageView = (ImageView) emptyView.findViewById(R.id.emptyImage);
        TextView infoView = (TextView) emptyView.findViewById(R.id.info);
        TextView addInfo = (TextView) emptyView.findViewById(R.id.addInfo);
        emptyImageView.getLayoutParams().width = AppHelper.dpToPx(200, activity.getApplicationContext());
        infoView.setText(R.string.no_reports);
        addInfo.setText(R.string.add_new_report);
        emptyImageView.setImageResource(R.drawable.empty_report);
    }

    /**
     * listType must not be null; only contacts and customers set text and an image, and any other
     * type leaves the views as they were.
     */
    public void showEmptyListView(){
        if(emptyView == null)
            return;
        ImageView emptyImageView = (ImageView) emptyView.findViewById(R.id.emptyImage);
        TextView infoView = (TextView) emptyView.findViewById(R.id.info);
        TextView addInfo = (TextView) emptyView.findViewById(R.id.addInfo);
        emptyImageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if(listType.equals("contacts")) {
            infoView.setText(R.string.no_contacts);
            addInfo.setText(R.string.add_new_contact);
            emptyImageView.setImageResource(R.drawable.empty_contacts_list_vector);
        }
        else if(listType.equals("customers")) {
            infoView.setText(R.string.no_customers);
            addInfo.setText(R.string.add_new_customer);
            emptyImageView.setImageResource(R.drawable.empty_customers_list_vector);
        }
    }

}
