/*
 * Decides what a click on the channel's follow control does, based on whether the channel held in
 * ChannelDetailsActivity.channelLiveData is currently followed. For a followed channel, an admin
 * whose admin count is one or less gets a failure toast. Any other follower gets a cancelable
 * dialog whose confirm button runs UnfollowConfirmListener. For a channel that is not followed,
 * followChannel and then refreshData are called at once, with no dialog.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

class ChannelFollowClickListener implements View.OnClickListener {
    final ChannelDetailsActivity activity;

    ChannelFollowClickListener(ChannelDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reads the LiveData's current value, so the channel must already be loaded when the
        // control is clicked.
        if (activity.channelLiveData.getValue().getFollowing()) {
            //un-follow channel
            //Check if user is admin, to make sure there's at least one more admin, otherwise they can't unfollow the channel

            if (activity.channelLiveData.getValue().getAdmin() && activity.channelLiveData.getValue().getAdmin_count() <= 1) {
                Toast.makeText(activity.getApplicationContext(), R.string.unfollow_failed, Toast.LENGTH_LONG).show();
            } else {
                FeedUtils.showDialogWithCancel(activity,
                        activity.getString(R.string.unfollow_msg), R.drawable.icon_channel_header,
                        activity.getResources().getColor(R.color.channel_header),
                        new UnfollowConfirmListener(this), null, activity.getString(R.string.unfollow)
                );
            }
        } else {
            //follow channel
            activity.followChannel();
            activity.refreshData();
        }
    }
}
