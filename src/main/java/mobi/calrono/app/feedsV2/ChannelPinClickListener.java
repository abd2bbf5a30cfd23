/*
 * Handles a tap on one channel pin chip. When the fragment has no pins array, it opens a tag
 * search for the chip's text, scoped to the channel. Otherwise it returns the pin to the calling
 * activity as an OK result and finishes it, with type false when the pin is already in the
 * fragment's pins and true when it is not.
 */
package mobi.calrono.app.feedsV2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.appsv2.Navigator;

class ChannelPinClickListener implements View.OnClickListener {
    final ChannelPinsObserver holder;
    final ChannelModel channel;
    /**
     * Index into channel.getPins() of the tapped pin, fixed when the chip was built.
     */
    final int pinIndex;

    ChannelPinClickListener(ChannelPinsObserver holder, ChannelModel channel, int pinIndex) {
        this.holder = holder;
        this.channel = channel;
        this.pinIndex = pinIndex;
    }

    @Override
    public void onClick(View v) {
        if (holder.fragment.pins == null) {
            Navigator.openTagSearch(holder.fragment.getActivity(), ((TextView) v).getText().toString(), "channel", channel.getId(), channel.getName());
        }
        else if (FeedUtils.containsValue(channel.getPins().get(pinIndex), holder.fragment.pins)) {
            Intent intent = new Intent();
            intent.putExtra("pin", channel.getPins().get(pinIndex));
            intent.putExtra("type", false);
            holder.fragment.activity.setResult(Activity.RESULT_OK, intent);
            holder.fragment.activity.finish();
        }
        else {
            Intent intent = new Intent();
            intent.putExtra("pin", channel.getPins().get(pinIndex));
            intent.putExtra("type", true);
            holder.fragment.activity.setResult(Activity.RESULT_OK, intent);
            holder.fragment.activity.finish();
        }
    }
}
