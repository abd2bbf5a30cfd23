package mobi.calrono.app.newfeeds;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class NetworkStateObserver
    implements androidx.lifecycle.Observer<String>
{

    final FeedsFragment fragment;

    NetworkStateObserver(FeedsFragment feedsfragment)
    {
        super();
        fragment = feedsfragment;
    }

    @Override
    public void onChanged(String s1)
    {
        SwipeRefreshLayout swiperefreshlayout = fragment.swipeRefresh;
        boolean flag;
        // The spinner only spins for "initialLoading". Any other state stops it. A null state
        // throws here.
        if (s1.equals("initialLoading"))
        {
            flag = true;
        } else
        {
            flag = false;
        }
        swiperefreshlayout.setRefreshing(flag);
        // At most one item means only row 0 exists, so the list counts as empty.
        if (fragment.adapter != null && fragment.adapter.getItemCount() <= 1)
        {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else
        {
            fragment.emptyView.setVisibility(View.GONE);
        }
        if (s1.equals("loaded"))
        {
            // loading is true only in the "loaded" state. AdapterChangeObserver reads it so that
            // zero items means empty only after a load has finished.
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
        // The bottom progress bar is shown only for the "loading" state.
        if (s1.equals("loading"))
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
