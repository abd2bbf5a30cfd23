/*
 * Shows the manager's inbox of team leave requests from a local cache and refreshes it from the
 * server. On view creation the cached inbox is shown first, then fetched when a network is
 * available; results are saved by a background task and, while a filter is active, re-read through
 * reloadCallback. The filter screen (request 3) returns leave and status filters plus a query that
 * are run against the cache. The action screen (request 6) returns a decision that is sent to the
 * server and applied to cache and adapter by UpdateLeaveStatusTask. leaveFilter, statusFilter,
 * filterActive and lastResult are shared across these paths.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.Date;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.ConnectionHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.ApplyCompOffActivity;
import mobi.calrono.app.leavemanagement.LeaveFilterActivity;
import mobi.calrono.app.leavemanagement.LeaveListener;
import mobi.calrono.app.leavemanagement.ManagerLeaveAction;
import mobi.calrono.app.leavemanagement.NetworkUtils;
import mobi.calrono.app.leavemanagement.adapter.ApprovalAdapter;
import mobi.calrono.app.leavemanagement.model.UserProfile;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.TealTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveInboxFragment extends Fragment implements LeaveListener {

    /**
     * Kept across onCreateView calls so inflation and field setup happen once per fragment
     * instance.
     */
    private View rootView;
    public ApprovalAdapter adapter;
    RecyclerView recyclerView;
    TealTheme theme;
    View emptyView;
    TextView infoText;
    TextView addInfoText;
    public SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;
    ImageView emptyImage;
    LeaveLandingActivity activity;
    private EditText searchText;
    private String query;
    MenuItem searchItem;
    Context appContext;
    MenuItem filterItem;
    /**
     * Decides whether server results are shown directly or re-read from the cache through
     * reloadCallback; only setFilterActive writes it.
     */
    Boolean filterActive = false;
    /**
     * Sent to the filter screen as JSON text and used by search to build its where clause;
     * replaced each time a filter result is applied.
     */
    public JSONArray leaveFilter = new JSONArray();
    public JSONArray statusFilter = new JSONArray();

    /**
     * The latest result from the filter screen; null until one arrives.
     */
    JSONObject lastResult;
    /**
     * Re-applies the stored filter result so that rows saved to the cache show up with the current
     * filter.
     */
    private LeaveLandingActivity.Callback reloadCallback = () -> applyLeaveResponse(lastResult);

    /**
     * Builds the profile that is passed to the comp-off screen. Missing string keys come through
     * optString as empty strings, and a missing template comes through as 0. The kind is always
     * "user".
     */
    private UserProfile parseUserProfile(JSONObject profile) {
        String profilePic = profile.optString("profile_pic_thumbnail") == null ? "" : profile.optString("profile_pic_thumbnail").toString();
        String userId = profile.optString("user_id") == null ? "" : profile.optString("user_id");
        String designation = profile.optString("designations") == null ? "" : profile.optString("designations");
        int template = profile.optInt("template");
        String groupColor = profile.optString("pic_color") == null ? "" : profile.optString("pic_color");
        String employeeId = profile.optString("employee_id") == null ? "" : profile.optString("employee_id");
        String name = profile.optString("name") == null ? "" : profile.optString("name");
        String gender = profile.optString("gender") == null ? "" : profile.optString("gender");
        return new UserProfile(profilePic, userId, designation, template, groupColor, employeeId, "user", name, gender, "");
    }

    /**
     * The current filters are sent as JSON text so the filter screen can show them.
     * onActivityResult matches request code 3 only together with result code 1.
     */
    private void openFilter() {
        Intent filterIntent = new Intent(activity, LeaveFilterActivity.class);
        filterIntent.putExtra("leave", leaveFilter.toString());
        filterIntent.putExtra("action", "ManagerLeaveInbox");
        filterIntent.putExtra("status", statusFilter.toString());
        startActivityForResult(filterIntent, 3);
    }

    /**
     * The cached inbox is shown first so the list is not blank while the request runs. When
     * offline, a toast is shown and the spinner stops without any request.
     */
    private void loadLeaves() {
        showCachedLeaves();
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            fetchLeavesFromServer();
            return;
        }
        Toast.makeText(activity, R.string.network_not_available, Toast.LENGTH_SHORT).show();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Stores the filters and query from the result, then reads the matching rows from the
     * "ManagerLeaveInbox" table. The filter counts as active when either array is non-empty: an
     * empty leave array with a one-entry status array gives active true and the enabled filter
     * icon.
     */
    public void applyLeaveResponse(JSONObject response) {
        leaveFilter = AppHelper.parseJsonArray(response.optString("leave"));
        statusFilter = AppHelper.parseJsonArray(response.optString("status"));
        query = response.optString("query");
        // The stored query string is passed to the database as the where clause.
        JSONArray leaves = queryLeaves(query, "ManagerLeaveInbox");
        JSONArray leaveJson = AppHelper.parseJsonArray(response.optString("leave"));
        JSONArray statusJson = AppHelper.parseJsonArray(response.optString("status"));
        adapter.updateData(leaves, true);
        if (leaveJson.length() == 0 && statusJson.length() == 0) {
            setFilterActive(false);
        } else {
            setFilterActive(true);
        }
        updateEmptyState(leaves);
    }

    public void showCachedLeaves() {
        // The activity's inbox is shown as it is, with false as the adapter flag, unlike the
        // filtered paths that pass true.
        adapter.updateData(activity.getManagerLeaveInbox(), false);
    }

    /**
     * Posts user_id and accountId to the manager's applied-leaves endpoint and shows the spinner
     * until any response comes back.
     */
    public void fetchLeavesFromServer() {
        JSONObject body = new JSONObject();
        JSONObject params = new JSONObject();
        AppHelper.putJsonValue(params, "user_id", activity.getUserId());
        AppHelper.putJsonValue(params, "accountId", activity.getAccountId());
        AppHelper.putJsonValue(body, "url", AppConstants.websiteUrl + "leave/manager/get-applied-leaves/");
        AppHelper.putJsonValue(body, "data", params);
        swipeRefresh.setRefreshing(true);
        new HttpRequestTask(activity.getApplicationContext(), (response, status) -> {
            // Any response stops the spinner; only a 200 response with success true updates the
            // empty state.
            swipeRefresh.setRefreshing(false);
            if (status == HttpURLConnection.HTTP_OK) {
                JSONObject json = AppHelper.parseJsonObject(response);
                if (json.optBoolean("success")) {
                    JSONArray result = AppHelper.parseJsonArray(json.optString("result"));
                    // While a filter is active the raw result is not shown; the save task writes
                    // it and then runs reloadCallback, which re-applies lastResult against the
                    // updated cache. Without a filter the rows are shown at once and saved without
                    // a callback.
                    if (filterActive) {
                        new LeaveLandingActivity.ManagerInboxSaveTask(activity, reloadCallback).execute(result);
                    } else {
                        adapter.updateData(result, false);
                        new LeaveLandingActivity.ManagerInboxSaveTask(activity, null).execute(result);
                    }
                    // The empty state is based on the full server result.
                    updateEmptyState(result);
                }
            }
        }, 2).execute(body);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3 && resultCode == 1) {
            // The activity turns the filter screen's result into the filter object, which is kept
            // so that later reloads can apply it again.
            lastResult = activity.buildLeaveActionRequest(data);
            applyLeaveResponse(lastResult);
        }
        // A decision from the action screen is acted on only while connected; otherwise nothing is
        // sent.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK && ConnectionHelper.isConnected(activity)) {
            // This is the adapter position that openLeaveDetails sent out, used to find the same
            // row again.
            int pos = data.getIntExtra("adapter_selected_position", -1);
            JSONObject selected = adapter.data.optJSONObject(pos);
            String status = data.getStringExtra("status");
            String reason = data.getStringExtra("reject_reason");
            updateLeaveStatus(activity.buildLeaveUpdateRequest(selected, status, reason));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so that the search and filter items are added to the host's menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.manager_leave_inbox_slider, container, false);
            // activity, theme and appContext are set only here, so the other methods depend on
            // onCreateView having run.
            activity = (LeaveLandingActivity) getActivity();
            theme = new TealTheme(activity.getApplicationContext());
            appContext = activity.getApplicationContext();
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.leave_inbox_menu, menu);
        filterItem = menu.findItem(R.id.action_filter);
        searchItem = menu.findItem(R.id.action_search);
        // The filter icon is tinted with the theme's text color so it matches the action bar.
        filterItem.getIcon().setColorFilter(theme.textColor, PorterDuff.Mode.SRC_IN);
        if (searchItem != null) {
            setupSearchView(searchItem);
        }
        activity.actionBarHelper.setTitle(getString(R.string.approvals));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            openFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The items are looked up again and forced visible each time the menu is prepared, and the
        // activity applies its menu and search styling.
        searchItem = menu.findItem(R.id.action_search);
        filterItem = menu.findItem(R.id.action_filter);
        searchItem.setVisible(true);
        filterItem.setVisible(true);
        activity.actionBarHelper.styleMenu(menu);
        activity.actionBarHelper.styleSearchView(searchItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews has to run first because it creates the adapter and swipeRefresh that
        // loadLeaves uses.
        bindViews(view);
        swipeRefresh.setOnRefreshListener(this::fetchLeavesFromServer);
        loadLeaves();
    }

    /**
     * Sends one approve or reject update. The callback's id is the updated leave's id. A
     * successful response applies the returned entries to the adapter and the cache.
     */
    private void updateLeaveStatus(JSONObject request) {
        // The task is given the leave_id of the first entry in the request's data.leaves and the
        // account id; the callback receives that leave_id back as id.
        new ServerRequestTask(activity.getApplicationContext(), (response, status, id) -> {
            // This entry holds only leave_id and is used on failure; with no status in it,
            // UpdateLeaveStatusTask only clears the row's updating flag.
            JSONObject entry = new JSONObject();
            AppHelper.putJsonValue(entry, "leave_id", id);
            JSONArray entries = new JSONArray();
            entries.put(entry);
            if (status == HttpURLConnection.HTTP_OK) {
                JSONObject json = AppHelper.parseJsonObject(response);
                if (json.optBoolean("success")) {
                    JSONArray result = json.optJSONArray("result");
                    new UpdateLeaveStatusTask(this).execute(result);
                    // The balance notification and the refresh of users on leave repeat once for
                    // each returned entry.
                    for (int i = 0; i < result.length(); i++) {
                        activity.notifyBalanceChanged(null, "Team's Request", -1);
                        activity.refreshUsersOnLeave();
                    }
                } else {
                    // When success is false no task runs, so the row's updating flag is not
                    // cleared here.
                    Toast.makeText(activity.getApplicationContext(), R.string.some_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Request failed: clear the pending state of this leave only
                new UpdateLeaveStatusTask(this).execute(entries);
            }
        }, 2, request.optJSONObject("data").optJSONArray("leaves").optJSONObject(0).optString("leave_id"), activity.accountDetails.optString("accountId")).execute(request);
    }

    /**
     * Items with compensatory_dates are opened in ApplyCompOffActivity through the activity with
     * request 5, so that result goes to the activity. Other items are flattened and opened in
     * ManagerLeaveAction from this fragment with request 6, so onActivityResult here receives it.
     * Any exception is printed and nothing opens.
     */
    public void openLeaveDetails(int position) {
        try {
            JSONObject item = adapter.data.optJSONObject(position);
            Intent intent;
            if (item.has("compensatory_dates")) {
                intent = new Intent(getContext(), ApplyCompOffActivity.class);
                intent.putExtra("leaveDetails", item.toString());
                intent.putExtra("isManager", true);
                intent.putExtra("user_profile_data", parseUserProfile(item));
                activity.startActivityForResult(intent, 5);
            } else {
                JSONObject leave = toLeaveJson(item);
                intent = new Intent(getContext(), ManagerLeaveAction.class);
                intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
                intent.putExtra("data", leave.toString());
                intent.putExtra("adapter_selected_position", position);
                startActivityForResult(intent, 6);
            }
            // The forward transition applies to whichever screen was started.
            activity.overridePendingTransition(R.anim.apply_forward_animation_activity1, R.anim.apply_forward_animation_activity2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before the menu exists filterItem is null and only the flag changes. After each icon swap
     * the new drawable is tinted again.
     */
    private void setFilterActive(boolean active) {
        filterActive = active;
        if (filterItem != null) {
            if (active) {
                filterItem.setIcon(R.drawable.icon_filter_enabled);
            } else {
                filterItem.setIcon(R.drawable.icon_filter);
                filterItem.setVisible(true);
            }
            filterItem.getIcon().setColorFilter(theme.textColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Flattens the nested applied_from, applied_to and type objects into flat keys; for example
     * applied_from's date and half become from-date and from-session. Dates are parsed and written
     * back in dd-MM-yyyy. user_id becomes userId, manager_id becomes managerId, and is_reportee
     * defaults to false. An item without these nested objects throws, and openLeaveDetails catches
     * it.
     */
    public JSONObject toLeaveJson(JSONObject item) {
        JSONObject leave = new JSONObject();
        Date fromDate = AppHelper.parseDate(item.optJSONObject("applied_from").optString("date"), "dd-MM-yyyy");
        Date toDate = AppHelper.parseDate(item.optJSONObject("applied_to").optString("date"), "dd-MM-yyyy");
        AppHelper.putJsonValue(leave, "name", item.optString("name"));
        AppHelper.putJsonValue(leave, "_id", item.optString("_id"));
        AppHelper.putJsonValue(leave, "version", item.optString("version"));
        AppHelper.putJsonValue(leave, "status", item.optString("status"));
        AppHelper.putJsonValue(leave, "reject_reason", item.optString("reject_reason"));
        AppHelper.putJsonValue(leave, "duration", item.optString("duration"));
        AppHelper.putJsonValue(leave, "type", item.optJSONObject("type").optString("type"));
        AppHelper.putJsonValue(leave, "from-date", AppHelper.formatDate(fromDate, "dd-MM-yyyy"));
        AppHelper.putJsonValue(leave, "to-date", AppHelper.formatDate(toDate, "dd-MM-yyyy"));
        AppHelper.putJsonValue(leave, "leave_reason", item.optString("leave_reason"));
        AppHelper.putJsonValue(leave, "to-session", item.optJSONObject("applied_to").optString("half"));
        AppHelper.putJsonValue(leave, "from-session", item.optJSONObject("applied_from").optString("half"));
        AppHelper.putJsonValue(leave, "profile_pic_thumbnail", item.optString("profile_pic_thumbnail"));
        AppHelper.putJsonValue(leave, "gender", item.optString("gender"));
        AppHelper.putJsonValue(leave, "applied_on", item.optString("applied_on"));
        AppHelper.putJsonValue(leave, "last_updated_on", item.optString("last_updated_on"));
        AppHelper.putJsonValue(leave, "userId", item.optString("user_id"));
        AppHelper.putJsonValue(leave, "is_reportee", Boolean.valueOf(item.optBoolean("is_reportee", false)));
        AppHelper.putJsonValue(leave, "managerId", item.optString("manager_id"));
        return leave;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rv_managerInbox);
        emptyImage = view.findViewById(R.id.emptyImage);
        infoText = view.findViewById(R.id.info);
        addInfoText = view.findViewById(R.id.addInfo);
        emptyView = view.findViewById(R.id.empty_data_image);
        progressBar = view.findViewById(R.id.progressBar2);
        swipeRefresh = view.findViewById(R.id.swipe_container);
        // The adapter gets this fragment as its LeaveListener.
        adapter = new ApprovalAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the filter-style empty image when a result has no rows and hides the empty view
     * otherwise.
     */
    private void updateEmptyState(JSONArray data) {
        if (data.length() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.empty_filter);
            addInfoText.setText("Sorry! No data found");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Works like updateEmptyState but shows the search image for the empty case.
     */
    public void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
            emptyImage.setImageResource(R.drawable.search_vector);
            addInfoText.setText("Sorry! No data found");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Styles the search box text and cursor, binds the activity's searchable info, and attaches a
     * SearchQueryListener that filters the cache on each change.
     */
    public void setupSearchView(MenuItem item) {
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) androidx.core.view.MenuItemCompat.getActionView(item);
        searchText = searchView.findViewById(R.id.search_src_text);
        if (searchView != null && searchText != null) {
            searchText.setTextColor(Color.WHITE);
            searchText.setHint(getString(R.string.search));
            try {
                // Swap the cursor drawable through reflection; ignored where the field is unavailable
                Field cursor = TextView.class.getDeclaredField("mCursorDrawableRes");
                cursor.setAccessible(true);
                cursor.set(searchText, R.drawable.white_cursor);
            } catch (Exception e) {
            }
        }
        SearchView view = null;
        if (item != null) {
            view = (SearchView) item.getActionView();
            activity.actionBarHelper.styleIcon(item.getIcon());
        }
        if (view != null) {
            view.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        }
        SearchQueryListener listener = new SearchQueryListener(this);
        if (searchView != null) {
            searchView.setOnQueryTextListener(listener);
        }
    }

    /**
     * The arguments are passed to getManagerLeaveInbox in the order table name first, then where
     * clause.
     */
    public JSONArray queryLeaves(String whereClause, String tableName) {
        return DatabaseHelper.getInstance(activity.getApplicationContext()).getManagerLeaveInbox(tableName, whereClause);
    }

    /**
     * Applies updated leave statuses to the adapter data and the cached manager inbox.
     */
    public static class UpdateLeaveStatusTask extends AsyncTask<JSONArray, Void, Void> {
        /**
         * A weak reference so the pending task does not keep the fragment alive; both phases stop
         * if it is gone or detached.
         */
        private WeakReference<LeaveInboxFragment> activityRef;
        /**
         * Set in doInBackground for onPostExecute; it stays null if the fragment was gone by then.
         */
        private JSONArray entries;

        public UpdateLeaveStatusTask(LeaveInboxFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(JSONArray... params) {
            LeaveInboxFragment fragment = activityRef.get();
            if (fragment == null || fragment.isDetached()) {
                return null;
            }
            // adapter.data is changed on the main thread in onPostExecute, which then redraws or
            // reloads the list.
            entries = params[0];
            // Cached rows are matched exactly on _id against each entry's leave_id. Status,
            // version and last_updated_on are copied only when the entry carries a status, so a
            // failure entry leaves the cached row unchanged.
            JSONArray approvals = DatabaseHelper.getInstance(fragment.activity.getApplicationContext()).getLeaveRequests("ManagerLeaveInbox");
            for (int i = 0; i < params[0].length(); i++) {
                JSONObject entry = params[0].optJSONObject(i);
                int j;
                for (j = 0; j < approvals.length(); j++) {
                    JSONObject item = approvals.optJSONObject(j);
                    if (item.optString("_id").equals(entry.optString("leave_id"))) {
                        if (entry.has("status")) {
                            AppHelper.putJsonValue(item, "status", entry.optString("status"));
                            AppHelper.putJsonValue(item, "version", Integer.valueOf(entry.optInt("version")));
                            AppHelper.putJsonValue(item, "last_updated_on", entry.optString("last_updated_on"));
                        }
                        // The changed item is written back at the same index it was found.
                        AppHelper.insertJsonAt(approvals, item, j);
                        break;
                    }
                }
                // The whole array is saved once for each entry: two entries mean two full writes.
                DatabaseHelper.getInstance(fragment.activity.getApplicationContext()).insertLeaveData(approvals, "ManagerLeaveInbox", fragment.activity.getAccountId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (activityRef.get() == null || activityRef.get().isDetached()) {
                return;
            }
            JSONArray data = activityRef.get().adapter.data;
            for (int i = 0; entries != null && i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                for (int j = 0; j < data.length(); j++) {
                    // Adapter rows are matched ignoring case, while the cache match is exact.
                    // Every matched row has its updating flag cleared, failures included.
                    if (data.optJSONObject(j).optString("_id").equalsIgnoreCase(entry.optString("leave_id"))) {
                        if (entry.has("status")) {
                            AppHelper.putJsonValue(data.optJSONObject(j), "status", entry.optString("status"));
                            AppHelper.putJsonValue(data.optJSONObject(j), "version", Integer.valueOf(entry.optInt("version")));
                            AppHelper.putJsonValue(data.optJSONObject(j), "last_updated_on", entry.optString("last_updated_on"));
                        }
                        AppHelper.putJsonValue(data.optJSONObject(j), "updating", Boolean.valueOf(false));
                        break;
                    }
                }
            }
            // With a filter active, the rows are re-read from the cache through the callback;
            // otherwise the adapter is just redrawn with the changed data.
            if (activityRef.get().filterActive) {
                activityRef.get().reloadCallback.onComplete();
            } else {
                activityRef.get().adapter.notifyDataSetChanged();
            }
        }
    }
}
