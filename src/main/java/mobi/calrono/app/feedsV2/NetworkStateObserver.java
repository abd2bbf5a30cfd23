package mobi.calrono.app.feedsV2;

import androidx.lifecycle.x;

class NetworkStateObserver implements x<String> {
    final ChannelListFragment owner;

    NetworkStateObserver(ChannelListFragment owner) {

        this.owner = owner;
    }

    @Override
    public void a(String state) {

        // Only "loading" keeps the spinner on. "initialLoading" and "loaded" both turn it off.
        owner.refreshLayout.setRefreshing(state.equals( "loading"));
    }
}
