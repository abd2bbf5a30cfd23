/*
 * Opens the list of users who liked a post, but only when the post has an id and at least one
 * like. Before leaving, the shared video player detaches and saves its position. The intent
 * carries the account details as a string, the action "like" and the post id, and is started for
 * result with request code 16 from the holder's fragment.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.feeds.FeedLikesActivity;
import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

class LikesClickListener implements View.OnClickListener {
    final FeedViewHolder holder;
    final BaseFeedsModel model;

    LikesClickListener(FeedViewHolder holder, BaseFeedsModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if(model.getId() == null){
            return;
        }

        if (model.getLiked_count() > 0) {
            VideoPlayerManager.getInstance().detachAndSavePosition();
            Intent likesActivity = new Intent(holder.fragment.getContext(), FeedLikesActivity.class);
            likesActivity.putExtra("accountDetailsDto", ((BaseCalronoActivity) holder.fragment.getActivity()).accountDetails.toString());
            likesActivity.putExtra("action", "like");
            likesActivity.putExtra("_id", model.getId());
            holder.fragment.startActivityForResult(likesActivity, 16);
        }
    }
}
