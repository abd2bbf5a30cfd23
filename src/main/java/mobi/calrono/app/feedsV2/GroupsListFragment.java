/*
 * Shows groups in a three-column grid fed by GroupViewModel's paged list, with swipe-to-refresh, a
 * floating add button and, under GroupsListActivity, a toolbar search box. onCreateView builds
 * everything once: it reads the action argument, wires the views, creates the GroupRequest filter,
 * gets the view model with that filter and attaches observers and listeners. Search text flows
 * through GroupsSearchWatcher to a delayed SearchQueryRunnable, which updates the filter and
 * invalidates the data source; refresh and the swipe gesture invalidate it directly.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class GroupsListFragment extends Fragment {
    GroupsAdapter adapter;
    View rootView;
    String action;
    /**
     * Takes effect only if set before the first onCreateView; when true the filter starts with an
     * empty pins array.
     */
    public boolean isAttached = false;
    RecyclerView recyclerView;

    FloatingActionButton fab;

    SwipeRefreshLayout swipeRefresh;

    View emptyView;

    EditText searchEdit;
    /**
     * Stays null unless assigned from outside; while null, onCreateOptionsMenu inflates and styles
     * the menu.
     */
    Menu menu;
    MenuItem searchItem;

    GroupViewModel viewModel;
    GroupsListActivity groupsActivity;
    public GroupRequest filter;

    /**
     * Bound to the looper of the thread creating the fragment; GroupsSearchWatcher reschedules
     * searchRunnable on it.
     */
    Handler handler = new Handler();
    Runnable searchRunnable;
    /**
     * GroupsEmptyStateObserver shows the empty view only while this is true; nothing in this class
     * sets it.
     */
    boolean isEmpty = false;


    private TextWatcher searchWatcher;

    public GroupsListFragment() {
        searchWatcher = new GroupsSearchWatcher(this);
        searchRunnable = new SearchQueryRunnable(this);
    }

    private void readArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.action = bundle.getString("action");
        }

    }

    private void initViews() {
        emptyView = rootView.findViewById(R.id.empty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab_btn);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Initialize and assign layout manager and adapter
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new GroupsAdapter((AppCompatActivity) getActivity(), action);
        recyclerView.setAdapter(adapter);
    }

    public void refresh() {
        try {
            // Invalidating the current data source tells the paging library to reload; any
            // exception, such as a list that has not loaded yet, is swallowed.
            viewModel.pagedList.getValue().getDataSource().invalidate();
        } catch (Exception e) {
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (this.menu != null) {
            super.onCreateOptionsMenu(this.menu, inflater);

        } else {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.group_list, menu);
            groupsActivity.getActionBarHelper().setNavigationIconTinted(androidx.core.content.ContextCompat.getDrawable(groupsActivity, R.drawable.icon_back));
            groupsActivity.getActionBarHelper().setTitleStyled(getString(R.string.groups));
            // Back button on Action Bar
            groupsActivity.getActionBarHelper()
                    .setNavigationClickListener(v -> groupsActivity.finish());

            groupsActivity.getToolbar().setOnClickListener(null);

            searchItem = menu.findItem(R.id.action_search);
            groupsActivity.actionBarHelper.tintMenuIcons(menu);
            // The action view may be missing, in which case the search box is never wired up.
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

            if (searchView != null) {
                groupsActivity.actionBarHelper.styleSearchView(searchItem);
                searchEdit = (EditText) searchView.findViewById(R.id.search_src_text);

                if (searchEdit != null) {
                    searchEdit.setHint(getString(R.string.search));
                    searchEdit.addTextChangedListener(searchWatcher);
                }

                groupsActivity.actionBarHelper.styleSearchView(searchItem);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so setup runs once per fragment instance and later calls return the
        // same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.groups_list_fragment, null, false);
            this.readArguments();
            this.initViews();
            // groupsActivity stays null under any other host; the menu code and the fab click both
            // use it.
            if (getActivity() instanceof GroupsListActivity) {
                groupsActivity = (GroupsListActivity) getActivity();
                this.setHasOptionsMenu(true);
            }

            filter = new GroupRequest();
            JSONArray emptyPins = new JSONArray();
            if (isAttached) {
                filter.setPins(emptyPins);
            }


            if (action != null && (action.equals("search") || action.equals("select"))) {
                fab.hide();
            } else {
                fab.show();
            }


            // The filter is built first because the factory hands it to the view model;
            // ViewModelProviders keeps one instance per fragment.
            this.viewModel = ViewModelProviders.of(this, new GroupViewModelFactory(this.filter)).get(GroupViewModel.class);
            viewModel.pagedList.observe(this, new GroupListObserver(this));
            viewModel.getNetworkState().observe(this, new GroupsListStateObserver(this));
            this.adapter.registerAdapterDataObserver(new GroupsEmptyStateObserver(this));

            this.fab.setOnClickListener(view -> groupsActivity.showNewGroup());
            this.swipeRefresh.setOnRefreshListener(new GroupsRefreshListener(this));

        }
        return rootView;
    }
}
