/*
 * Hosts the main feed screen: it inflates the layout, finds its views, builds a FeedsViewModel
 * scoped to itself and attaches a paged FeedsAdapter to a RecyclerView. The package's observers,
 * listeners and callbacks each get this fragment and share state through its package-visible
 * fields, such as emptyView, loading, retryButton and swipeRefresh. It also keeps inline video in
 * step with the lifecycle through VideoPlayerManager and applies results from other activities to
 * the local database or to the first feed row.
 */
package mobi.calrono.app.newfeeds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.calrono.app.feedapi.FeedParser;
import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.FeedsViewModel;
import mobi.calrono.app.feedsV2.models.NewPostModel;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class FeedsFragment extends androidx.fragment.app.Fragment
{

    public FeedsAdapter adapter;
    public HashMap<String, JSONObject> jsonCache;
    View emptyView;
    FloatingActionButton fab;
    Type feedType;
    Gson gson;
    /**
     * NetworkStateObserver sets this true only on the "loaded" state and false on every other
     * state. AdapterChangeObserver shows the empty view for zero-item inserts or removals only
     * while it is true.
     */
    boolean loading;
    LinearLayoutManager layoutManager;
    JSONObject lastParams;
    Activity activity;
    View rootView;
    View progressBottom;
    RecyclerView recyclerView;
    TextView retryButton;
    private int screenHeight;
    private int screenWidth;
    SwipeRefreshLayout swipeRefresh;
    public FeedsViewModel viewModel;

    public FeedsFragment()
    {
        jsonCache = new HashMap<>();
        loading = false;
        lastParams = new JSONObject();
        screenWidth = 0;
        screenHeight = 0;
        gson = new Gson();
        // The TypeToken subclass captures List<VideoModel> as a full generic Type that Gson can
        // use.
        feedType = (new VideoListTypeToken(this)).getType();
    }

    /**
     * Every lookup goes through rootView, so this must run after the layout is inflated.
     */
    private void findViews()
    {
        progressBottom = rootView.findViewById(R.id.progressBottom);
        emptyView = rootView.findViewById(R.id.empty);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.feedsList);
        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_layout);
        fab = (FloatingActionButton)rootView.findViewById(R.id.fab_btn);
        retryButton = (TextView)rootView.findViewById(R.id.btn);
    }

    private void initScreenSize()
    {
        Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    private void setupListeners()
    {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
        // Retry hides itself and sets the view model's id to "1", the same value the initial load
        // and swipe refresh post.
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                retryButton.setVisibility(View.GONE);
                viewModel.id.postValue("1");
            }
        });
    }

    /**
     * The adapter is built with the view model's network state, so viewModel must be assigned
     * first; onCreateView keeps that order.
     */
    private void setupRecyclerView()
    {
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener(this));
        adapter = new FeedsAdapter(this, "wall", viewModel.getNetworkState());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result of 1 from the single-image screen carries the post's updated comment count,
        // which is written to the local post table. A missing type skips the update.
        if (requestCode == FeedAdapter.TYPE_SINGLE_IMAGE && resultCode == 1)
        {
            int commentCount = intent.getIntExtra("comment_count", 0);
            String postId = intent.getStringExtra("_id");
            String type = intent.getStringExtra("type");
            if (type != null)
            {
                CalronoDBTools.getInstance(getContext()).getPostDao().updateCommentCount(postId, type, commentCount);
            }
        } else
        if (requestCode == 100 && resultCode == Activity.RESULT_OK)
        {
            // Row 0 is read only when the list exists and is non-empty; otherwise firstItem stays
            // null and the instanceof check skips the branch.
            BaseFeedsModel firstItem = adapter.getCurrentList() == null || adapter.getCurrentList().isEmpty() ? null : (BaseFeedsModel)adapter.getCurrentList().get(0);
            if (firstItem instanceof NewPostModel)
            {
                BaseFeedsModel feed = FeedParser.parseFeed(gson.fromJson(intent.getStringExtra("feed"), JsonObject.class));
                NewPostModel newPostModel = (NewPostModel)firstItem;
                List<BaseFeedsModel> newPosts = newPostModel.getNewPosts();
                // A header row without a list gets a new one so the post can be appended.
                if (newPosts == null)
                {
                    newPosts = new ArrayList<>();
                }
                // The parsed post goes to FeedsAdapter.cachePendingFeed and into the header row's
                // list. notifyItemChanged(0) then reaches AdapterChangeObserver's payload overload
                // with itemCount 1, and the list is now non-empty, so the empty view is hidden.
                FeedsAdapter.cachePendingFeed(feed);
                newPosts.add(feed);
                newPostModel.setNewPosts(newPosts);
                Log.v("", "");
                adapter.notifyItemChanged(0);
            }
        } else
        if (requestCode == 104)
        {
            // This branch handles the return from the full-screen player. The inline player is
            // detached first; on RESULT_OK it seeks to the "pausepos" extra (0 if absent) and
            // resumes.
            VideoPlayerManager playerManager = VideoPlayerManager.getInstance();
            VideoPlayerManager.getInstance().detachAndSavePosition();
            if (resultCode == Activity.RESULT_OK)
            {
                if (playerManager.getPlayer() != null)
                {
                    Long pausePosition = Long.valueOf(intent.getLongExtra("pausepos", 0L));
                    if (pausePosition != null)
                    {
                        playerManager.player.seekTo(pausePosition.longValue());
                        playerManager.getPlayer().setPlayWhenReady(true);
                    }
                }
            } else
            if (resultCode == 105)
            {
                playerManager.detachAndSavePosition();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.feed_fragment_new, container, false);
        activity = getActivity();
        findViews();
        // FeedsScrollListener casts the activity to this type, so it is added only for that host.
        if (activity instanceof CalronoLandingFragmentActivity)
        {
            recyclerView.addOnScrollListener(new FeedsScrollListener(this));
        }
        initScreenSize();
        // The ViewModel is keyed to this fragment, while the LiveData below is observed with the
        // view lifecycle owner, so those observers end when the view is destroyed.
        viewModel = androidx.lifecycle.ViewModelProviders.of(this).get(FeedsViewModel.class);
        setupRecyclerView();
        viewModel.feeds.observe(getViewLifecycleOwner(), pagedlist -> adapter.submitList((androidx.paging.PagedList<BaseFeedsModel>) pagedlist));
        viewModel.feedsOnline.observe(getViewLifecycleOwner(), new FeedsOnlineObserver(this));
        viewModel.getNetworkState().observe(getViewLifecycleOwner(), new NetworkStateObserver(this));
        // The adapter exists only after setupRecyclerView, so this is registered later; it toggles
        // emptyView as the list changes.
        adapter.registerAdapterDataObserver(new AdapterChangeObserver(this));
        viewModel.initialOnlineDataLoaded.observe(getViewLifecycleOwner(), new InitialLoadObserver(this));
        setupListeners();
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Saved playback positions live in the shared singleton, so they are cleared when this
        // fragment is destroyed.
        VideoPlayerManager.getInstance().savedPositions.clear();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Any playing inline video is detached, with its position saved, whenever the fragment
        // pauses.
        VideoPlayerManager.getInstance().detachAndSavePosition();
    }

    public void scrollToTop()
    {
        // The smooth scroll runs only with a non-empty adapter and an attached activity;
        // TopSmoothScroller snaps row 0 to the top.
        if (adapter != null && adapter.getItemCount() > 0 && getActivity() != null)
        {
            TopSmoothScroller smoothScroller = new TopSmoothScroller(this, getActivity());
            smoothScroller.setTargetPosition(0);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }
}
