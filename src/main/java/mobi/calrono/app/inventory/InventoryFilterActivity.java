/*
 * Edits inventory filter selections and sends them to the filters meta endpoint. selectedValues
 * maps each filter id to its selected option ids in insertion order; it is seeded from the
 * "filters" extra, and only non-empty lists are sent. Responses go to FilterResultCallback, which
 * receives the keepSelection and selectedValue flags. showFilterItems points the item list at one
 * filter, and toggleItem edits that filter's selections and refreshes the header list. The close,
 * apply, reset and back buttons each get their own listener class.
 */
package mobi.calrono.app.inventory;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ApiUrls;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.InventoryTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class InventoryFilterActivity extends BaseCalronoActivity {
    RecyclerView headersRecycler;
    RecyclerView itemsRecycler;
    FilterAdapter headersAdapter;
    InventoryFilterAdapter itemsAdapter;
    /**
     * Set by showFilterItems; toggleItem reads its id, so it must be set before any toggle.
     */
    JSONObject currentFilter;
    TextView closeButton;
    TextView applyButton;
    InventoryTheme theme;
    Toolbar toolbar;
    ProgressBar progressBar;
    /**
     * currentOptions and currentFilterId are filled by setCurrentFilter.
     */
    public ArrayList<String> currentOptions;
    public String currentFilterId;
    /**
     * toggleItem removes a key once its list becomes empty.
     */
    public LinkedHashMap<String, ArrayList<String>> selectedValues = new LinkedHashMap<>();
    HttpRequestTask filterTask;

    private void setCurrentFilter(JSONObject filter) {
        // The filter must carry an options array; each entry is stored as a string.
        this.currentFilterId = filter.optString("_id");
        ArrayList options = new ArrayList();
        JSONArray optionArray = filter.optJSONArray("options");
        for (int i = 0; i < optionArray.length(); i++) {
            options.add(optionArray.optString(i));
        }
        this.currentOptions = options;
    }

    final JSONArray buildFiltersArray() {
        JSONArray filters = new JSONArray();
        for (Map.Entry<String, ArrayList<String>> entry : this.selectedValues.entrySet()) {
            ArrayList<String> options = entry.getValue();
            // Empty lists are left out. {"color":["red"],"size":[]} becomes
            // [{"_id":"color","options":["red"]}].
            if (options.size() > 0) {
                JSONObject filter = new JSONObject();
                AppHelper.putJsonValue(filter, "_id", entry.getKey());
                AppHelper.putJsonValue(filter, "options", new JSONArray(options));
                filters.put(filter);
            }
        }
        return filters;
    }

    private void bindViews() {
        this.headersRecycler = findViewById(R.id.filterHeaders);
        this.itemsRecycler = findViewById(R.id.filterItems);
        this.toolbar = findViewById(R.id.tool_bar);
        this.applyButton = findViewById(R.id.applyBtn);
        this.closeButton = findViewById(R.id.closeBtn);
        this.progressBar = findViewById(R.id.loader);
    }

    private void setupRecyclers() {
        // Orientation 1 is vertical, and the list is not reversed.
        this.headersRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.headersAdapter = new FilterAdapter(this);
        this.headersRecycler.setAdapter(this.headersAdapter);
        this.itemsRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.itemsAdapter = new InventoryFilterAdapter(this);
        this.itemsRecycler.setAdapter(this.itemsAdapter);
    }

    private void readFilters() {
        JSONArray filters = AppHelper.parseJsonArray(getIntent().getStringExtra("filters"));
        // Each filter object needs an options array. A missing or empty extra leaves
        // selectedValues empty, and a repeated id replaces the earlier list.
        if (filters != null && filters.length() > 0) {
            for (int i = 0; i < filters.length(); i++) {
                JSONObject filter = filters.optJSONObject(i);
                if (filter != null) {
                    ArrayList options = new ArrayList();
                    JSONArray optionArray = filter.optJSONArray("options");
                    for (int j = 0; j < optionArray.length(); j++) {
                        options.add(optionArray.optString(j));
                    }
                    this.selectedValues.put(filter.optString("_id"), options);
                }
            }
        }
    }

    private void setupListeners() {
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.applyButton.setOnClickListener(new ApplyFilterClickListener(this));
    }

    public void showFilterItems(JSONObject filter) {
        this.currentFilter = filter;
        this.itemsAdapter.setFilterData(filter);
        this.itemsAdapter.notifyDataSetChanged();
    }

    public void setupToolbar() {
        this.theme = new InventoryTheme(getApplicationContext());
        this.actionBarHelper = new ToolbarStyler(this.toolbar, this.theme);
        setSupportActionBar(this.toolbar);
        setStatusAndNavBarColor(this.theme.statusBarColor);
    }

    public boolean isTaskRunning() {
        // Counts as running while the task is pending or running; a finished, cancelled-and-done
        // or absent task gives false.
        return this.filterTask != null && (this.filterTask.getStatus() == AsyncTask.Status.RUNNING || this.filterTask.getStatus() == AsyncTask.Status.PENDING);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_inventory_filter);
        bindViews();
        readFilters();
        // theme is created here, and onCreateOptionsMenu later reads its textColor.
        setupToolbar();
        setupRecyclers();
        // The first fetch keeps no selection and names no value.
        fetchFilterItems(false, null);
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);
        TextView menuItemText = menu.findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText);
        menuItemText.setTextSize(18.0f);
        menuItemText.setText(getString(R.string.reset_all));
        menuItemText.setTextColor(this.theme.textColor);
        menuItemText.setOnClickListener(new ClearFiltersClickListener(this));
        getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setTitle(getString(R.string.filter));
        getActionBarHelper().setNavigationClickListener(new CancelClickListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * These static wrappers let other classes in the package reach private methods.
     */
    static void callSetCurrentFilter(InventoryFilterActivity activity, JSONObject object) {
        activity.setCurrentFilter(object);
    }

    static JSONObject callFindFilterById(InventoryFilterActivity activity, JSONArray array, String s) {
        return activity.findFilterById(array, s);
    }

    /**
     * Sends the current selections. Any earlier request is cancelled before the new one starts.
     * keepSelection and selectedValue are passed unchanged to FilterResultCallback.
     */
    public void fetchFilterItems(boolean keepSelection, String selectedValue) {
        JSONObject payload = new JSONObject();
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(payload, "accountId", getAccountId());
        AppHelper.putJsonValue(payload, "userId", getUserId());
        JSONArray buildFiltersArray = buildFiltersArray();
        // The filters key is added only when at least one filter has selections.
        if (buildFiltersArray != null && buildFiltersArray.length() > 0) {
            AppHelper.putJsonValue(payload, "filters", buildFiltersArray);
        }
        AppHelper.putJsonValue(request, "data", payload);
        AppHelper.putJsonValue(request, "url", ApiUrls.getInventoryFiltersMetaUrl());
        if (this.filterTask != null) {
            // cancel(true) may interrupt the earlier request, so its callback does not deliver
            // stale results after the new one starts.
            this.filterTask.cancel(true);
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.filterTask = new HttpRequestTask(getApplicationContext(), new FilterResultCallback(this, keepSelection, selectedValue), 2, getAccountId());
        this.filterTask.executeOnExecutor(io.fabric.sdk.android.services.concurrency.AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[]{request});
    }

    private JSONObject findFilterById(JSONArray filters, String id) {
        // Returns the first element whose _id matches, or null when none does. Every element must
        // be a JSON object.
        for (int i = 0; i < filters.length(); i++) {
            if (filters.optJSONObject(i).optString("_id").equals(id)) {
                return filters.optJSONObject(i);
            }
        }
        return null;
    }

    public void toggleItem(JSONObject option) {
        // With ["a"] selected, toggling "a" empties the list and removes the filter's key.
        // Toggling "b" instead gives ["a","b"]. The first pick for a filter creates its list.
        ArrayList selected = (ArrayList) this.selectedValues.get(this.currentFilter.optString("_id"));
        if (selected != null) {
            if (selected.contains(option.optString("_id"))) {
                selected.remove(option.optString("_id"));
                if (selected.size() == 0) {
                    this.selectedValues.remove(this.currentFilter.optString("_id"));
                }
            } else {
                selected.add(option.optString("_id"));
            }
        } else {
            selected = new ArrayList();
            selected.add(option.optString("_id"));
            this.selectedValues.put(this.currentFilter.optString("_id"), selected);
        }
        // Header rows are rebound so they reflect the changed selectedValues.
        this.headersAdapter.notifyDataSetChanged();
    }

    public boolean sameValues(ArrayList first, ArrayList second) {
        if (first == null && second == null) {
            return true;
        }
        // Order is ignored: ["a","b"] and ["b","a"] compare equal. Exactly one null gives false,
        // and so do different sizes.
        if (first == null || second == null || first.size() != second.size()) {
            return false;
        }
        return first.containsAll(second);
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
