package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.feedsV2.EventDetailsActivity;
import mobi.calrono.app.feedsV2.models.EventPostModel;

class EventTransitionClickListener implements View.OnClickListener {
    final EventPostViewHolder holder;
    final EventPostModel model;

    EventTransitionClickListener(EventPostViewHolder holder, EventPostModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // The status menu is offered only for events that are neither disabled nor canceled.
        // Otherwise the tap does nothing. The host activity must be a BaseCalronoActivity.
        if (!this.model.getDisabled() && !this.model.getCanceled()) {
            EventDetailsActivity.showStatusMenu(this.holder.fragment.getContext(), this.model, ((BaseCalronoActivity) this.holder.fragment.getActivity()).getAccountId(), view, this.holder.listener);
        }
    }
}
