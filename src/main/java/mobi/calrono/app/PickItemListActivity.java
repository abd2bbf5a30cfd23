/*
 * Shows a list of selectable items passed as a JSON array string in the "source" extra. The "lbl"
 * extra becomes the toolbar title and the "action" extra is handed to the adapter. onCreate
 * inflates the layout, styles the toolbar and system bars through FormTheme and ToolbarStyler,
 * attaches the item click listener, then reads the extras and builds the adapter. The toolbar
 * title, a tinted back icon and a finishing click listener are applied when the options menu is
 * created.
 */
package mobi.calrono.app;

import android.os.Bundle;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.FormTheme;

import org.json.JSONArray;

public class PickItemListActivity extends BaseAccountActivity {
    ListView itemsList;
    JSONArray items;
    PickItemAdapter itemAdapter;
    String label;
    String action;
    FormTheme helper;
    Toolbar toolBar;

    /**
     * Built at field initialisation with this activity and attached to the list in onCreate.
     */
    AdapterView.OnItemClickListener itemClickListener = new PickItemSelectListener(this);

    private void loadIntentExtras() {
        action = getIntent().getStringExtra("action");
        label = getIntent().getStringExtra("lbl");
        String nodeStr = getIntent().getStringExtra("source");
        items = AppHelper.parseJsonArray(nodeStr);
    }

    private void setupAdapter() {
        itemAdapter = new PickItemAdapter(items, this, action);
        itemsList.setAdapter(itemAdapter);
    }

    public void setupToolbar() {
        setSupportActionBar(toolBar);
        helper = new FormTheme(getApplicationContext());
        // Fills the inherited actionBarHelper, which getToolbar and onCreateOptionsMenu depend on.
        actionBarHelper = new ToolbarStyler(toolBar, helper);
        setStatusAndNavBarColor(helper.surfaceColor);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_item_list);
        toolBar = findViewById(R.id.tool_bar);
        setupToolbar();
        itemsList = (ListView) findViewById(R.id.itemsList);
        itemsList.setOnItemClickListener(itemClickListener);
        // A divider of 1 dp is converted to pixels for the screen density.
        itemsList.setDividerHeight(AppHelper.dpToPx(1, this));
        // The extras must be read before setupAdapter, which passes items and action to the
        // adapter.
        loadIntentExtras();
        setupAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; this callback only styles the toolbar and returns true.
        actionBarHelper.setTitleStyled(label);
        actionBarHelper.setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        actionBarHelper.setNavigationClickListener(new FinishClickListener(this));
        return true;
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
