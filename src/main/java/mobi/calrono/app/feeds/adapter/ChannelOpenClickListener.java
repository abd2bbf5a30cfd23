package mobi.calrono.app.feeds.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedHomeActivity;
import mobi.calrono.app.feeds.ChannelInfo;

/**
 * Opens the tagged channel's feed only while the feed is active. The view tag must hold a
 * ChannelInfo, which is stored in the feed cache before launch.
 */
class ChannelOpenClickListener implements View.OnClickListener {
    final FeedViewHolder holder;
    ChannelOpenClickListener(FeedViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        if (holder.feedData.active) {
            ChannelInfo channel = (ChannelInfo) view.getTag();
            holder.feedCache.insertChannel(channel);
            Intent intent = new Intent(holder.activity, FeedHomeActivity.class);
            intent.putExtra("accountDetailsDto", holder.feedData.feedActivity.accountDetails.toString());
            intent.putExtra("status", holder.activity.feedAdapter.voterIds.toString());
            intent.putExtra("activity", "channel");
            intent.putExtra("channel_id", channel.getId());
            holder.activity.startActivityForResult(intent, FeedAdapter.TYPE_TWO_IMAGES);
        }
    }
}
