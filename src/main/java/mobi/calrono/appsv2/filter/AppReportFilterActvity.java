package mobi.calrono.appsv2.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The filters of a custom app's report list: users, dates, tags and option groups. It gets the
 * app's filter definitions ("filterMeta") and the last state ("filter"); Apply returns the chosen
 * values under "data" and the screen's state under "filter".
 */
public class AppReportFilterActvity extends AppCompatActivity {

    public FilterItemsAdapter adapter;
    /** The chosen values of each filter, by the filter's _id. */
    public JSONObject filterValues = new JSONObject();
    JSONArray filterMeta;
    public String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_filter);
        filterMeta = AppHelper.parseJsonArray(getIntent().getStringExtra("filterMeta"));
        appId = getIntent().getStringExtra("appId");
        JSONObject previous = AppHelper.parseJsonObject(getIntent().getStringExtra("filter"));
        if (previous != null) {
            filterValues = previous;
        }
        RecyclerView list = findViewById(R.id.filterList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FilterItemsAdapter(this, filterMeta);
        list.setAdapter(adapter);
        findViewById(R.id.close).setOnClickListener(new ReportFilterCloseListener(this));
        findViewById(R.id.clear).setOnClickListener(new ClearFilterListener(this));
        findViewById(R.id.apply).setOnClickListener(v -> applyFilters());
    }

    /** The chosen values of the filter, empty when none are stored (a date filter's period buttons add to it). */
    public JSONArray getFilterArray(String filterId) {
        JSONArray values = filterValues.optJSONArray(filterId);
        return values != null ? values : new JSONArray();
    }

    public void putFilterValues(String filterId, JSONArray values) {
        AppHelper.putJsonValue(filterValues, filterId, values);
    }

    /** Returns the filters that hold values, and the whole state. */
    void applyFilters() {
        JSONObject applied = new JSONObject();
        Iterator<String> keys = filterValues.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONArray values = filterValues.optJSONArray(key);
            if (values != null && values.length() > 0) {
                AppHelper.putJsonValue(applied, key, values);
            }
        }
        Intent result = new Intent();
        result.putExtra("data", applied.toString());
        result.putExtra("filter", filterValues.toString());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Action buttons (1), custom dates (2), the user search (3) and option lists (4) answer with the filter's id and its chosen values.
        if ((requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 4) && data != null && data.getStringExtra("filterId") != null) {
            // The user search answers a "user" filter under "selected_users".
            putFilterValues(data.getStringExtra("filterId"), AppHelper.parseJsonArray(data.getStringExtra(requestCode == 3 ? "selected_users" : "selectedList")));
            adapter.notifyDataSetChanged();
        }
    }
}
