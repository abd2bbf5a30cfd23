/*
 * Shows the fragment's refresh spinner only while the network state is "loading"; any other state,
 * including "initialLoading", hides it.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

class NetworkStateObserver implements Observer<String> {
    final ChannelListFragment owner;

    NetworkStateObserver(ChannelListFragment owner) {

        this.owner = owner;
    }

    @Override
    public void onChanged(String state) {

        owner.refreshLayout.setRefreshing(state.equals( "loading"));
    }
}
