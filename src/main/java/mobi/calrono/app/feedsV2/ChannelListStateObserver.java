/*
 * Maps each status string from a LiveData onto the channel list's loading widgets.
 * "initialLoading" shows the swipe spinner and "loading" shows the bottom progress bar. "loaded"
 * shows emptyView only when listAdapter has no items. Every other status hides both indicators and
 * sets isLoading to false.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import androidx.lifecycle.Observer;

class ChannelListStateObserver implements Observer<String> {

    final ChannelListFragment fragment;

    ChannelListStateObserver(final ChannelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String status) {
        fragment.refreshLayout.setRefreshing(status.equals("initialLoading"));
        if(status.equals("loaded")){
            fragment.isLoading = true;
            if(fragment.listAdapter.getItemCount() == 0) fragment.emptyView.setVisibility(View.VISIBLE);
            else fragment.emptyView.setVisibility(View.GONE);
        }else fragment.isLoading = false;
        if(status.equals("loading")) fragment.bottomProgressView.setVisibility(View.VISIBLE);
        else fragment.bottomProgressView.setVisibility(View.GONE);
    }
}
