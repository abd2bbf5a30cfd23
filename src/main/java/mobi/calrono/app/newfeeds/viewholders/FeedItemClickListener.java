/*
 * Opens the holder's popup menu, anchored on its overflow menu view, for the captured post model,
 * whichever view this listener is attached to.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

class FeedItemClickListener implements View.OnClickListener {
    final FeedViewHolder holder;
    final BaseFeedsModel model;

    FeedItemClickListener(FeedViewHolder holder, BaseFeedsModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        holder.showPopupMenu(holder.overflowMenu, model);
    }
}
