package mobi.calrono.app.feedsV2;

import androidx.lifecycle.x;

import b.q.s;

import mobi.calrono.app.feedsV2.models.ChannelModel;

class ChannelListObserver implements x<s<ChannelModel>> {
    final ChannelListFragment owner;

    ChannelListObserver(ChannelListFragment channelListFragment) {
        this.owner = channelListFragment;
    }

    @Override
    public void a(s<ChannelModel> list) {
        // Every new channel list is passed straight to the owner fragment's list adapter.
        owner.listAdapter.b(list);
    }
}
