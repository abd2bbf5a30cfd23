package mobi.calrono.app.myday.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feedsV2.ChannelListActivity;

/**
 * Opens the full channel list when the channel card header is tapped, using the holder's item view
 * context.
 */
class ChannelListClickListener implements View.OnClickListener {
    final ChannelViewHolder holder;

    ChannelListClickListener(ChannelViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.itemView.getContext().startActivity(new Intent(
                holder.itemView.getContext(), ChannelListActivity.class));
    }
}
