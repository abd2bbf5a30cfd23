/*
 * Opens the comments screen for a post from its holder's fragment, then starts observing the post.
 * Posts without an id are skipped. The video player saves its position first. The intent carries
 * the type and id, and adds a "disabled" flag only when the post is disabled.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.content.Intent;

import mobi.calrono.app.feeds.FeedCommentsActivity;
import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

class OpenCommentsRunnable implements Runnable {
    final FeedViewHolder holder;
    final BaseFeedsModel model;
    final int position;

    OpenCommentsRunnable(FeedViewHolder holder, BaseFeedsModel model, int position) {
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public void run() {
        if(model.getId() == null){
            return;
        }

        VideoPlayerManager.getInstance().detachAndSavePosition();
        Intent commentsActivity = new Intent(holder.fragment.getContext(), FeedCommentsActivity.class);
        // The "comment_count" extra holds the position passed to the constructor.
        commentsActivity.putExtra("comment_count", position);
        commentsActivity.putExtra("type", model.getType());
        commentsActivity.putExtra("_id", model.getId());
        if (model.getDisabled()) {
            commentsActivity.putExtra("disabled", true);
        }
        holder.fragment.startActivityForResult(commentsActivity, FeedViewHolder.COMMENTS_REQUEST_CODE);
        // Observation starts only after the comments screen has been launched.
        holder.observeFeedItem(model);
    }
}
