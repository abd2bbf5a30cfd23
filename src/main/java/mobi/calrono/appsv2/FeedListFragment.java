/*
 * Shows a paged feed in a RecyclerView backed by FeedViewModel. The adapter and the view model are
 * created only on the first onCreateView, which then returns the same root view on later calls.
 * Observers of the paged list and of the loading state, together with an adapter data observer,
 * react to data changes. Results from the new-post and image screens are merged into the list or
 * written to the local Room database. Items set before the view is created seed the view model
 * when customFactory is true.
 */
package mobi.calrono.appsv2;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.feedapi.FeedParser;
import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feedsV2.FeedViewModel;
import mobi.calrono.app.feedsV2.FeedViewModelFactory;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.NewPostModel;
import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class FeedListFragment extends Fragment {

    View rootView;
    public FeedsAdapter adapter;
    View emptyView;
    View bottomProgress;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    FeedViewModel viewModel;
    FloatingActionButton fab;
    /**
     * Must be set before the first onCreateView. Only then is the view model built by
     * FeedViewModelFactory with the items array.
     */
    public boolean customFactory = false;
    JSONArray items = new JSONArray();
    boolean loaded = false;

    private void bindViews() {
        bottomProgress = rootView.findViewById(R.id.progressBottom);
        recyclerView = rootView.findViewById(R.id.list);
        refreshLayout = rootView.findViewById(R.id.swipeRefresh);
        emptyView = rootView.findViewById(R.id.empty);
        fab = rootView.findViewById(R.id.fab_btn);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * An empty adapter shows the empty view. A list whose only item has view type 17 also counts
     * as empty, so that single row does not hide the placeholder.
     */
    final void updateEmptyView() {
        if (adapter != null && adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (adapter != null && adapter.getItemCount() == 1) {
            if (adapter.getItemViewType(0) == 17) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Invalidating the current data source makes the paged list load again from the start. Nothing
     * happens when no list or source exists yet.
     */
    public void refresh() {
        if (viewModel.pagedList.getValue() != null && viewModel.pagedList.getValue().getDataSource() != null)
            viewModel.pagedList.getValue().getDataSource().invalidate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a post is created, the new feed is added to the pending list of the NewPostModel
        // at position 0, cached in the adapter, and only row 0 is redrawn. A different model at
        // the head leaves the result unused.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            BaseFeedsModel baseFeedsModel = (BaseFeedsModel) adapter.getCurrentList().get(0);
            if (baseFeedsModel != null && baseFeedsModel instanceof NewPostModel) {
                BaseFeedsModel feedsModel = FeedParser.parseFeed(new Gson().fromJson(data.getStringExtra("feed"), com.google.gson.JsonObject.class));
                NewPostModel postModel = (NewPostModel) baseFeedsModel;
                List<BaseFeedsModel> pendingList = postModel.getNewPosts();
                // The model may not have a pending list yet, so an empty one is created and stored
                // back with setNewPosts.
                if (pendingList == null) pendingList = new ArrayList<>();
                adapter.cachePendingFeed(feedsModel);
                pendingList.add(feedsModel);
                postModel.setNewPosts(pendingList);
                Log.v("", "");
                adapter.notifyItemChanged(0);
            }
        }
        // The image screen returns result code 1 with the updated comment count. The count is
        // stored through the post DAO only when a type came back.
        if (requestCode == FeedAdapter.TYPE_SINGLE_IMAGE && resultCode == 1) {
            int temp = data.getIntExtra("comment_count", 0);
            String id = data.getStringExtra("_id");
            String type = data.getStringExtra("type");
            if (type != null) CalronoDBTools.getInstance(getContext()).getPostDao().updateCommentCount(id, type, temp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the views, view model, adapter and observers
        // are set up only once for this fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.groups_list_fragment, container, false);
            bindViews();
            if (customFactory)
                viewModel = ViewModelProviders.of(this,
                        new FeedViewModelFactory(items)).get(FeedViewModel.class);
            else
                viewModel = ViewModelProviders.of(this).get(FeedViewModel.class);
            viewModel.pagedList.observe(this, new PagedListObserver(this));
            adapter = new FeedsAdapter(this, "poll", viewModel.loadingState);
            recyclerView.setAdapter(adapter);
            // The floating button is hidden for this list.
            fab.hide();
            refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
            adapter.registerAdapterDataObserver(new SuggestionDataObserver(this));
            viewModel.loadingState.observe(this, new LoadingStateObserver(this));

        }
        return rootView;
    }

    /**
     * A null array is ignored and the current items stay as they are.
     */
    public void setItems(JSONArray items) {
        if (items == null) {
            return;
        }
        replaceItems(items);
    }

    /**
     * Updates the items array in place, so the field keeps pointing to the same array object.
     */
    public void replaceItems(JSONArray newItems) {
        // Remove from the end so that no element is skipped while indices shift
        for (int i = this.items.length() - 1; i >= 0; i--) {
            // JSONArray.remove exists only from API 19 (KitKat). Below that the old entries are
            // not removed and the new ones are appended after them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.items.remove(i);
            }
        }
        for (int i = 0; i < newItems.length(); i++) {
            items.put(newItems.opt(i));
        }
    }
}
