/*
 * Opens the post owner's page on tap. A post with no channel opens the owner's user profile with
 * the activity's account details; a channel post opens the channel's details instead. The profile
 * branch requires the fragment's activity to be a BaseCalronoActivity.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.appsv2.Navigator;

class OwnerClickListener implements View.OnClickListener {
    final FeedViewHolder holder;
    final BaseFeedsModel model;

    OwnerClickListener(FeedViewHolder holder, BaseFeedsModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (model.getChannel() == null) {
            Navigator.openUserProfile(holder.fragment.getActivity(), model.getOwner().get_id(), ((BaseCalronoActivity) holder.fragment.getActivity()).accountDetails);
        } else {
            Navigator.openChannelDetails(holder.fragment.getActivity(), model.getChannel().getId());
        }
    }
}
