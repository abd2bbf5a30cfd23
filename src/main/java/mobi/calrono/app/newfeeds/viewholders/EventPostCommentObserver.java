/*
 * Copies an event post's comment count into the feed model shown by a row whenever the database
 * emits that post, then refreshes the whole feed through the holder's adapter; null emissions are
 * ignored.
 */
package mobi.calrono.app.newfeeds.viewholders;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.EventPostModel;

class EventPostCommentObserver implements Observer<EventPostModel> {
    final FeedViewHolder holder;
    final BaseFeedsModel feedModel;

    EventPostCommentObserver(FeedViewHolder holder, BaseFeedsModel feedModel) {
        this.holder = holder;
        this.feedModel = feedModel;
    }

    @Override
    public void onChanged(final EventPostModel eventPostModel) {
        if (eventPostModel != null) {
            feedModel.setComment_count(eventPostModel.getComment_count());
            holder.listener.notifyDataSetChanged();
        }
    }
}
