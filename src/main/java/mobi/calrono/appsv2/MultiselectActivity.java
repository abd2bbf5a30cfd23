/*
 * Screen for choosing several options of one dropdown field. onCreate reads the field's JSON from
 * the "appData" extra, and loadOptions fills a MultiselectAdapter according to the field's
 * "source": "list" from cached list options, "inventory" from the "products" extra, and "app" or
 * "system" from offline data followed by a server request. buildDropdownRequest builds that
 * request and adds the last option's _id as a cursor when paging. The scroll listener, the search
 * watcher and the close listener are separate classes that are each given this activity. The done
 * menu item returns the chosen entries as JSON in the result intent and closes the screen.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.FormTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiselectActivity extends BaseCalronoActivity {
    String accountId;
    String appId;
    FormTheme formTheme;
    MultiselectAdapter adapter;
    private ListView listView;
    String sourceId;
    boolean loading = false;
    ProgressBar loader;
    protected boolean loadComplete = false;
    EditText searchField;
    TextWatcher searchWatcher = new MultiselectSearchWatcher(this);
    Toolbar toolbar;
    JSONObject appData;
    int pageNumber;
    int scrollState;
    String userId;

    private JSONObject buildDropdownRequest(boolean more) {
        JSONObject body = new JSONObject();
        // The endpoint path is appended directly to AppConstants.websiteUrl, with no separator
        // added.
        String url = AppConstants.websiteUrl + "calrono/get-dropdown-options/";
        AppHelper.putJsonValue(body, "userId", this.accountId);
        AppHelper.putJsonValue(body, AppConstants.sourceIdKey, this.sourceId);
        AppHelper.putJsonValue(body, "fieldId", this.appData.optString("display_field_id"));
        AppHelper.putJsonValue(body, "sourceType", this.appData.optString("source"));
        AppHelper.putJsonValue(body, "dd_id", this.appData.optString("_id"));
        // searchField stays null until onCreateOptionsMenu has found the search box, so requests
        // before that send an empty keyword; later requests send the current search text.
        AppHelper.putJsonValue(body, "searchKeyword", this.searchField == null ? "" : this.searchField.getText().toString());
        AppHelper.putJsonValue(body, "accountId", this.accountId);
        // more is true only when paging. adapter.items must then hold at least one item, because the
        // last item's _id is the cursor.
        if (more) {
            // Continue paging after the last loaded option
            JSONArray items = this.adapter.items;
            // For example, with 20 options loaded, the option at index 19 supplies seq_id.
            AppHelper.putJsonValue(body, "seq_id", items.optJSONObject(items.length() - 1).optString("_id"));
            AppHelper.putJsonValue(body, "action", "loadOnScroll");
        }
        // The request wraps the body under "data" next to the target "url", which is the form
        // HttpRequestTask receives.
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(request, "data", body);
        AppHelper.putJsonValue(request, "url", url);
        return request;
    }

    private void loadOptions(boolean more) {
        // A new adapter replaces any earlier one, so options and selections held by the old
        // adapter are lost on each call.
        this.adapter = new MultiselectAdapter(this, new JSONArray());
        // Entries already chosen on the calling screen arrive as a JSON array string in
        // "selectedList" and are preselected; if that extra is present, the loader is hidden at
        // once.
        if (getIntent().getStringExtra("selectedList") != null) {
            this.adapter.addSelectedItems(AppHelper.parseJsonArray(getIntent().getStringExtra("selectedList")));
            this.loader.setVisibility(View.GONE);
        }
        JSONArray cacheListOptions;
        if (this.appData.optString("source").equals("list")) {
            cacheListOptions = AppHelper.parseJsonArray(DatabaseHelper.getInstance(getApplicationContext()).getCacheListOptions(this.sourceId));
            this.adapter.items = cacheListOptions;
            this.listView.setAdapter(this.adapter);
            this.loader.setVisibility(View.GONE);
        } else if (this.appData.optString("source").equals("app") || this.appData.optString("source").equals("system")) {
            // Offline rows appear at once while the server request runs. For a source that matches
            // no branch, no adapter is attached and the loader stays visible unless a
            // "selectedList" hid it.
            this.adapter.items = DatabaseHelper.getInstance(getApplicationContext()).getOfflineDataArray(this.appId, this.appData.optString("_id"));
            this.listView.setAdapter(this.adapter);
            fetchDropdownOptions(more);
        } else {
            if (this.appData.optString("source").equals("inventory")) {
                cacheListOptions = AppHelper.parseJsonArray(getIntent().getStringExtra("products"));
                this.adapter.items = cacheListOptions;
                this.listView.setAdapter(this.adapter);
                this.loader.setVisibility(View.GONE);
            }
        }
    }

    private void fetchDropdownOptions(boolean more) {
        JSONObject request = buildDropdownRequest(more);
        new HttpRequestTask(getApplicationContext(), new MultiselectOptionsCallback(this), 2).execute(new JSONObject[]{request});
    }

    /** Loads options from the server: the next page when more is true, else from the start. */
    void loadMoreItems(boolean more) {
        fetchDropdownOptions(more);
    }

    /**
     * Gathers the values of adapter.selectedItems in the order its keySet gives. A result with
     * code 1 and the extras "_id", "field" and "data" is set only when at least one item is
     * chosen; otherwise the screen closes without setting a result.
     */
    private void returnSelection() {
        JSONArray selection = new JSONArray();
        for (String id : this.adapter.selectedItems.keySet()) {
            selection.put(this.adapter.selectedItems.get(id));
        }
        if (selection.length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("_id", this.appId);
            intent.putExtra("field", this.appData.toString());
            intent.putExtra("data", selection.toString());
            setResult(1, intent);
        }
        finish();
    }

    private void bindViews() {
        this.toolbar = (Toolbar) findViewById(R.id.tool_bar);
        this.listView = (ListView) findViewById(R.id.lv);
        this.loader = (ProgressBar) findViewById(R.id.loader);
    }

    public void setupToolbar() {
        setSupportActionBar(this.toolbar);
        this.formTheme = new FormTheme(getApplicationContext());
        // The styler is stored in the inherited actionBarHelper, which onCreateOptionsMenu uses
        // directly to tint icons and style the search view.
        this.actionBarHelper = new ToolbarStyler(this.toolbar, this.formTheme);
        setStatusAndNavBarColor(this.formTheme.statusBarColor);
    }

    public AbsListView.OnScrollListener createScrollListener() {
        return new MultiselectScrollListener(this);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_multiselect);
        // bindViews must run before setupToolbar, which needs the toolbar, and before loadOptions,
        // which uses listView and loader.
        bindViews();
        setupToolbar();
        // appData must be set before loadOptions, which branches on its "source".
        this.appData = AppHelper.parseJsonObject(getIntent().getStringExtra("appData"));
        this.appId = this.appData.optString("_id");
        this.sourceId = this.appData.optString("source_id");
        this.accountId = getIntent().getStringExtra("accountId");
        this.userId = getIntent().getStringExtra("userId");
        // The first load is not paged, so buildDropdownRequest needs no loaded item to use as its
        // cursor.
        loadOptions(false);
        this.listView.setOnScrollListener(createScrollListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.repeating_field_menu, menu);
        getActionBarHelper().setMenu(menu);
        getActionBarHelper().setNavigationIcon(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setTitle(this.appData.optString("lbl"));
        MenuItem findItem = menu.findItem(R.id.action_search);
        this.actionBarHelper.tintMenuIcons(menu);
        SearchView searchView = (SearchView) androidx.core.view.MenuItemCompat.getActionView(findItem);
        // The search watcher is attached only when the action view and its text field are found;
        // otherwise searchField stays null and every request sends an empty keyword.
        if (searchView != null) {
            this.searchField = (EditText) searchView.findViewById(R.id.search_src_text);
            if (this.searchField != null) {
                this.searchField.setHint(getString(R.string.search));
                this.searchField.addTextChangedListener(this.searchWatcher);
            }
            this.actionBarHelper.styleSearchView(findItem);
            // Search is hidden for "inventory" because those options come from the "products"
            // extra and no server request is made for them.
            if (this.appData.optString("source").equals("inventory")) {
                findItem.setVisible(false);
            }
        }
        getActionBarHelper().setNavigationIcon(androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setNavigationOnClickListener(new MultiselectCloseListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu selection is reported as handled, so items other than done are never passed
        // on to the superclass.
        if (menuItem.getItemId() == R.id.menu_item_done) {
            returnSelection();
        }
        return true;
    }
}
