/*
 * Copies fresh poll values from the local store onto the poll model a row is bound to, then asks
 * the host fragment's feed adapter to redraw. Null emissions are ignored, so a missing poll leaves
 * the model as it was. Only three host fragment types are refreshed; under any other host the
 * model changes but no redraw is requested here.
 */
package mobi.calrono.app.newfeeds.viewholders;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.newfeeds.FeedsFragment;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.appsv2.FeedListFragment;

class PollUpdateObserver implements Observer<PollPostModel> {
    /**
     * The click listener that registered this observer, whose holder supplies the fragment.
     */
    final PollDetailsClickListener holder;
    final PollPostModel model;

    PollUpdateObserver(PollDetailsClickListener holder, PollPostModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onChanged(PollPostModel pollPostModel) {
        if (pollPostModel != null) {
            this.model.setLiked_count(pollPostModel.getLiked_count());
            this.model.setLiked(pollPostModel.getLiked());
            this.model.setComment_count(pollPostModel.getComment_count());
            this.model.setVoted(pollPostModel.getVoted());
            this.model.setTotal_votes(pollPostModel.getTotal_votes());
            this.model.setMultiple_option_selected(pollPostModel.getMultiple_option_selected());
            this.model.setAllow_multiple_options(pollPostModel.getAllow_multiple_options());
            // The stored poll's options list replaces the model's, along with vote totals, likes
            // and comments.
            this.model.setOptions(pollPostModel.getOptions());
            // A failure while refreshing is printed and swallowed, so it does not propagate out of
            // the observer.
            try {
                if (holder.holder.fragment instanceof FeedsFragment)
                    ((FeedsFragment) holder.holder.fragment).adapter.notifyDataSetChanged();
                else if (holder.holder.fragment instanceof NewFeedsFragment)
                    ((NewFeedsFragment) holder.holder.fragment).adapter.notifyDataSetChanged();
                else if (holder.holder.fragment instanceof FeedListFragment)
                    ((FeedListFragment) holder.holder.fragment).adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
