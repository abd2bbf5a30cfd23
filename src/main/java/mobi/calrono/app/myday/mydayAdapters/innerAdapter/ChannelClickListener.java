/*
 * Handles a tap on a suggested channel. It first starts observing the channel's stored row, so
 * that the in-memory following flag can be synced. It then opens the channel details screen for
 * that channel's id.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feedsV2.ChannelDetailsActivity;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.room.CalronoDBTools;

class ChannelClickListener implements View.OnClickListener {
    final ChannelSuggestionAdapter adapter;
    final ChannelSuggestionAdapter.ChannelViewHolder holder;
    final ChannelModel channel;

    ChannelClickListener(ChannelSuggestionAdapter adapter, ChannelSuggestionAdapter.ChannelViewHolder channelViewHolder, ChannelModel channel) {
        this.adapter = adapter;
        this.holder = channelViewHolder;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        // The observer is tied to the host fragment's lifecycle and removes itself after its first
        // non-null value, so each tap adds one short-lived observer.
        CalronoDBTools.getInstance(holder.itemView.getContext()).getPostDao().getChannelLiveData(channel.getId()).observe(adapter.host, new ChannelFollowObserver(this));

        // Started from the adapter's context, which must be able to start an activity.
        Intent in = new Intent(adapter.context, ChannelDetailsActivity.class);
        in.putExtra("_id", channel.getId());
        adapter.context.startActivity(in);
    }
}
