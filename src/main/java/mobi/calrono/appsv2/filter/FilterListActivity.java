/*
 * Lists one filter's options for picking and returns the chosen ones to the caller. The filter
 * JSON, an optional title and an optional earlier selection arrive as intent strings. For a filter
 * with "server" set the list starts empty; otherwise its "options" are shown, with earlier picks
 * flagged "selected" and collected into selectedItems. Taps go to FilterItemClickListener, which
 * is given this activity. The apply item returns selectedItems with the filter's "_id" under
 * result code 1 and refuses to close, showing a toast, when nothing is picked.
 */
package mobi.calrono.appsv2.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.FormTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterListActivity extends BaseCalronoActivity {
    ListView listView;
    Toolbar toolbar;
    public FormTheme theme;
    JSONObject filter;
    String title;
    FilterListAdapter adapter;
    JSONArray options = new JSONArray();
    public JSONArray selectedList;
    /**
     * Holds the same objects that sit inside options, so a flag changed on one shows in the list
     * as well.
     */
    ArrayList<JSONObject> selectedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_list);
        initViews();
        setupTheme();
        readIntentExtras();
        setupAdapter();
        setupListeners();
    }

    private void initViews() {
        listView = findViewById(R.id.list);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
    }

    // Marks the options already chosen earlier and collects them as the current selection
    private void markSelectedItems() {

        // Each earlier pick is matched to an option by "_id", and the search stops at the first
        // match. Picks with no matching option are dropped. Worked example: selectedList
        // [{"_id":"b"}] and options a, b, c flag b and leave selectedItems as [b].
        if(options != null && selectedList != null) {
            for (int i = 0; i < selectedList.length(); i++) {
                for (int j = 0; j < options.length(); j++) {
                    if (options.optJSONObject(j).optString("_id")
                            .equals(selectedList.optJSONObject(i).optString("_id"))) {
                        AppHelper.putJsonValue(options.optJSONObject(j), "selected", true);
                        selectedItems.add(options.optJSONObject(j));
                        break;
                    }
                }
            }
        }
    }

    private void setupAdapter(){
        // For a "server" filter the options are not read from the JSON here, and earlier picks are
        // not marked.
        if (filter.optBoolean("server")) {
            adapter = new FilterListAdapter(this, new JSONArray());
        } else {
            options = filter.optJSONArray("options");
            markSelectedItems();
            adapter = new FilterListAdapter(this, options);
        }
        listView.setAdapter(adapter);
    }

    private void setupListeners() {
        listView.setOnItemClickListener(new FilterItemClickListener(this));
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.workflowModule;
    }

    /**
     * Needs the toolbar found in initViews, which onCreate runs first.
     */
    public void setupTheme() {
        theme = new FormTheme(getApplicationContext());
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        getToolbar().setTitleTextColor(theme.titleColor);
        toolbar.setBackgroundColor(theme.toolbarColor);
        setStatusAndNavBarColor(theme.getToolbarColor());
    }


    public void readIntentExtras() {
        if(getIntent().hasExtra("title")){
            title = getIntent().getStringExtra("title");
        } else {
            title = getString(R.string.filter);
        }

        filter = AppHelper.parseJsonObject(getIntent().getStringExtra("filter"));
        // Without this extra selectedList stays null and markSelectedItems does nothing.
        if(getIntent().getStringExtra("selectedList") != null) {
            selectedList = AppHelper.parseJsonArray(getIntent().getStringExtra("selectedList"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report_filter, menu);
        getActionBarHelper().tintMenuIcons(menu);
        getActionBarHelper().setTitleStyled(title);
        getActionBarHelper().setNavigationIconTinted(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener(new CloseFilterListListener(this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.apply) {
            JSONArray selectedItemList = new JSONArray(selectedItems);
            if (selectedItemList.length() > 0) {
                Intent intent = new Intent();
                intent.putExtra("selectedList", selectedItemList.toString());
                intent.putExtra("filterId", filter.optString("_id"));
                // Result code 1 is used here, not RESULT_OK.
                setResult(1, intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.filter_error_empty_list), Toast.LENGTH_LONG).show();
            }
        }
        // Returns true for every item, so any other menu item is consumed without doing anything.
        return true;
    }
}
