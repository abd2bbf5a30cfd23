/*
 * Pushes each new paged channel list into the owning fragment's adapter, which compares it with
 * the current list and updates the rows.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.ChannelModel;

class ChannelListObserver implements Observer<PagedList<ChannelModel>> {
    final ChannelListFragment owner;

    ChannelListObserver(ChannelListFragment channelListFragment) {
        this.owner = channelListFragment;
    }

    @Override
    public void onChanged(PagedList<ChannelModel> list) {
        owner.listAdapter.submitList(list);
    }
}
