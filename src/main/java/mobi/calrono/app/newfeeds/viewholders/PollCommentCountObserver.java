/*
 * Copies the comment count from an emitted poll post into the row's model and refreshes the
 * adapter; null emissions are ignored. Other poll fields are not copied.
 */
package mobi.calrono.app.newfeeds.viewholders;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.PollPostModel;

class PollCommentCountObserver implements Observer<PollPostModel> {
    final FeedViewHolder holder;
    final BaseFeedsModel model;

    PollCommentCountObserver(FeedViewHolder holder, BaseFeedsModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onChanged(PollPostModel pollPost) {
        if (pollPost != null) {
            model.setComment_count(pollPost.getComment_count());
            holder.listener.notifyDataSetChanged();
        }
    }
}
