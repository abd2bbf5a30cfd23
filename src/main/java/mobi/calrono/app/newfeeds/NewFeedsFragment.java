/*
 * Hosts one paged feed list, set up from arguments naming the feed id, feed type and tag type.
 * onCreateView builds the request payload from those arguments, gets a ProfilePostViewModel
 * through a factory holding that payload, and wires the adapter to the view model's paged list and
 * status LiveData. Results from the post composer (request 100) append the new post to the
 * NewPostModel header row and register it as pending. Results from the full-screen player (request
 * 104) resume or park the shared video player. Pausing the fragment always detaches the shared
 * player and saves its position.
 */
package mobi.calrono.app.newfeeds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.JsonUtils;
import mobi.calrono.app.feedapi.FeedParser;
import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.feedsV2.ApiPayload;
import mobi.calrono.app.feedsV2.ProfilePostViewModel;
import mobi.calrono.app.feedsV2.ProfilePostViewModelFactory;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.NewPostModel;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewFeedsFragment extends androidx.fragment.app.Fragment {

    com.google.gson.Gson gson = new com.google.gson.Gson();
    RecyclerView feedsList;
    View emptyView;
    View progressBottom;
    View rootView;
    SwipeRefreshLayout swipeRefresh;
    public ProfilePostViewModel viewModel;
    FloatingActionButton fabButton;
    public FeedsAdapter adapter;

    /**
     * The caller must set this to true for preloaded posts to reach the payload built in
     * onCreateView; setPreloadedPosts alone does not set it.
     */
    public boolean hasPreloadedPosts = false;
    JSONArray preloadedPosts = new JSONArray();

    public String feedType;
    public String feedId;
    public String tagsType;

    private String groupName;
    BaseCalronoActivity activity;
    ApiPayload feedSource;

    /**
     * Expects a "type" string whenever arguments exist; the group name is read only for group
     * feeds.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            feedId = bundle.getString("_id");
            feedType = bundle.getString("type");
            tagsType = bundle.getString("tagsType");

            if (feedType.equals("group")) groupName = bundle.getString("name");

        }
    }

    private void bindViews() {
        progressBottom = rootView.findViewById(R.id.progressBottom);
        feedsList = rootView.findViewById(R.id.feedsList);
        emptyView = rootView.findViewById(R.id.empty);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        fabButton = rootView.findViewById(R.id.fab_btn);
    }

    /**
     * Needs viewModel to exist first, because the adapter observes viewModel.status for load-state
     * changes.
     */
    private void setupRecyclerView() {
        feedsList.setItemAnimator(new DefaultItemAnimator());
        feedsList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FeedsAdapter(this, feedType, viewModel.status);
        feedsList.setAdapter(adapter);
    }

    /**
     * Shows the empty view for no items, or for a single item of view type 17, the new-post row,
     * since that row alone means there are no feed posts. A single item of type 0 hides it, as do
     * two or more items.
     */
    final void updateEmptyView() {
        if (adapter != null && adapter.getItemCount() == 0) emptyView.setVisibility(View.VISIBLE);
        else if (adapter != null && adapter.getItemCount() == 1) {
            if (adapter.getItemViewType(0) == 17) emptyView.setVisibility(View.VISIBLE);
            else emptyView.setVisibility(View.GONE);
        } else if (adapter != null && adapter.getItemCount() > 1) emptyView.setVisibility(View.GONE);
        else emptyView.setVisibility(View.GONE);
    }

    /**
     * Invalidates the data source behind the current paged list; does nothing while no list or
     * source exists yet.
     */
    public void refreshFeeds() {
        if (viewModel.pagedFeeds.getValue() != null && viewModel.pagedFeeds.getValue().getDataSource() != null) {
            viewModel.pagedFeeds.getValue().getDataSource().invalidate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with success appends the returned post to the header row's nested list; this
        // happens only when the first row is a NewPostModel and the result carries a "feed" extra.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (adapter.getCurrentList() == null || adapter.getCurrentList().isEmpty()) return;
            BaseFeedsModel feedsModel = adapter.getCurrentList().get(0);
            if (feedsModel != null && feedsModel instanceof NewPostModel) {
                if (data.getStringExtra("feed") != null) {
                    BaseFeedsModel feed = FeedParser.parseFeed(gson.fromJson(data.getStringExtra("feed"), com.google.gson.JsonObject.class));
                    NewPostModel newPostModel = (((NewPostModel) feedsModel));
                    List<BaseFeedsModel> models = newPostModel.getNewPosts();

                    if (models == null) models = new ArrayList<>();
                    // Registering the post as pending lets FeedsAdapter.applyServerResponse later
                    // fill in its server id by temp id.
                    adapter.cachePendingFeed(feed);
                    models.add(feed);
                    newPostModel.setNewPosts(models);
                    Log.v("", "");
                    // Only row 0 changes, since the new post lives inside the header model rather
                    // than as its own list item.
                    adapter.notifyItemChanged(0);

                }
            }
        } else if (requestCode == 104) {
            VideoPlayerManager manager = VideoPlayerManager.getInstance();
            if (resultCode == Activity.RESULT_OK) {
                if (manager.getPlayer() != null) {
                    // Defaults to 0, so a missing extra restarts the video from the beginning.
                    Long pausePos = data.getLongExtra("pausepos", 0L);
                    if (pausePos != null) {
                        Log.i("pausepos", "onActivityResult: intent received pause positino is " + pausePos);
                        manager.player.seekTo(pausePos.longValue());
                        manager.getPlayer().setPlayWhenReady(true);
                    }
                }
            } else if (resultCode == 105) {
                manager.detachAndSavePosition();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Without a toolbar, no title, icon or click listener is set.
        if (activity.getToolbar() != null) {
            activity.getToolbar().setOnClickListener(new GroupDetailsClickListener(this));
            if (feedType.equals("group")) activity.actionBarHelper.setTitleStyled(groupName);
            // Event and channel feeds keep their default navigation icon; all other types get the
            // tinted back icon.
            if (!(feedType.equals("event") || feedType.equals("channel")))
                activity.actionBarHelper.setNavigationIconTinted(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.icon_back));
            activity.actionBarHelper.setNavigationClickListener(new BackClickListener(this));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept in a field, so later calls reuse it and skip all the setup below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.feed_fragment_new, container, false);
            activity = (BaseCalronoActivity) getActivity();
            setHasOptionsMenu(true);
            bindViews();
            // Arguments must be read before the payload is built, since the payload and its filter
            // use feedId and feedType.
            readArguments();


            feedSource = new ApiPayload(feedId, feedType);
            feedSource.setUserId(activity.getUserId());
            feedSource.setTagsType(tagsType);
            if (hasPreloadedPosts) feedSource.setPreloadedPosts(preloadedPosts);
            applyRequestParams(feedSource);
            // The factory's payload is used only when no view model exists yet for this fragment;
            // an existing one is returned as is.
            viewModel = androidx.lifecycle.ViewModelProviders.of(this, new ProfilePostViewModelFactory(feedSource)).get(ProfilePostViewModel.class);

            setupRecyclerView();
            feedsList.addOnChildAttachStateChangeListener(new FeedAttachListener(this));
            adapter.registerAdapterDataObserver(new FeedDataObserver(this));
            // Each new paged list goes to the adapter. The empty view here follows the raw item
            // count, whereas updateEmptyView also treats a lone new-post row as empty.
            viewModel.pagedFeeds.observe(this, items -> {
                adapter.submitList(items);
                if (items.size() == 0) emptyView.setVisibility(View.VISIBLE);
                else emptyView.setVisibility(View.GONE);
            });

            viewModel.status.observe(this, new LoadingStateObserver(this));

            swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        }


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        // Saving the position here lets a later playVideo resume from it.
        manager.detachAndSavePosition();
    }

    /**
     * Only group, channel and event feeds are filtered; for a group with id g1 the filter is
     * {"postedIn":"group","_id":"g1"}. Other feed types send no filter.
     */
    private void applyRequestParams(ApiPayload payload) {
        if (feedType.equals("group") || feedType.equals("channel") || feedType.equals("event")) {
            payload.setFilterEnabled(true);
            JSONObject params = new JSONObject();
            JsonUtils.putJsonValue(params, "postedIn", feedType);
            JsonUtils.putJsonValue(params, "_id", feedId);
            payload.setFilter(params);
        }

    }

    /**
     * Works before or after onCreateView: once the payload exists the array is pushed into it,
     * otherwise it is kept for onCreateView.
     */
    public void setPreloadedPosts(JSONArray preloadedPosts) {
        this.preloadedPosts = preloadedPosts;
        if (feedSource != null) feedSource.setPreloadedPosts(this.preloadedPosts);
    }
}
