/*
 * Drives infinite scrolling for a feed list. When the user scrolls to the bottom, it requests the
 * page that follows the last loaded item and sends the reply to the callback held in a shared
 * FeedPagingState. That callback appends the items and clears the loading flag. The state's
 * loading and endReached flags keep overlapping or pointless requests from being made.
 */
package mobi.calrono.app.feeds;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class FeedScrollListener implements AbsListView.OnScrollListener {
    Context context;
    FeedPagingState state;
    /**
     * When true, the next page is keyed on the last item's seq_id instead of its _id.
     */
    boolean useSeqId = false;
    /**
     * Holds the most recent value from onScrollStateChanged, so onScroll can tell a user scroll
     * from a layout pass.
     */
    protected int scrollState;
    View view;

    public FeedScrollListener(Context context, FeedPagingState state,
                              View view) {
        this.context = context;
        this.state = state;
        this.view = view;
        // Tapping the network section retries, through a click listener built from this scroll
        // listener.
        this.view.findViewById(R.id.networkSection).setOnClickListener(this.createNetworkClickListener());
    }

    public FeedScrollListener(Context context, FeedPagingState state, boolean useSeqId,
                              View view) {
        this.context = context;
        this.state = state;
        this.useSeqId = useSeqId;
        this.view = view;
        this.view.findViewById(R.id.networkSection).setOnClickListener(this.createNetworkClickListener());
    }

    public View.OnClickListener createNetworkClickListener() {
        return new FeedPanelClickListener(this);
    }

    /**
     * Asks for the page that follows the last item in the adapter. Offline, it shows the
     * network-retry section instead and sends nothing.
     */
    public void loadNextPage() {
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                view.findViewById(R.id.progressSection).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.networkSection).setVisibility(View.VISIBLE);
                view.findViewById(R.id.endSection).setVisibility(View.INVISIBLE);
                return;
            }
            if (state == null || state.adapter == null) {
                return;
            }
            // With no items loaded there is no last id to page from.
            if (state.adapter.items == null || state.adapter.items.length() <= 0) {
                return;
            }
            state.setLoading(true);
            JSONObject item = state.adapter.items.optJSONObject(state.adapter.items.length() - 1);
            if (item == null) {
                return;
            }
            // The request URL is baseUrl + id + "/": a baseUrl ending in "feed/" and a last _id of
            // "42" give "feed/42/".
            String seqId = useSeqId ? item.optString("seq_id") : item.optString("_id");
            JSONObject args = new JSONObject();
            AppHelper.putJsonValue(args, "url", state.baseUrl + seqId + "/");
            new ServerRequestTask(context, state.callback, 1).execute(args);
            // The spinner is shown only when at least 5 items are loaded; a shorter list shows no
            // progress section while it loads.
            if (state.adapter.items.length() >= 5) {
                view.findViewById(R.id.progressSection).setVisibility(View.VISIBLE);
                view.findViewById(R.id.networkSection).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.endSection).setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // With no child views yet, the list hasn't laid out, so the position arithmetic below
        // isn't trusted.
        if (state.listView.getChildCount() > 0) {
            // The bottom is reached when the last visible index is the final one; for example,
            // first 10 + visible 5 == total 15.
            boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;

            // Skipping the idle state stops a load being fired by layout alone, with no user
            // scroll.
            if (loadMore && !state.isLoading() && !state.endReached
                    && scrollState != SCROLL_STATE_IDLE) {
                loadNextPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * Shared between the scroll listener and the page callback: the listener sets loading to true,
     * and the callback sets it back to false and sets endReached.
     */
    public static class FeedPagingState {
        private ListView listView;
        private ResponseCallback callback;
        private FeedListAdapter adapter;
        /**
         * listKey is stored by the constructor but never read by the code here.
         */
        private String listKey;
        private String baseUrl;
        public boolean endReached;
        private boolean loading;

        public FeedPagingState(ResponseCallback callback, boolean loading,
                               ListView listView, FeedListAdapter adapter, String baseUrl,
                               String listKey) {
            this.loading = loading;
            this.listView = listView;
            this.adapter = adapter;
            this.baseUrl = baseUrl;
            this.listKey = listKey;
            this.callback = callback;
            endReached = false;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setEndReached(boolean endReached) {
            this.endReached = endReached;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }
    }
}
