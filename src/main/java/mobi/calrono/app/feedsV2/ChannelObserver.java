/*
 * Observes a ChannelModel stream and copies each emitted channel's name, follower counts,
 * following flag and both profile picture paths onto the channel already held by a
 * ChannelClickListener. It then redraws the whole list through the listener's holder's adapter.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.ChannelModel;

class ChannelObserver implements Observer<ChannelModel> {
    final ChannelClickListener holder;

    ChannelObserver(ChannelClickListener holder) {
        this.holder = holder;
    }


    @Override
    public void onChanged(ChannelModel channel) {
        // A null emission is ignored, so the held channel and the list stay as they were.
        if(channel != null){
            holder.channel.setName(channel.getName());
            holder.channel.setFollowers(channel.getFollowers());
            holder.channel.setFollowing(channel.getFollowing());
            holder.channel.setProfile_pic_thumbnail(channel.getProfile_pic_thumbnail());
            holder.channel.setProfile_pic_original(channel.getProfile_pic_original());
            holder.holder.adapter.notifyDataSetChanged();
        }
    }
}
