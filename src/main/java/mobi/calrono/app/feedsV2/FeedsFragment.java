/*
 * Shows a paged, swipe-refreshable list of event cards for one feed type. onCreateView builds the
 * view only once, links the adapter to the view model's paged list, and registers observers for
 * the empty state and the load state. A reload, whether from a swipe, from refresh() or from a
 * successful result for request 1, invalidates the current data source so paging loads again from
 * the start. Pins given to setInitialData are kept and pushed into the query params once those
 * exist.
 */
package mobi.calrono.app.feedsV2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class FeedsFragment extends Fragment {
    RecyclerView list;
    View rootView;
    String type;
    EventPostViewModel viewModel;
    View emptyView;
    SwipeRefreshLayout refreshLayout;
    View bottomProgress;
    /**
     * Read only in onCreateView; setInitialData does not set it, so callers set it themselves
     * before the view is created.
     */
    public Boolean hasInitialData = false;
    public JSONArray initialData = new JSONArray();
    EventPostParams feedsSource;

    /**
     * Written by LoadStateObserver: true only while the latest load state is "loaded".
     */
    boolean loaded = false;

    private void readArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.type = bundle.getString("type");
        }
    }


    /**
     * viewModel is set in onCreateView, so this must only be called after the view exists. Before
     * the first list is delivered there is nothing to invalidate, and the call does nothing.
     */
    public void refresh(){
        if (viewModel.pagedList.getValue() != null && viewModel.pagedList.getValue().getDataSource() !=null)
            viewModel.pagedList.getValue().getDataSource().invalidate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads in the same way as refresh, but only for request code 1 with RESULT_OK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && viewModel.pagedList.getValue() != null && viewModel.pagedList.getValue().getDataSource() !=null){
            viewModel.pagedList.getValue().getDataSource().invalidate();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        // The root view is kept in a field, so a later onCreateView returns the same view and does
        // not register the observers a second time.
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.events_list_fragment, container, false);
            this.list = (RecyclerView) this.rootView.findViewById(R.id.eventList);
            this.emptyView = this.rootView.findViewById(R.id.empty);
            this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipeRefresh);
            this.bottomProgress = this.rootView.findViewById(R.id.progressBottom);

            readArguments();
            this.list.setLayoutManager(new LinearLayoutManager(this.getContext()));
            final EventCardAdapter adapter = new EventCardAdapter(this.type, (BaseCalronoActivity) this.getActivity(),
                    this);
            this.list.setAdapter(adapter);
            feedsSource = new EventPostParams();
            feedsSource.setType(type);
            // Pins are applied here only when hasInitialData is already true at view creation.
            if (hasInitialData) {
                feedsSource.setPins(initialData);
            }
            // The factory is used only when no view model exists yet for this fragment; after that
            // the existing one, built with its first params, is returned.
            viewModel = ViewModelProviders.of(this, new EventViewModelFactory(feedsSource)).get(EventPostViewModel.class);
            viewModel.pagedList.observe(this, adapter::submitList);
            adapter.registerAdapterDataObserver(new EmptyStateObserver(this, adapter));

            // PageRefreshListener and EmptyStateObserver get the fragment itself, so they can
            // reach its views and fields.
            this.refreshLayout.setOnRefreshListener(new PageRefreshListener(this));
            this.viewModel.loadState.observe(this, new LoadStateObserver(this, adapter));
        }
        return this.rootView;
    }

    public static FeedsFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        FeedsFragment fragment = new FeedsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Before onCreateView, feedsSource is null and the array is only stored. From then on, the new
     * pins go straight into the live params object.
     */
    public void setInitialData(JSONArray posts) {
        this.initialData = posts;
        if (feedsSource != null) {
            feedsSource.setPins(initialData);
        }
    }
}
