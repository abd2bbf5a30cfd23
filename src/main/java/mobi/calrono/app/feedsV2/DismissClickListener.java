package mobi.calrono.app.feedsV2;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

class DismissClickListener implements View.OnClickListener {

    final FollowClickListener holder;

    DismissClickListener(FollowClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Sends the follow request and updates the host with the channel, then closes the shared
        // dialog.
        this.holder.host.requestFollow(this.holder.model.getId());
        this.holder.host.followChannel(this.holder.model);

        FeedUtils.currentDialog.dismiss();
    }

}
