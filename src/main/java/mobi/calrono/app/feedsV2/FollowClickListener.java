/*
 * Handles the follow control of a channel row in FeedChannelAdapter. For a followed channel it
 * opens an unfollow confirmation, unless the user is an admin and admin_count is 1 or less. In
 * that case, for example with a count of 1, an unfollow_failed toast is shown instead.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.svasa.R;

class FollowClickListener implements View.OnClickListener {
    final ChannelModel model;
    final FeedChannelAdapter host;

    FollowClickListener(FeedChannelAdapter host, ChannelModel model) {
        this.host = host;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        if (model.getFollowing()) {
            // the last remaining admin is not allowed to leave the channel
            if (model.getAdmin() && model.getAdmin_count() <= 1) {
                Toast.makeText(host.activity.getApplicationContext(), R.string.unfollow_failed, Toast.LENGTH_LONG).show();
            } else {
                FeedUtils.showDialogWithCancel(host.activity, host.activity.getString(R.string.unfollow_msg), R.drawable.icon_channel_header, host.activity.getResources().getColor(R.color.channel_header), new DismissClickListener(this), null, host.activity.getString(R.string.unfollow));
            }
        } else {
            // For a channel not yet followed, requestFollow gets the id first, then followChannel
            // gets the model.
            host.requestFollow(model.getId());
            host.followChannel(model);
        }
    }
}
