/*
 * Lists reportees with their last known locations, fetched from the server's
 * "tracking/last-known-location/" endpoint and shown through ReporteesAdapter. onCreate finds the
 * views and installs an empty adapter, then builds the theme and toolbar, then sends an unfiltered
 * request. loadLocations also accepts a keyword for a name search through the same request path.
 * The network response goes to taskListener, and the theme built in setupToolbar is shared with
 * the adapter's rows and the menu styling.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarBinder;
import mobi.calrono.appsv2.theme.ProjectDetailTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripMeterManagerActivity extends BaseCalronoActivity {

     SearchView.OnQueryTextListener queryListener = new SearchQueryListener(this);
    ProgressBar progressBar;
    ResponseCallback taskListener = new SearchResultCallback(this);
    ProjectDetailTheme theme;

    ReporteesAdapter adapter;
    Toolbar toolbar;
    RecyclerView usersList;

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        usersList = (RecyclerView) findViewById(R.id.usersList);
        progressBar = (ProgressBar) findViewById(R.id.progress);


        // Starting with an empty array lets the list be attached at once with a count of 0 until
        // setItems replaces it.
        adapter = new ReporteesAdapter(new JSONArray(), this);
        usersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        usersList.setAdapter(adapter);
    }

    /**
     * Empties the list and redraws it; setItems alone would not refresh the rows.
     */
    final void refreshList() {
        adapter.setItems(new JSONArray());
        adapter.notifyDataSetChanged();
    }


    @Override
    public String getScreenName() {
        return null;
    }

    public void setupToolbar() {
        // The theme is created here, after initViews, and must exist before onCreateOptionsMenu
        // and before any row holder is built, since both read its colors.
        theme = new ProjectDetailTheme(this);
        actionBarHelper = new ToolbarBinder(toolbar, theme);
        actionBarHelper.setTitleStyled(getString(R.string.team));
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));

        setStatusAndNavBarColor(theme.surfaceColor);
        // The light status bar flag needs API 23, so older versions skip it and keep their default
        // status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_meter_manager);
        // initViews must run first because setupToolbar binds the toolbar it finds.
        initViews();

        setupToolbar();

        loadLocations();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.app_landing_menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        configureSearch(searchMenuItem);

        Drawable drawableSearch = searchMenuItem.getIcon();
        // MULTIPLY blends theme.textColor into the icon's pixels; reading theme here relies on
        // setupToolbar having run in onCreate.
        drawableSearch.setColorFilter(theme.textColor, PorterDuff.Mode.MULTIPLY);

        // The title is set again once the menu is created
        getActionBarHelper().setTitleStyled(getString(R.string.team));


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return true;
    }


    private void configureSearch(MenuItem searchMenuItem) {

        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        if (searchView != null) {
            searchView.setOnQueryTextListener(queryListener);
            // The library's search field is looked up by its resource id. If no view is found,
            // the text styling is skipped and only the listener is set.
            EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            if (searchEditText != null) {
                searchEditText.setTextColor(theme.primaryColor);
                searchEditText.setHint(getString(R.string.search));
                searchEditText.setHintTextColor(theme.primaryColor);
            }
        }
    }

    //Load the locations if query is empty, search locations if query is non-empty


    void loadLocations(String... searchKeyword) {
        progressBar.setVisibility(View.VISIBLE);
        AsyncTask<JSONObject, Void, String> networkTask;
        JSONObject request = new JSONObject();


        // A new task is built on every call, since an AsyncTask instance can be executed only
        // once.
        networkTask = new HttpRequestTask(getApplicationContext(), taskListener, 2, getAccountId());

        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "userId", getUserId());
        AppHelper.putJsonValue(data, "accountId", getAccountId());
        // With no argument the request loads every entry; with one, the first keyword is sent as
        // "searchQuery" with "searchKey" set to "name", and any further arguments are ignored. For
        // example, loadLocations("ra") sends data {userId, accountId, searchKey: "name",
        // searchQuery: "ra"}.
        if (searchKeyword.length > 0) {
            //We have a search keyword
            AppHelper.putJsonValue(data, "searchKey", "name");
            AppHelper.putJsonValue(data, "searchQuery", searchKeyword[0]);
        }

        // The payload sits under "data" and the endpoint under "url" in the one object handed to
        // the task.
        AppHelper.putJsonValue(request, "data", data);
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "tracking/last-known-location/");


        networkTask.execute(request);
    }
}
