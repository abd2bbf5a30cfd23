/*
 * Shows a filter's options as a multi-select list with earlier choices marked, and returns the
 * chosen options when Done is tapped. onCreate parses the intent extras, turns the earlier
 * selection into ids and hands options and ids to the adapter. The Done handler later reads the
 * "selected" flag on each entry of that same options array.
 */
package mobi.calrono.appsv2.filter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The options of one filter group ("options", "filter", "selectedList"); Done returns the chosen
 * options (the row shows the first one's "lbl" and "options") under "selectedList" with the filter's "filterId".
 */
public class ActionButtonListActivity extends AppCompatActivity {

    ActionButtonAdapter adapter;
    JSONObject filter;
    JSONArray options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_button_list);
        filter = AppHelper.parseJsonObject(getIntent().getStringExtra("filter"));
        options = AppHelper.parseJsonArray(getIntent().getStringExtra("options"));
        JSONArray selected = AppHelper.parseJsonArray(getIntent().getStringExtra("selectedList"));
        ArrayList<String> selectedIds = new ArrayList<>();
        for (int i = 0; selected != null && i < selected.length(); i++) {
            // An earlier selection may be an object or a plain string: an object gives its _id, a
            // string gives itself, so [{"_id":"a"},"b"] gives ids a and b.
            selectedIds.add(selected.optJSONObject(i) != null ? selected.optJSONObject(i).optString("_id") : selected.optString(i));
        }
        adapter = new ActionButtonAdapter(true);
        adapter.setOptions(options);
        adapter.setSelectedIds(selectedIds);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.close).setOnClickListener(new ActionListCloseListener(this));
        findViewById(R.id.done).setOnClickListener(v -> {
            JSONArray chosen = new JSONArray();
            for (int i = 0; i < options.length(); i++) {
                // Chosen options keep the order of the options array, and an option without a true
                // "selected" flag is left out.
                if (options.optJSONObject(i).optBoolean("selected")) {
                    chosen.put(options.optJSONObject(i));
                }
            }
            Intent result = new Intent();
            result.putExtra("selectedList", chosen.toString());
            result.putExtra("filterId", filter.optString("_id"));
            // AppReportFilterActvity's handler reads only the request code, filterId and
            // selectedList, not this result code.
            setResult(1, result);
            finish();
        });
    }
}
