/*
 * Shows the user's wall feed in a list hosted by a FeedBaseActivity, and stores the list, adapter,
 * refresh control and related views in fields of that activity so other code can reach them.
 * onCreateView builds everything once: cached offline feeds appear first, loadWall then refreshes
 * from the server, and scrolling or pull-to-refresh request further pages or a fresh wall. Upload
 * results arrive through onUploadFinished and onUploadsSynced, which mark a post's docs with
 * "locally_present", keep the adapter's voterIds list of file paths current, and redraw the list.
 * The activity field must be set before onCreateView runs, since the setup reads it throughout.
 */
package mobi.calrono.app.landing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.feeds.FeedScrollListener;
import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.FileSizeProgressTask;
import mobi.calrono.app.feeds.FeedPageCallback;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.SnackbarHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedLandingFragment extends Fragment implements Animation.AnimationListener {

	/**
	 * Host activity; it also holds the adapter, list and refresh views this fragment creates.
	 */
	FeedBaseActivity           activity;
	DatabaseHelper             dataStore;
	public FeedScrollListener.FeedPagingState pagination;
	/**
	 * Request code used by NewPostClickListener; the result is delivered to the host activity.
	 */
	int newPostRequestCode = 3;
	FloatingActionButton fab;
	LinearLayout        networkSection;
	View                rootView, headerView;

	/**
	 * Sets "locally_present" to status on each doc of the post at "position" whose path is in
	 * voterIds. A position of -1 means no post, so nothing changes. A path with no matching doc
	 * is skipped, and the remaining paths are still updated.
	 */
	private void updateLocallyPresent(Intent data, String status) {
		try {
			final int position = data.getIntExtra("position", -1);
			if (position != -1) {
				final JSONArray postDocs = ((JSONObject) activity.feedAdapter.items.get(position)).optJSONArray("docs");
				for (int i = 0; i < activity.feedAdapter.voterIds.length(); i++) {
					final JSONObject fileObject = findDocByPath(activity.feedAdapter.voterIds.optString(i), postDocs);
					if (fileObject == null) continue;
					fileObject.remove("locally_present");
					fileObject.put("locally_present", status);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks as "true" each doc of the post at "position" whose path is listed in the "complete"
	 * extra, a JSON array string of file paths. Position -1 changes nothing; a parse error or bad
	 * position is printed and stops the loop, keeping changes already made.
	 */
	private void markCompleteDocs(Intent data) {
		try {
			final int position = data.getIntExtra("position", -1);
			if (position != -1) {
				final JSONArray postDocs  = ((JSONObject) activity.feedAdapter.items.get(position)).optJSONArray("docs");
				final JSONArray completed = new JSONArray(data.getStringExtra("complete"));
				for (int i = 0; i < completed.length(); i++) {
					final JSONObject fileObject = findDocByPath(completed.optString(i), postDocs);
					if (fileObject == null) continue;
					fileObject.remove("locally_present");
					fileObject.put("locally_present", "true");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the adapter's items with the wall feeds stored offline for the current user and
	 * account, then redraws the list.
	 */
	private void reloadWall() {
        activity.feedAdapter.setItems(dataStore.getOfflineFeeds("wall", activity.accountDetails.optString("userId"), activity.accountDetails.optString("accountId")));
        activity.feedAdapter.notifyDataSetChanged();
    }

	/**
	 * A "status" of "success" marks the docs "true" and any other value marks them "false". This
	 * must run before voterIds is filtered, because updateLocallyPresent walks voterIds and the
	 * finished path has to still be in it.
	 */
	public void onUploadFinished(Intent data) {
		try {
			if (data.getStringExtra("status").equals("success")) {
				updateLocallyPresent(data, "true");
			} else
				updateLocallyPresent(data, "false");
			// Keeps every entry except the finished path, compared ignoring case, so all copies of
			// it are dropped; for ["a.pdf","b.pdf"] and filepath "A.PDF", only "b.pdf" remains.
			JSONArray remaining = new JSONArray(); // Removing in progress uploaded file from voterIds array
			for (int i = 0; i < activity.feedAdapter.voterIds.length(); i++) {
				if (!data.getStringExtra("filepath").equalsIgnoreCase((String) activity.feedAdapter.voterIds.get(i))) {
					remaining.put(activity.feedAdapter.voterIds.get(i));
				}
			}
			activity.feedAdapter.voterIds = remaining;
			// When a progress holder exists for the path, a "failed" status also cancels its task
			// if still running; the holder is removed either way.
			if (activity.feedAdapter.getDocumentHolders().get(data.getStringExtra("filepath")) != null) {
				if (data.getStringExtra("status").equals("failed")) {
					if (((FileSizeProgressTask) activity.feedAdapter.getDocumentHolders().get(data.getStringExtra("filepath"))).getStatus() == AsyncTask.Status.RUNNING) {
						((FileSizeProgressTask) activity.feedAdapter.getDocumentHolders().get(data.getStringExtra("filepath"))).cancel(true);
					}
				}
				activity.feedAdapter.getDocumentHolders().remove(data.getStringExtra("filepath"));
			}


			activity.feedAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			// A missing extra such as "status" throws earlier in the block and is only printed, so
			// the later steps and the redraw are skipped.
			e.printStackTrace();
		}
	}

	public void loadWall() {
		// Posting to the refresh view runs this after pending UI work, and the isAdded check drops
		// it if the fragment is no longer attached by then.
		activity.swipeRefresh.post(() -> {
            if(isAdded()) {
                // Online: show cached feeds at once, start the spinner, request the wall and hide
                // the offline banner. Offline: show the banner and a snackbar, show cached feeds
                // and stop the spinner.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    reloadWall();
                    activity.swipeRefresh.setRefreshing(true);
                    String wallUrl = AppConstants.websiteUrl + "feeds/" + activity.accountDetails.optString("accountId") + "/" + activity.accountDetails.optString("userId") + "/wall/";
                    FeedUtils.submitFeedRequest(activity, wallUrl, "wall", activity.accountDetails.optString("userId"));
                    setNetworkBannerVisible(false);
                } else {
                    setNetworkBannerVisible(true);
                    new SnackbarHelper(activity, R.id.drawer_layout).showSnackbar(getString(R.string.network_disabled), ContextCompat.getColor(activity, R.color.snack_bar_error)).show();
                    reloadWall();
                    activity.swipeRefresh.setRefreshing(false);
                }

                // Both branches scroll back to the top of the list.
                activity.listView.setSelection(0);
            }
        });
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The hierarchy is built once and reused; later calls return the same rootView without
		// repeating setup.
		if (rootView == null) {
			Log.d("calrono", "FeedFragment.onCreate() feedFragment ->" + this);
			rootView                       = inflater.inflate(R.layout.feed_fragment, container, false);
			activity.progressView          = getActivity().getLayoutInflater().inflate(R.layout.feed_footer_loader, null);
			headerView                     = getActivity().getLayoutInflater().inflate(R.layout.feed_landing_header, null);
            activity.swipeRefresh          = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
            activity.swipeRefresh.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
            activity.listView              = (ListView)        rootView.findViewById(R.id.feedsList);
            activity.errorView             = rootView.findViewById(R.id.empty_list);
            activity.emptyImage            = (ImageView)       rootView.findViewById(R.id.emptyImage);
            activity.emptyTitle            = (TextView)        rootView.findViewById(R.id.info);
            activity.emptySubtitle         = (TextView)        rootView.findViewById(R.id.addInfo);
            fab                            = (FloatingActionButton) rootView.findViewById(R.id.fab_btn);
            // Header and footer are added before setAdapter, since ListView on older Android
            // releases throws if a header is added after an adapter is set.
            activity.listView.addHeaderView(headerView);
			activity.listView.setFastScrollEnabled(false);
			fab.setBackgroundTintList(ColorStateList.valueOf(activity.sessionStore.accentColor));

			String feedUrl = AppConstants.websiteUrl + "feeds/" + activity.accountDetails.optString("accountId") + "/" + activity.accountDetails.optString("userId") + "/wall/";
			dataStore = DatabaseHelper.getInstance(activity.getApplicationContext());
			activity.listView.addFooterView(activity.progressView);
			activity.feedAdapter = new FeedAdapter(activity, dataStore.getOfflineFeeds("wall", activity.accountDetails.optString("userId"), activity.accountDetails.optString("accountId")), "landing", false);
			activity.listView.setAdapter(activity.feedAdapter);
			// loadWall relies on the adapter and refresh view assigned above, so it must come
			// after them.
			loadWall();
			fab.setOnClickListener(new NewPostClickListener(this));
			FeedPageCallback pageLoader = new FeedPageCallback(activity.feedAdapter, activity.progressView, true, "all");
			// Paging uses the same wall URL that loadWall requests for the first page.
			pagination = new FeedScrollListener.FeedPagingState(pageLoader, activity.isPaused, activity.listView, activity.feedAdapter, feedUrl, activity.accountDetails.optString("userId"));
			// FeedPageCallback and FeedPagingState refer to each other. The helper needs the loader, so the
			// loader gets its paging state afterwards.
			pageLoader.setPagingState(pagination);
            activity.listView.setOnScrollListener(new FeedScrollListener(activity.getApplicationContext(), pagination, true, activity.progressView));
            // Unlike loadWall, a pull-to-refresh sets the activity's isLoading flag, reports no
            // network with a Toast, and does not reload the cached feeds.
            activity.swipeRefresh.setOnRefreshListener(() -> {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.swipeRefresh.setRefreshing(true);
                    String wallUrl = AppConstants.websiteUrl + "feeds/" + activity.accountDetails.optString("accountId") + "/" + activity.accountDetails.optString("userId") + "/wall/";
                    FeedUtils.submitFeedRequest(activity, wallUrl, "wall", activity.accountDetails.optString("userId"));
                    activity.isLoading = true;
                    setNetworkBannerVisible(false);
                } else {
                    setNetworkBannerVisible(true);
                    activity.swipeRefresh.setRefreshing(false);
                    Toast.makeText(activity.getApplicationContext(), "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
                }
            });
		}

		return rootView;
	}

	/**
	 * markCompleteDocs runs first, then voterIds is replaced by the array parsed from the "status"
	 * extra and every path in it is marked "true". A "status" that is not a JSON array throws, is
	 * printed, and the list is not redrawn.
	 */
	public void onUploadsSynced(Intent data) {
		try {
			markCompleteDocs(data);
			activity.feedAdapter.voterIds = new JSONArray(data.getStringExtra("status"));
			updateLocallyPresent(data, "true");
			activity.feedAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan returning the first doc whose "filepath" equals the given path exactly, case
	 * included, or null if none matches.
	 */
	public JSONObject findDocByPath(String filepath, JSONArray postDocs) {
		for (int i = 0; i < postDocs.length(); i++) {
			final JSONObject fileObject = postDocs.optJSONObject(i);
			if (fileObject.optString("filepath").equals(filepath)) return fileObject;
		}
		return null;
	}

	public void setNetworkBannerVisible(boolean visible) {
		// Looks the banner up in headerView on each call, so onCreateView must have run first.
		networkSection = (LinearLayout) headerView.findViewById(R.id.networkSection);
		if (visible) networkSection.setVisibility(View.VISIBLE);
		else networkSection.setVisibility(View.GONE);
	}

	/**
	 * The fragment takes no action on any of the three animation callbacks.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
