/*
 * Opens the details screen of the channel that the poll was posted in. The channel id is read from
 * the poll model when the view is clicked.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.appsv2.Navigator;

class PollChannelClickListener implements View.OnClickListener {

    final PollDetailsActivity activity;
    final PollPostModel poll;
    PollChannelClickListener(PollDetailsActivity activity, PollPostModel poll) {
        this.activity = activity;
        this.poll = poll;
    }
    @Override
    public void onClick(View v) {
        Navigator.openChannelDetails(activity, this.poll.getChannel().getId());
    }
}
