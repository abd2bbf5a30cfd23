/*
 * Screen for choosing a user to message. onCreate binds the toolbar, list and refresh indicator,
 * styles the bars, and searches with an empty name, which sends no name filter. The options menu
 * opens a search field and attaches a SearchTextWatcher to it. Each reply tagged "search user
 * request" replaces users and rebuilds the adapter. The connectivity receiver is registered in
 * onResume and unregistered in onPause, and leaving by the toolbar or the back key plays a
 * slide-to-bottom transition.
 */
package mobi.calrono.app.systemapps.messaging;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.app.util.NetworkSnackbarReceiver;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.TitleTheme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectUserToMessage extends BaseCalronoActivity {
    private Toolbar toolbar;
    private RecyclerView userList;
    private SelectUserAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private EditText searchText;
    /**
     * Starts as an empty array, so the list shows nothing until the first reply arrives.
     */
    JSONArray users=new JSONArray();
    TitleTheme session;
    private NetworkSnackbarReceiver connectivityReceiver;
    private IntentFilter connectivityFilter;
    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.messagesModule;
    }

    /**
     * The spinner and the pull gesture are enabled together only while loading, so the user cannot
     * pull to refresh when idle.
     */
    private void setLoading(boolean loading){
        swipeRefresh.setRefreshing(loading);
        swipeRefresh.setEnabled(loading);
    }

   /**
    * A null response or a missing "result" array leaves list null; loading still stops, but users
    * keeps its earlier contents. Other tags are ignored.
    */
   private class SearchResultCallback implements ResponseListener
    {
        @Override
        public void onResponse(JSONObject response, String tag)
        {
            JSONArray list=null;
            if (response!=null){
                list=response.optJSONArray("result");

            }

    switch (tag) {
       case "search user request":
            setLoading(false);
            if (null!=list){
                users = list;
                setupAdapter();
            }
                break;
        }
        }

    }

    void searchUsers(String name){
        setLoading(true);
        String url=MessageUtil.usersUrl;
        ResponseListener responseListener=new SearchResultCallback();
        JSONObject params = new JSONObject();
        try {
            // optString yields an empty string when accountDetails lacks a key. A JSONException is
            // only printed, and the request is still sent with whatever was added.
            params.put(AppConstants.userIdKey,
                    accountDetails.optString("userId"));
            params.put("accountId",
                    accountDetails.optString("accountId"));

            // The "name" field is sent only for non-empty text, so clearing the search box asks
            // for the unfiltered list.
            if (name.length()>0)
                params.put("name",name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag must match the case handled in SearchResultCallback, or the reply is ignored.
        RequestHelper.sendRequest(this,url, params,"search user request",responseListener);
    }

    private void prepareState() {
    }

    private void prepareAnimations() {
    }

    private void prepareOptions() {
   }

    private void prepareFooter() {
    }

    private void setupNavigation() {
        // finish runs first, and then exitScreen applies the slide transition to this closing.
        toolbar.setNavigationOnClickListener(view -> {
            finish();
            exitScreen();
        });
    }

    private void exitScreen() {
        ActivityTransitions.popToBottom(this);
    }

    /**
     * setSupportActionBar must come before getSupportActionBar, which would otherwise return null.
     * The adapter made here is not attached; setupAdapter attaches one.
     */
    private void bindViews() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        userList = findViewById(R.id.user_list);
        userList.setLayoutManager(new LinearLayoutManager(this));
        adapter=new SelectUserAdapter(users,this);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh);
        setLoading(false);
        // The receiver and filter are only created here; onResume registers them.
        connectivityReceiver = new NetworkSnackbarReceiver(this, R.id.root_layout, null);
        connectivityFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
    }

        /**
         * Builds a new adapter over the current users array each time instead of updating the old
         * one.
         */
        private void setupAdapter(){
        adapter=new SelectUserAdapter(users,this);
        userList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run before initDecor, because initDecor styles the toolbar it finds.
        // setupAdapter attaches the list before the first search starts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_select_user);
        bindViews();
        initDecor();
        setupAdapter();
        prepareAnimations();
        prepareState();
        setupNavigation();
        searchUsers(""); }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_list, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) androidx.core.view.MenuItemCompat.getActionView(search);
        // The post delays expanding the search view until it is attached, so the search field
        // opens ready for typing.
        searchView.post(() -> {
            searchView.performClick();
            searchView.setIconified(false);
        });
        if (null != searchView) {
            actionBarHelper.styleSearchView(search);
            // actionBarHelper is set in initDecor, which onCreate runs before the menu is created.
            searchText = (EditText) searchView.findViewById(R.id.search_src_text);
            if (null != searchText) {
                searchText.setHint(getString(R.string.search));
                searchText.addTextChangedListener(new SearchTextWatcher(this));
            }
            actionBarHelper.styleSearchView(search);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws if the receiver is not registered; that exception is
            // caught and printed, so pausing does not crash.
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
        e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver, connectivityFilter);
    }
    public void  initDecor(){

        // The theme is created first, because both ToolbarStyler and the status bar color read
        // from it.
        session= new TitleTheme(this);
        actionBarHelper = new ToolbarStyler(toolbar,session);
       getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        setStatusAndNavBarColor(session.surfaceColor);
        // On API 23 and up, the light status bar flag draws dark status icons over the surface
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        prepareFooter();
        prepareOptions();

    }

}
