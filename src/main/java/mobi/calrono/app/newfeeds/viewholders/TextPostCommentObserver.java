/*
 * Registered by observeFeedItem for "post" items. Whenever the database emits the text post, it
 * copies its comment count into the row's feed model and refreshes the feed adapter; null
 * emissions are ignored.
 */
package mobi.calrono.app.newfeeds.viewholders;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;

class TextPostCommentObserver implements Observer<TextPostModel> {
    final FeedViewHolder holder;
    final BaseFeedsModel feedModel;

    TextPostCommentObserver(FeedViewHolder holder, BaseFeedsModel feedModel) {
        this.holder = holder;
        this.feedModel = feedModel;
    }

    @Override
    public void onChanged(final TextPostModel textPostModel) {
        if (textPostModel != null) {
            feedModel.setComment_count(textPostModel.getComment_count());
            holder.listener.notifyDataSetChanged();
        }
    }
}
