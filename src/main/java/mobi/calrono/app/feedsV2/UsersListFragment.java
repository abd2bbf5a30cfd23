/*
 * Shows a list of users for an entity in a RecyclerView. Arguments give the entity id, type, sub
 * type, profile id and admin flag. onCreateView packs these, together with the account and user
 * ids, into a FeedItemData that configures the OwnerSearchViewModel and OwnerAdapter, then
 * observes the view model's owners and query. Later search text, admin and edit changes are pushed
 * into the same parameters and adapter.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;

public class UsersListFragment extends Fragment {

    RecyclerView recyclerView;

    OwnerSearchViewModel viewModel;

    View rootView;
    boolean isProfileAdmin;
    String id, type, subType, profileId;

    boolean isEditable;
    String privacy;
    FeedItemData feedsParams;
    ProgressBar progressBar;
    OwnerAdapter adapter;

    /**
     * Set to true by onTypeChanged and never reset in this class.
     */
    public boolean isFiltered = false;
    FeedActionCallback listener;

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString("_id");
            type = args.getString("type");
            subType = args.getString("sub_type");
            profileId = args.getString("profile_id");
            // Missing keys leave the strings null and the admin flag false. Without any arguments,
            // the fields keep their defaults.
            isProfileAdmin = args.getBoolean("profileAdmin", false);
        }

    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.usersList);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setListener(FeedActionCallback listener) {
        this.listener = listener;
    }

    public void onTypeChanged(String title) {
        // Any title other than "organization" turns filtering on. "organization" leaves the flag
        // as it was.
        if (!title.equals("organization")) {
            isFiltered = true;
        }
    }

    public int getItemCount() {
        // Returns 0 until onCreateView has created the adapter.
        return adapter != null ? adapter.getFollowCount() : 0;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated fresh on every call, and the adapter and observers are rebuilt with
        // it.
        rootView = inflater.inflate(R.layout.users_list_fragment, container, false);
        initViews();

        readArguments();
        // Stored as: hidden = isProfileAdmin, subtitle = profileId, icon = account id, link = user
        // id. The host activity must be a BaseCalronoActivity or the casts throw.
        feedsParams = new FeedItemData(id, type, subType, null);
        feedsParams.setHidden(isProfileAdmin);
        feedsParams.setSubtitle(profileId);
        feedsParams.setIcon(((BaseCalronoActivity) getActivity()).getAccountId());
        feedsParams.setLink(((BaseCalronoActivity) getActivity()).getUserId());

        // The factory's parameters are used only when the view model is first created. A view
        // model kept from an earlier creation keeps its old parameters.
        viewModel = ViewModelProviders.of(this,
                new UserViewModelFactory(feedsParams)).get(OwnerSearchViewModel.class);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new OwnerAdapter(this, feedsParams, viewModel.queryInput);
        // An isEditable value set before the view existed is applied here.
        adapter.setLongPressEnabled(isEditable);

        recyclerView.setAdapter(adapter);
        // The listener reaches the adapter only here. setListener called after onCreateView stores
        // it but does not pass it on.
        adapter.setListener(listener);
        viewModel.owners.observe(this, new OwnerObserver(this));

        viewModel.queryInput.observe(this, new UsersListStateObserver(this));

        return rootView;
    }

    /**
     * Must be called after onCreateView, because viewModel is null before that. Until the owners
     * list has a data source, the query is dropped. After that, the query becomes the title filter
     * and the current search results are invalidated so paging reloads.
     */
    public void onQueryChanged(String query) {


        if (viewModel.owners.getValue() != null &&
                viewModel.owners.getValue().getDataSource() != null) {
            feedsParams.setTitle(query);

            viewModel.dataSource.filter = feedsParams;
            viewModel.searchResults.getValue().invalidate();

        }


    }

    /**
     * Sets no profile_id or profileAdmin, so those read back as null and false.
     */
    public static UsersListFragment newInstance(final String id, String type, String subType) {
        final Bundle args = new Bundle();
        args.putString("_id", id);
        args.putString("type", type);
        args.putString("sub_type", subType);
        UsersListFragment fragment = new UsersListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static UsersListFragment newInstance(final Bundle args) {

        UsersListFragment fragment = new UsersListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The profile's admin flag can arrive after the view exists; the request parameters then carry
     * it too, as onCreateView stores it (hidden = isProfileAdmin). An admin edits the list, as the
     * group screen sets it with setEditable.
     */
    public void setAdmin(boolean admin) {
        this.isProfileAdmin = admin;
        if (feedsParams != null) {
            feedsParams.setHidden(admin);
        }
        // Edit mode follows the admin flag, so long press is enabled only for admins.
        setEditable(admin);
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        // Before the adapter exists, the value is only kept; onCreateView applies it.
        if (adapter!=null)
            adapter.setLongPressEnabled(isEditable);
    }
}
