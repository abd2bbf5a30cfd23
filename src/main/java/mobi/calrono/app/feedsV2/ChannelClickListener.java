/*
 * Handles a tap on a channel row: in "select" lists it returns the channel as the host's result,
 * and otherwise it opens the channel's details. In select mode the result uses code 1 and carries
 * "activity" set to "channel", the channel id and the whole ChannelModel serialised to JSON by
 * Gson; the host activity then finishes. Otherwise it starts observing the channel's stored row
 * through the Room DAO with a ChannelObserver, then opens ChannelDetailsActivity with request code
 * 3. When the host is a TagSearchActivity, the owner's initialData is also sent as "pins".
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.view.View;

import com.google.gson.GsonBuilder;

import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.appsv2.TagSearchActivity;

class ChannelClickListener implements View.OnClickListener {
    final FeedChannelAdapter.ChannelViewHolder holder;
    final ChannelModel channel;

    ChannelClickListener(FeedChannelAdapter.ChannelViewHolder holder, ChannelModel channel) {
        this.holder = holder;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listType != null && holder.adapter.listType.equals("select")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("activity", "channel");
            resultIntent.putExtra("_id", channel.getId());
            String json = new GsonBuilder().create().toJsonTree(channel, ChannelModel.class).toString();
            resultIntent.putExtra("data", json);
            holder.adapter.activity.setResult(1, resultIntent);
            holder.adapter.activity.finish();
        } else {
            // The observer is tied to the host activity's lifecycle, so it stops receiving updates
            // when that activity is destroyed.
            CalronoDBTools.getInstance(holder.adapter.activity.getApplicationContext()).getPostDao().getChannelLiveData(channel.getId()).observe(holder.adapter.activity, new ChannelObserver(this));
            Intent details = new Intent(holder.adapter.activity, ChannelDetailsActivity.class);
            details.putExtra("_id", channel.getId());
            if (holder.adapter.activity instanceof TagSearchActivity) {
                details.putExtra("pins", holder.adapter.owner.initialData.toString());
                holder.adapter.activity.startActivityForResult(details, 3);
            } else {
                holder.adapter.activity.startActivityForResult(details, 3);
            }
        }
    }
}
