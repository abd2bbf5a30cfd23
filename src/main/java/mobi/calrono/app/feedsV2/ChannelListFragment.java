/*
 * Shows a two-column grid of feed channels that pages in data through a view model. On the first
 * view creation it reads the "action" and "type" arguments, builds a ChannelFilter from them plus
 * any pinned initial data, and gives that filter to the view model factory. Observers on the paged
 * list, the network state and the adapter react to loading, while swipe-to-refresh and refreshData
 * invalidate the current data source so it reloads.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class ChannelListFragment extends Fragment {

    View rootView,bottomProgressView;
    RecyclerView recyclerView;
    View emptyView;
    FeedChannelAdapter listAdapter;
    ChannelViewModel viewModel;
    SwipeRefreshLayout refreshLayout;
    public ChannelFilter listModel;
    String action,feedType;
    public boolean hasInitialData = false;
    boolean isLoading = false;
    public JSONArray initialData  = new JSONArray();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so setup and observer registration run only on
        // the first call, and later calls return the same hierarchy.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.channel_list_fragment,null,false);
            // Arguments must be read first, because setupRecycler builds the adapter with action
            // and the filter below takes feedType.
            readArguments();
            bindViews();
            setupRecycler();

            listModel = new ChannelFilter();
            listModel.setType(feedType);
            listModel.setPhrase("");
            // Applies pins that setInitialData stored before the view existed; pins set after
            // creation reach listModel directly in setInitialData.
            if(hasInitialData){
                listModel.setPins(initialData);
            }
            viewModel = ViewModelProviders.of(this,
                    new ChannelViewModelFactory(listModel))
                    .get(ChannelViewModel.class);
            viewModel.pagedList.observe(this,new ChannelListObserver(this));
            viewModel.getNetworkState().observe(this,new NetworkStateObserver(this));
            listAdapter.registerAdapterDataObserver(new ChannelListAdapterObserver(this));
            viewModel.networkState.observe(this,new ChannelListStateObserver(this));
            bindRefresh(viewModel);
        }
        return rootView;
    }

    private void readArguments(){
        Bundle args = getArguments();
        if(args!=null){
            action = args.getString("action");
            feedType = args.getString("type");
        }
    }

    private void bindViews(){
        emptyView = rootView.findViewById(R.id.empty);
        recyclerView = rootView.findViewById(R.id.list);
        refreshLayout = rootView.findViewById(R.id.swipeRefresh);
        bottomProgressView = rootView.findViewById(R.id.progressBottom);
    }

    private void setupRecycler(){
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        listAdapter = new FeedChannelAdapter((BaseCalronoActivity) getActivity(),action,this);
        recyclerView.setAdapter(listAdapter);
    }


    private void bindRefresh(ChannelViewModel channelViewModel) {
        refreshLayout.setOnRefreshListener(new FeedRefreshListener(this,channelViewModel));
    }

    public void refreshData(){
        // The guard covers the case where no data source has been published yet; invalidating the
        // current source makes paging build a new one and reload.
        if(viewModel.dataSourceLiveData.getValue()!=null) {
            viewModel.dataSourceLiveData.getValue().invalidate();
        }
    }

    public void reloadChannels(){
        // Unlike refreshData, this reaches the source through the current paged list, so it
        // expects a list to have been delivered already.
        viewModel.pagedList.getValue().getDataSource().invalidate();
    }

    /**
     * Works both before and after onCreateView: before, the array is only stored and applied at
     * creation; after, listModel exists and gets the pins at once.
     */
    public void setInitialData(JSONArray initialData){
        this.initialData = initialData;
        if(listModel!=null){
            listModel.setPins(this.initialData);
        }
    }
}
