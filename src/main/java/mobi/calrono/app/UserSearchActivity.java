/*
 * Lets the user pick users or other filter options and returns them to the caller. onCreate binds
 * views, reads the intent extras, styles the toolbar, seeds selectedUsers from the selectedList
 * and selected_users extras, sets up UserSearchAdapter and sends the first options request;
 * onCreateOptionsMenu later finds the SearchView's text box and attaches the search watcher.
 * selectedUsers, keyed by _id, holds the choice and is turned into a JSON array when the done
 * action finishes the screen. Each options request posts the account, user, appId, filter id and
 * current search text through ServerRequestTask to UserSearchResponseHandler.
 */
package mobi.calrono.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import java.util.HashMap;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.FormTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSearchActivity extends BaseActivity {
    UserSearchAdapter usersAdapter;
    ListView usersList;
    ProgressBar progressBar;
    JSONArray initialUsers;
    public JSONArray selectedList;
    String title;
    /**
     * Keyed by each user's _id, so a repeated id keeps only the last object put; HashMap order
     * means arrays built from it need not follow selection order.
     */
    HashMap<String, JSONObject> selectedUsers = new HashMap<>();
    EditText searchEditText;
    private TextWatcher searchWatcher = new UserSearchTextWatcher(this);
    String select;
    JSONObject filter;
    String appId;
    TextView doneButton;
    Toolbar toolBar;
    boolean appFilter;
    FormTheme themeConfig;

    /**
     * Runs after indexPreselectedUsers in onCreate, so an entry from selected_users replaces a
     * selectedList entry with the same _id.
     */
    private void indexSelectedUsers() {
        for(int i = 0; i < initialUsers.length(); i++) {
            selectedUsers.put(initialUsers.optJSONObject(i).optString("_id"), initialUsers.optJSONObject(i));
        }
    }

    /**
     * Without a title extra the toolbar title falls back to the assigned_by string.
     */
    private void readIntentExtras() {
        appId = getIntent().getStringExtra("appId");
        initialUsers = AppHelper.parseJsonArray(getIntent().getStringExtra("selected_users"));
        select = getIntent().getStringExtra("select");
        filter = AppHelper.parseJsonObject(getIntent().getStringExtra("filter"));
        appFilter = getIntent().getBooleanExtra("appFilter", false);
        if(getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        } else {
            title = getString(R.string.assigned_by);
        }
    }

    /**
     * Refuses to finish with an empty selection and shows the select_user toast instead. The array
     * goes under selected_users for a filter of type user and under selectedList otherwise, always
     * with filterId, and the screen finishes with result code 1.
     */
    private void finishWithSelection() {
        if(selectedUsers == null || selectedUsers.size() <= 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.select_user), Toast.LENGTH_LONG).show();
            return;
        }
        Intent outData = new Intent();
        if(filter.optString("type").equals("user")) {
            outData.putExtra("selected_users", buildSelectedArray().toString());
        } else {
            outData.putExtra("selectedList", buildSelectedArray().toString());
        }
        outData.putExtra("filterId", filter.optString("_id"));
        setResult(1, outData);
        finish();
    }

    private void bindViews() {
        doneButton = findViewById(R.id.btDone);
        usersList = (ListView)findViewById(R.id.usersList);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        toolBar = findViewById(R.id.tool_bar);
    }

    private void indexPreselectedUsers() {
        if(selectedList == null) {
            return;
        }
        for(int i = 0; i < selectedList.length(); i++) {
            selectedUsers.put(selectedList.optJSONObject(i).optString("_id"), selectedList.optJSONObject(i));
        }
    }

    /**
     * The _id key is added only when the filter id is non-empty, while fieldId always carries it,
     * even as an empty string. Before the options menu exists searchEditText is null, so the
     * request sent from onCreate has an empty searchKey.
     */
    public void fetchFilterOptions(ResponseCallback callback) {
        JSONObject serverRequestConfig = new JSONObject();
        JSONObject postData = new JSONObject();

        AppHelper.putJsonValue(postData, "accountId", FeedUtils.getCurrentAccountId(getApplicationContext()));
        AppHelper.putJsonValue(postData, "userId", FeedUtils.getCurrentUserId(getApplicationContext()));
        AppHelper.putJsonValue(postData, "appId", appId);
        if(!filter.optString("_id").equals("")) {
            AppHelper.putJsonValue(postData, "_id", filter.optString("_id"));
        }
        if(select != null) {
            AppHelper.putJsonValue(postData, "select", select);
        }
        String automationBaseUrl = AppConstants.websiteUrl + "acme/get-filter-options/";
        AppHelper.putJsonValue(postData, "searchKey", searchEditText != null ? searchEditText.getText().toString().trim() : "");
        AppHelper.putJsonValue(postData, "fieldId", filter.optString("_id"));
        AppHelper.putJsonValue(serverRequestConfig, "url", automationBaseUrl);
        AppHelper.putJsonValue(serverRequestConfig, "data", postData);
        new ServerRequestTask(getApplicationContext(), callback, 2).execute(serverRequestConfig);
    }

    /**
     * Must run before onCreateOptionsMenu, which relies on the inherited actionBarHelper assigned
     * here; the navigation icon and status bar use the same FormTheme.
     */
    public void setupToolbar() {
        setSupportActionBar(toolBar);
        themeConfig = new FormTheme(getApplicationContext());
        actionBarHelper = new ToolbarStyler(toolBar, themeConfig);
        actionBarHelper.setNavigationIconTinted(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        setStatusAndNavBarColor(themeConfig.statusBarColor);
        actionBarHelper.setNavigationClickListener(new UserSearchCancelListener(this));
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public ResponseCallback createFilterCallback() {
        return new UserSearchResponseHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_search_activity);

        // bindViews must come first, since setupToolbar needs toolBar.
        bindViews();
        readIntentExtras();
        setupToolbar();

        if(getIntent().getStringExtra("selectedList") != null) {
            selectedList = AppHelper.parseJsonArray(getIntent().getStringExtra("selectedList"));
            indexPreselectedUsers();
        }
        indexSelectedUsers();
        // With selected_users present, the adapter also receives those users; either way it starts
        // with an empty result array and a flag telling whether the filter type is user.
        if(initialUsers == null) {
            usersAdapter = new UserSearchAdapter(this, new JSONArray(), filter.optString("type").equals("user"));
        } else {
            usersAdapter = new UserSearchAdapter(this, new JSONArray(), initialUsers, filter.optString("type").equals("user"));
        }
        usersList.setAdapter(usersAdapter);
        fetchFilterOptions(createFilterCallback());
        usersList.setOnItemClickListener(new UserSearchItemClickListener(this));
    }

    /**
     * Shows the done item with an upper-cased title and hooks the search watcher into the
     * SearchView's search_src_text box, which fetchFilterOptions and getQuery then read.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wf_user_filter, menu);

        menu.findItem(R.id.action_done).setVisible(true);
        menu.findItem(R.id.action_done).setTitle(getString(R.string.done).toUpperCase());

        actionBarHelper.setTitleStyled(title);

        MenuItem search = menu.findItem(R.id.action_search);
        actionBarHelper.tintMenuIcons(menu);
        SearchView actionSearchView = (SearchView) MenuItemCompat.getActionView(search);
        // Customise the appearance of the SearchView

        if(actionSearchView != null) {
            actionBarHelper.styleSearchView(search);
            searchEditText = actionSearchView.findViewById(R.id.search_src_text);
            if (searchEditText != null) {
                searchEditText.setHint(getString(R.string.search));
                searchEditText.addTextChangedListener(searchWatcher);
            }
            actionBarHelper.styleSearchView(search);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item finishes only with a non-empty selection; super is called either way.
        if (item.getItemId() == R.id.action_done) {
            finishWithSelection();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One element per distinct _id, in a new array on each call, in HashMap iteration order.
     */
    public JSONArray buildSelectedArray() {
        JSONArray selected = new JSONArray();
        for(String key : selectedUsers.keySet()) {
            selected.put(selectedUsers.get(key));
        }
        return selected;
    }

    /** The users chosen so far, listed before the ones a search finds. */
    JSONArray collectSelectableUsers() {
        // Holds the same objects as buildSelectedArray, taken from values() in HashMap order.
        JSONArray users = new JSONArray();
        for (JSONObject user : selectedUsers.values()) {
            users.put(user);
        }
        return users;
    }

    /**
     * Returns the trimmed box text, or an empty string until onCreateOptionsMenu has found the
     * box.
     */
    String getQuery() {
        return searchEditText != null ? searchEditText.getText().toString().trim() : "";
    }

    /** Asks the server again for the filter's options matching the query. */
    void performSearch(String query) {
        // Shows the progress bar, then sends a new request whose search key fetchFilterOptions
        // reads from searchEditText itself.
        progressBar.setVisibility(android.view.View.VISIBLE);
        fetchFilterOptions(createFilterCallback());
    }
}
