package mobi.calrono.app.leaderboard;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the account's leaderboard in a two-column grid. Pull-to-refresh reloads it, and the fetch
 * result arrives in onResponse.
 */
public class LeaderboardActivity extends FeedBaseActivity implements ResponseCallback{
    private String userId;
    private String accountId;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private Toolbar toolbar;

    final void loadLeaderboard(boolean refresh) {
        // userId and accountId are filled in onCreate, so this must run after that point.
        String URL = AppConstants.websiteUrl + "calrono/leader-boards/";

        JSONObject postData = new JSONObject();

        try {
            postData.put("userId",userId);
            postData.put("accountId",accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Task arguments are, in order: URL, account id, and the JSON body as a string.
        new LeaderboardFetchTask(this, 2, this).execute(URL, accountId, postData.toString());
    }

    private void parseLeaderboard(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            // When "success" is false, the current adapter stays in place. Unparseable text is
            // logged and the grid is left unchanged.
            if (responseObject.optBoolean("success")) {
                JSONArray array = responseObject.optJSONArray("result");
                // A new adapter is created for each response, so a refresh replaces the list
                // instead of appending to it.
                adapter = new LeaderboardGridAdapter(array, this);
                recyclerView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupGrid() {
        layoutManager = new GridLayoutManager(this, 2);
        // GridSpanSizeLookup decides how many of the 2 columns each item takes.
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        toolbar.setTitle(R.string.leaderboard_title);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leaves before any layout is set up. The return keeps the rest from running on a
        // finishing activity.
        if (FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())){
            finish();
            return;
        }

        // The theme must be set before setContentView so that the inflated views pick it up.
        setTheme(R.style.LeaderboardTheme);
        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.leaderboard_grid_background));
        }
        setContentView(R.layout.activity_leaderboard);
        accountId = accountDetails.optString("accountId");
        userId = accountDetails.optString("userId");

        setupToolbar();
        recyclerView = (RecyclerView)findViewById(R.id.gridView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        setupGrid();
        loadLeaderboard(false);
    }

    @Override
    public void onResponse(String response, int status) {
        // The refresh indicator is cleared before parsing, so it stops even when the response
        // cannot be parsed.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        parseLeaderboard(response);
    }
}
