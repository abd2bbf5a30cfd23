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

/**
 * Filter picker. One list shows the filter headers and the other shows the current filter's
 * options. Selections live in selectedValues, keyed by filter id and kept in insertion order.
 */
public class InventoryFilterActivity extends BaseCalronoActivity {
    RecyclerView headersRecycler;
    RecyclerView itemsRecycler;
    FilterAdapter headersAdapter;
    InventoryFilterAdapter itemsAdapter;
    JSONObject currentFilter;
    TextView closeButton;
    TextView applyButton;
    InventoryTheme theme;
    Toolbar toolbar;
    ProgressBar progressBar;
    public ArrayList<String> currentOptions;
    public String currentFilterId;
    /**
     * toggleItem drops a filter's key when its last option is deselected. readFilters can still
     * add empty lists, and buildFiltersArray skips those.
     */
    public LinkedHashMap<String, ArrayList<String>> selectedValues = new LinkedHashMap<>();
    HttpRequestTask filterTask;

    /**
     * The filter must carry an "options" array, because its length is read without a null check.
     */
    private void setCurrentFilter(JSONObject jSONObject) {
        this.currentFilterId = jSONObject.optString("_id");
        ArrayList arrayList = new ArrayList();
        JSONArray optJSONArray = jSONObject.optJSONArray("options");
        for (int i = 0; i < optJSONArray.length(); i++) {
            arrayList.add(optJSONArray.optString(i));
        }
        this.currentOptions = arrayList;
    }

    /**
     * Only filters with at least one option are sent. For example, {"a": ["x","y"], "b": []} gives
     * [{"_id":"a","options":["x","y"]}].
     */
    final JSONArray buildFiltersArray() {
        JSONArray jSONArray = new JSONArray();
        for (Map.Entry<String, ArrayList<String>> entry : this.selectedValues.entrySet()) {
            ArrayList<String> arrayList = entry.getValue();
            if (arrayList.size() > 0) {
                JSONObject jSONObject = new JSONObject();
                AppHelper.putJsonValue(jSONObject, "_id", entry.getKey());
                AppHelper.putJsonValue(jSONObject, "options", new JSONArray(arrayList));
                jSONArray.put(jSONObject);
            }
        }
        return jSONArray;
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
        this.headersRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.headersAdapter = new FilterAdapter(this);
        this.headersRecycler.setAdapter(this.headersAdapter);
        this.itemsRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.itemsAdapter = new InventoryFilterAdapter(this);
        this.itemsRecycler.setAdapter(this.itemsAdapter);
    }

    /**
     * Preselected filters come from the "filters" extra, and every object in it needs an "options"
     * array. When an _id repeats, the last list wins.
     */
    private void readFilters() {
        JSONArray parseJsonArray = AppHelper.parseJsonArray(getIntent().getStringExtra("filters"));
        if (parseJsonArray != null && parseJsonArray.length() > 0) {
            for (int i = 0; i < parseJsonArray.length(); i++) {
                JSONObject optJSONObject = parseJsonArray.optJSONObject(i);
                if (optJSONObject != null) {
                    ArrayList arrayList = new ArrayList();
                    JSONArray optJSONArray = optJSONObject.optJSONArray("options");
                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                        arrayList.add(optJSONArray.optString(i2));
                    }
                    this.selectedValues.put(optJSONObject.optString("_id"), arrayList);
                }
            }
        }
    }

    private void setupListeners() {
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.applyButton.setOnClickListener(new ApplyFilterClickListener(this));
    }

    public void showFilterItems(JSONObject jSONObject) {
        this.currentFilter = jSONObject;
        this.itemsAdapter.setFilterData(jSONObject);
        this.itemsAdapter.notifyDataSetChanged();
    }

    public void setupToolbar() {
        this.theme = new InventoryTheme(getApplicationContext());
        this.actionBarHelper = new ToolbarStyler(this.toolbar, this.theme);
        setSupportActionBar(this.toolbar);
        setStatusAndNavBarColor(this.theme.statusBarColor);
    }

    /**
     * A pending task counts as running, so a queued but unstarted request is still reported as in
     * progress.
     */
    public boolean isTaskRunning() {
        AsyncTask httpRequestTask = this.filterTask;
        return httpRequestTask != null && (httpRequestTask.getStatus() == AsyncTask.Status.RUNNING || this.filterTask.getStatus() == AsyncTask.Status.PENDING);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_inventory_filter);
        bindViews();
        readFilters();
        setupToolbar();
        setupRecyclers();
        // readFilters runs first so the initial request already carries the preselected filters.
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

    static void access$5000(InventoryFilterActivity activity, JSONObject object) {
        activity.setCurrentFilter(object);
    }

    static JSONObject access$5100(InventoryFilterActivity activity, JSONArray array, String s) {
        return activity.findFilterById(array, s);
    }

    /**
     * Sends the current selections. Any earlier request is cancelled before the new one starts. z
     * and str are passed unchanged to FilterResultCallback.
     */
    public void fetchFilterItems(boolean z, String str) {
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        AppHelper.putJsonValue(jSONObject, "accountId", getAccountId());
        AppHelper.putJsonValue(jSONObject, "userId", getUserId());
        JSONArray buildFiltersArray = buildFiltersArray();
        if (buildFiltersArray != null && buildFiltersArray.length() > 0) {
            AppHelper.putJsonValue(jSONObject, "filters", buildFiltersArray);
        }
        AppHelper.putJsonValue(jSONObject2, "data", jSONObject);
        AppHelper.putJsonValue(jSONObject2, "url", ApiUrls.getInventoryFiltersMetaUrl());
        AsyncTask asyncTask = this.filterTask;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.filterTask = new HttpRequestTask(getApplicationContext(), new FilterResultCallback(this, z, str), 2, getAccountId());
        this.filterTask.executeOnExecutor(io.fabric.sdk.android.services.concurrency.AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[]{jSONObject2});
    }

    /**
     * Returns the first object whose _id matches, or null. Every element must be an object,
     * because optJSONObject's result is dereferenced directly.
     */
    private JSONObject findFilterById(JSONArray jSONArray, String str) {
        for (int i = 0; i < jSONArray.length(); i++) {
            if (jSONArray.optJSONObject(i).optString("_id").equals(str)) {
                return jSONArray.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * currentFilter must already be set through showFilterItems. The option's _id is toggled under
     * the current filter, and removing the last option removes the filter key.
     */
    public void toggleItem(JSONObject jSONObject) {
        ArrayList arrayList = (ArrayList) this.selectedValues.get(this.currentFilter.optString("_id"));
        if (arrayList != null) {
            if (arrayList.contains(jSONObject.optString("_id"))) {
                arrayList.remove(jSONObject.optString("_id"));
                if (arrayList.size() == 0) {
                    this.selectedValues.remove(this.currentFilter.optString("_id"));
                }
            } else {
                arrayList.add(jSONObject.optString("_id"));
            }
        } else {
            arrayList = new ArrayList();
            arrayList.add(jSONObject.optString("_id"));
            this.selectedValues.put(this.currentFilter.optString("_id"), arrayList);
        }
        this.headersAdapter.notifyDataSetChanged();
    }

    /**
     * Equal when both lists are null, or when they have the same size and the first contains all
     * of the second. Order is ignored, so ["x","y"] and ["y","x"] match.
     */
    public boolean sameValues(ArrayList arrayList, ArrayList arrayList2) {
        if (arrayList == null && arrayList2 == null) {
            return true;
        }
        if (arrayList == null || arrayList2 == null || arrayList.size() != arrayList2.size()) {
            return false;
        }
        return arrayList.containsAll(arrayList2);
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
