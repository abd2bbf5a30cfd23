/*
 * Reacts to each new channel value from a LiveData. A non-null channel is drawn by the activity,
 * while null makes the activity fetch the channel instead.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.ChannelModel;

class ChannelModelObserver implements Observer<ChannelModel> {

    final ChannelDetailsActivity activity;

    ChannelModelObserver(ChannelDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(ChannelModel channel) {
        if (channel != null) {
            activity.bindChannel(channel);
        } else {
            activity.fetchChannel();
        }
    }
};
