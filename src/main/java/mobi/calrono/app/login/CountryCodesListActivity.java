/*
 * Lets the user pick a country dialing code from a searchable list. onCreate sets the layout,
 * finds the toolbar and list, styles the bars, and then loads the countries on the thread pool.
 * The search box sends each query to a listener that starts a search task. Results come back
 * through the countries field and refreshList, and a tap on a row goes to
 * CountryCodeClickListener.
 */
package mobi.calrono.app.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.FormTheme;

import org.json.JSONArray;

public class CountryCodesListActivity extends BaseCalronoActivity {
    JSONArray countries;
    ListView countryList;
    CountryCodesAdapter countryAdapter;
    Toolbar toolbar;
    FormTheme appHelper;
    SearchView.OnQueryTextListener queryListener = new CountryCodeSearchListener(this);

    final void search(String query) {
        // Each query gets a fresh task, because an AsyncTask instance can execute only once.
        // execute runs these tasks one at a time on the default serial executor.
        new CountryCodeSearchTask(this).execute(query);
    }

    private void initViews() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        countryList = findViewById(R.id.countryCodesList);
        countryList.setOnItemClickListener(new CountryCodeClickListener(this));
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Pushes the current countries array into the adapter and redraws the list. Callers must set
     * countries first, and countryAdapter must already exist.
     */
    final void refreshList() {
        countryAdapter.setCountries(countries);
        countryAdapter.notifyDataSetChanged();
    }

    public void initDependencies() {
        appHelper = new FormTheme(getApplicationContext());
        actionBarHelper = new ToolbarStyler(toolbar, appHelper);
        setStatusAndNavBarColor(appHelper.surfaceColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_codes_list);
        initViews();
        // initViews must run first, because the toolbar styler built here takes the toolbar field,
        // which would otherwise still be null.
        initDependencies();
        // Loading runs on the thread pool executor, so it can overlap with search tasks, which use
        // the serial executor.
        new CountryCodesLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        EditText searchText;
        getMenuInflater().inflate(R.menu.app_landing_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        actionBarHelper.tintMenuIcons(menu);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // The action view may be missing. In that case the listener, hint and search styling are
        // skipped, but the title and navigation icon are still set.
        if (searchView != null) {
            searchView.setOnQueryTextListener(queryListener);
            searchText = searchView.findViewById(R.id.search_src_text);
            if (searchText != null) {
                searchText.setHint(getString(R.string.search));
            }
            actionBarHelper.styleSearchView(searchItem);
        }
        actionBarHelper.setTitleStyled(getString(R.string.pick_country_code));
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        getActionBarHelper().setNavigationClickListener(new CloseClickListener(this));
        // Returning true makes the menu show.
        return true;
    }
}
