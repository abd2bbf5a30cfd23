/*
 * Opens the activity's image viewer for the channel currently held in channelLiveData, passing
 * false as the second argument.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

class ChannelDetailsSecondaryClickListener implements View.OnClickListener {
    final ChannelDetailsActivity activity;
    ChannelDetailsSecondaryClickListener(ChannelDetailsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.openImageViewer(activity.channelLiveData.getValue(), false);

    }
}
