/*
 * Copies the like state, like count and comment count from an emitted text post into the row's
 * model. It then refreshes the adapter of whichever of the three feed fragment types hosts the
 * holder. Null emissions are ignored, and any exception from reaching the adapter is only printed.
 */
package mobi.calrono.app.newfeeds.viewholders;

import androidx.lifecycle.Observer;

import mobi.calrono.app.newfeeds.FeedsFragment;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.appsv2.FeedListFragment;

class TextPostLikeObserver implements Observer<TextPostModel> {
    final FeedViewHolder holder;
    final BaseFeedsModel model;

    TextPostLikeObserver(FeedViewHolder holder, BaseFeedsModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onChanged(TextPostModel textPost) {
        if (textPost != null) {
            model.setLiked(textPost.getLiked());
            model.setLiked_count(textPost.getLiked_count());
            model.setComment_count(textPost.getComment_count());
            // A host of any other fragment type gets no refresh, but the model is still updated.
            try {
                if (holder.fragment instanceof FeedsFragment) {
                    ((FeedsFragment) holder.fragment).adapter.notifyDataSetChanged();
                } else if (holder.fragment instanceof NewFeedsFragment) {
                    ((NewFeedsFragment) holder.fragment).adapter.notifyDataSetChanged();
                } else if (holder.fragment instanceof FeedListFragment) {
                    ((FeedListFragment) holder.fragment).adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
