/*
 * Shows a paged, searchable list of team members, either the user's team or the whole
 * organization, as chosen by the "type" argument. The view, adapter and view model are created
 * once, on the first onCreateView. The view model's paged list feeds the adapter, and its network
 * state strings drive the refresh spinner, the bottom progress bar, the empty text and the list
 * padding. Pull-to-refresh and search both invalidate the current data source so paging restarts,
 * search after setting the new key. loadTeamMembers is a separate path that fetches the list from
 * the server and stores it in the database by type.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NOTIFICATION;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.adapter.LeaveViewModelFactory;
import mobi.calrono.app.leavemanagement.adapter.TeamMemberAdapter;
import mobi.calrono.app.leavemanagement.adapter.UserProfileViewModel;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamMembersFragment extends Fragment {

    /**
     * Kept across view recreation; onCreateView returns it as is, so setup and observers run only
     * once per fragment instance.
     */
    View rootView;
    RecyclerView recyclerView;
    TeamMemberAdapter adapter;
    LeaveLandingActivity activity;
    MenuItem searchItem;
    Handler handler = new Handler();
    /**
     * Current search text; the search runnable reads this field when it runs, not when the
     * runnable is built.
     */
    String query = "";
    TextView emptyText;
    UserProfileViewModel viewModel;
    /**
     * Set from the arguments in onCreateView; onCreateOptionsMenu compares it to "organization",
     * so the view must be created before the menu.
     */
    String type;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.team_members_menu, menu);
        searchItem = menu.findItem(R.id.action_search);
        if(type.equals("organization"))
            activity.getActionBarHelper().setTitle(getString(R.string.organization));
        else
            activity.getActionBarHelper().setTitle(getString(R.string.my_tab_team));

        if (searchItem != null)
            setupSearch(searchItem);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_team_layout, container, false);

            activity = (LeaveLandingActivity) getActivity();
            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_team);
            emptyText = (TextView) rootView.findViewById(R.id.txt_empty_result);
            type = getArguments().getString("type");
            setupRecyclerView();
            // The factory passes type to the view model, and the provider is scoped to this
            // fragment, so each instance of this fragment keeps its own view model built for its
            // type.
            viewModel = ViewModelProviders.of(this,new LeaveViewModelFactory(type)).get(UserProfileViewModel.class);
            swipeRefresh = rootView.findViewById(R.id.swipeRefresh_team);
            progressBar = rootView.findViewById(R.id.bottomProgress);
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setOnRefreshListener(this::refreshData);
            viewModel.pagedList.observe(this, teamMember -> adapter.submitList(teamMember));
            setHasOptionsMenu(true);
            // Unknown state strings change nothing. "loading" is the load of a later page: it
            // shows the bottom progress bar and pads the list bottom by 150 pixels, and "loaded"
            // and "all_loaded" take the padding off again. "initialLoading" also makes the search
            // item visible, which onPrepareOptionsMenu hides.
            viewModel.getNetworkState().observe(this,networkState -> {
               if(networkState.equals("empty_response")){
                   progressBar.setVisibility(View.GONE);
                   swipeRefresh.setRefreshing(false);
                   emptyText.setVisibility(View.VISIBLE);
               }else if(networkState.equals("loaded")){
                   progressBar.setVisibility(View.GONE);
                   swipeRefresh.setRefreshing(false);
                   emptyText.setVisibility(View.GONE);
                   recyclerView.setPadding(0, 0, 0, 0);
               }else if(networkState.equals("loading")){
                   progressBar.setVisibility(View.VISIBLE);
                   recyclerView.setPadding(0, 0, 0, 150);
                   emptyText.setVisibility(View.GONE);
               }else if(networkState.equals("initialLoading")){
                   swipeRefresh.setRefreshing(false);
                   if (searchItem!=null){
                       searchItem.setVisible(true);
                   }
                   emptyText.setVisibility(View.GONE);
               }else if(networkState.equals("all_loaded")){
                   swipeRefresh.setRefreshing(false);
                   emptyText.setVisibility(View.GONE);
                   recyclerView.setPadding(0, 0, 0, 0);
               }
            });
        }
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if(menu.findItem(R.id.action_search)!=null ) {
            menu.findItem(R.id.action_search).setVisible(false);
        }
        activity.actionBarHelper.styleMenu(menu);
        activity.actionBarHelper.styleSearchView(searchItem);
    }

    private void setupRecyclerView() {
        adapter = new TeamMemberAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

    }
    /**
     * Styles the search field with white text, a hint and a white cursor, links the search view to
     * the activity's searchable configuration and installs a listener that runs the search
     * runnable.
     */
    private void setupSearch(MenuItem item) {

        SearchView searchView = null;
        EditText searchAutoComplete = null;
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchAutoComplete = (EditText) searchView.findViewById(R.id.search_src_text);
        if (searchView != null && searchAutoComplete != null) {
            // white search text with the search hint and a white cursor
            searchAutoComplete.setTextColor(Color.WHITE);
            searchAutoComplete.setHint(getString(R.string.search));

            try {
                // Sets TextView's private cursor drawable field by reflection; on any failure,
                // such as the field being absent, the catch keeps the default cursor.
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(searchAutoComplete, R.drawable.white_cursor);
            } catch (Exception e) {
                // cursor drawable field not accessible; keep the default cursor
            }

        }

        SearchView actionView = null;
        if (item != null) {
            actionView = (SearchView) item.getActionView();
            activity.actionBarHelper.styleIcon(item.getIcon());
        }
        if (actionView != null)
            actionView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));

        // Setting the key and then invalidating the current source makes the paged list build a
        // new source, which loads from the start with the new search key.
        Runnable myRunnable = () -> {
            viewModel.setKey(query);
            viewModel.pagedList.getValue().getDataSource().invalidate();
        };
        SearchDebounceListener listener = new SearchDebounceListener(this, myRunnable);
        if (searchView != null)
            searchView.setOnQueryTextListener(listener);
    }

    public void refreshData() {
        // Invalidation makes the paging library create a fresh data source and reload from the
        // first page; the network state observer then stops the spinner.
        viewModel.pagedList.getValue().getDataSource().invalidate();
    }

    public void saveOrganization(JSONArray orgList) {
        DatabaseHelper.getInstance(activity)
                .saveOrganizationMembers(NOTIFICATION.getCurrentAccountId(activity.getApplicationContext()), orgList.toString());
    }

    /**
     * Posts the user id, account id and type to the team-users endpoint. On HTTP 200 with success
     * true, it saves the result array for "my_team" or "organization"; other types are fetched but
     * not saved. The spinner is stopped whatever the response.
     */
    public void loadTeamMembers() {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        String type = null;
        if(getArguments().containsKey("type")){
            type = getArguments().getString("type");
        }
        AppHelper.putJsonValue(data, "user_id", activity.getUserId());
        AppHelper.putJsonValue(data, "accountId", activity.getAccountId());
        AppHelper.putJsonValue(data, "type", type);

        AppHelper.putJsonValue(json, "url", AppConstants.websiteUrl
                + "/leave/team-users/");
        AppHelper.putJsonValue(json, "data", data);
        swipeRefresh.setRefreshing(true);
        String finalType = type;
        new ServerRequestTask(activity, (response, respCode) -> {
            if (respCode == HttpURLConnection.HTTP_OK) {
                final JSONObject responseJson = AppHelper.parseJsonObject(response);

                if (responseJson.optBoolean("success")) {
                    JSONArray result = responseJson.optJSONArray("result");
                    if (finalType.equals("my_team")) {
                        saveMyTeam(result);
                    } else if (finalType.equals("organization")) {
                        saveOrganization(result);
                    }
                }
            }
            swipeRefresh.setRefreshing(false);
        }, 2, activity.getAccountId()).execute(json);
    }

    /**
     * Stores the team list as JSON text under the current account id, the same way
     * saveOrganization stores the organization list.
     */
    public void saveMyTeam(JSONArray teamList) {
        DatabaseHelper.getInstance(activity).saveTeamMembers(NOTIFICATION.getCurrentAccountId(activity.getApplicationContext()), teamList.toString());
    }
}
