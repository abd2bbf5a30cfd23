/*
 * Runs when the unfollow confirmation is accepted. It calls followChannel and refreshData on the
 * channel screen, then closes the dialog FeedUtils holds as currentDialog.
 */
package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

class UnfollowConfirmListener implements View.OnClickListener {
    final ChannelFollowClickListener owner;

    UnfollowConfirmListener(ChannelFollowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.followChannel();
        owner.activity.refreshData();
        FeedUtils.currentDialog.dismiss();
    }
}
