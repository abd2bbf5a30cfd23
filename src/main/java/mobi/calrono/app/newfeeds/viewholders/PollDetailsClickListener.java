/*
 * Opens a poll's details screen, then keeps the row's poll model updated from the stored copy.
 * Inside a tag search the current tags are passed along; elsewhere only the poll id is passed. The
 * live query and its PollUpdateObserver are kept on the view holder, so the next tap can detach
 * the old observer before attaching a new one.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.appsv2.Navigator;
import mobi.calrono.appsv2.TagSearchActivity;

class PollDetailsClickListener implements View.OnClickListener {
    final PollViewHolder holder;
    final BaseFeedsModel model;

    PollDetailsClickListener(PollViewHolder holder, BaseFeedsModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // The bound model must be a poll, and because the cast runs first, a wrong type fails
        // before any navigation.
        PollPostModel pollPostModel = (PollPostModel) this.model;
        if (this.holder.fragment.getActivity() instanceof TagSearchActivity)
            Navigator.openPollDetailsWithPins(this.holder.fragment.getActivity(), this.model.getId(), ((TagSearchActivity) this.holder.fragment.getActivity()).tags.toString());
        else
            Navigator.openPollDetails(this.holder.fragment.getActivity(), this.model.getId());
        // The observer is tied to the fragment itself, so it lives until the fragment is
        // destroyed. The row's earlier observer is removed first, so repeated taps keep one.
        if (this.holder.pollLive != null) this.holder.pollLive.removeObserver(this.holder.pollObserver);
        this.holder.pollLive = CalronoDBTools.getInstance(this.holder.fragment.getContext()).getPostDao().getPollById(this.model.getId());
        this.holder.pollObserver = new PollUpdateObserver(this, pollPostModel);
        this.holder.pollLive.observe(this.holder.fragment, this.holder.pollObserver);
    }
}
