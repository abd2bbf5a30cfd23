/*
 * Copies the following flag from a channel's stored row onto the model held by the click listener,
 * redraws every row, and then stops observing that channel.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.room.CalronoDBTools;

class ChannelFollowObserver implements Observer<ChannelModel> {
    final ChannelClickListener holder;

    ChannelFollowObserver(ChannelClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onChanged(ChannelModel channelModel) {
        // A null value, such as when no row is stored yet, keeps the observer attached until a row
        // appears.
        if(channelModel != null){
            holder.channel.setFollowing(channelModel.getFollowing());
            holder.adapter.notifyDataSetChanged();

            CalronoDBTools.getInstance(holder.holder.itemView.getContext()).getPostDao().getChannelLiveData(holder.channel.getId()).removeObserver(this);
        }
    }
}
