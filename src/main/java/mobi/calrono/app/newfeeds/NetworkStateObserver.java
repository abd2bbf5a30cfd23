/*
 * Maps each network state string to the feed's loading UI. The swipe spinner follows
 * "initialLoading", the bottom progress bar follows "loading", and the loading flag follows
 * "loaded".
 */
package mobi.calrono.app.newfeeds;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class NetworkStateObserver
    implements androidx.lifecycle.Observer<String>
{

    final FeedsFragment fragment;

    NetworkStateObserver(FeedsFragment feedsFragment)
    {
        super();
        fragment = feedsFragment;
    }

    @Override
    public void onChanged(String state)
    {
        SwipeRefreshLayout swipeRefresh = fragment.swipeRefresh;
        boolean refreshing;
        if (state.equals("initialLoading"))
        {
            refreshing = true;
        } else
        {
            refreshing = false;
        }
        swipeRefresh.setRefreshing(refreshing);
        // One row or fewer counts as empty: an adapter holding a single row still shows the empty
        // view.
        if (fragment.adapter != null && fragment.adapter.getItemCount() <= 1)
        {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else
        {
            fragment.emptyView.setVisibility(View.GONE);
        }
        if (state.equals("loaded"))
        {
            // loading turns true only here, which lets AdapterChangeObserver show the empty view
            // for zero-item changes.
            fragment.loading = true;
            if (fragment.adapter.getItemCount() <= 1)
            {
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else
            {
                fragment.emptyView.setVisibility(View.GONE);
            }
        } else
        {
            fragment.loading = false;
        }
        // Only "loading" shows the bottom bar; "initialLoading" uses the swipe spinner above.
        if (state.equals("loading"))
        {
            fragment.progressBottom.setVisibility(View.VISIBLE);
            return;
        } else
        {
            fragment.progressBottom.setVisibility(View.GONE);
            return;
        }
    }
}
