/*
 * Opens the event details screen for a tapped event card, then keeps the card's model in step with
 * the stored copy of that event. Each tap starts the activity and then observes the stored event
 * by id for as long as the fragment's view lives. Each emission either marks the model deleted or
 * copies fresh values onto it, and then the holder's listener is told to redraw. The model is the
 * same instance the row was bound with, so the copied values show on the next bind.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LiveData;

import mobi.calrono.app.feedsV2.EventDetailsActivity;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.room.CalronoDBTools;

class EventCardClickListener implements View.OnClickListener {
    final EventPostViewHolder holder;
    final EventPostModel model;

    EventCardClickListener(EventPostViewHolder holder, EventPostModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.holder.fragment.getActivity(), EventDetailsActivity.class);
        intent.putExtra("_id", this.model.getId());
        intent.putExtra("source", "post");
        this.holder.fragment.startActivity(intent);
        // The stored event is looked up by the same id passed to the details screen, so changes
        // saved there come back into this card.
        LiveData<EventPostModel> eventModel = CalronoDBTools.getInstance(this.holder.fragment.getContext()).getPostDao().getEventPostLive(model.getId());
        eventModel.observe(this.holder.fragment.getViewLifecycleOwner(), (eventPostModel) -> {
                    // A null emission means no stored row exists for this id, so the card is
                    // flagged deleted instead of being updated.
                    if (eventPostModel == null) {
                        this.model.setDeleted(true);
                        this.holder.listener.notifyDataSetChanged();
                        return;
                    }
                    this.model.setStatus(eventPostModel.getStatus());
                    this.model.setGoing_count(eventPostModel.getGoing_count());
                    this.model.setMaybe_count(eventPostModel.getMaybe_count());
                    this.model.setInvited_count(eventPostModel.getInvited_count());
                    this.model.setName(eventPostModel.getName());
                    this.model.setStart_date(eventPostModel.getStart_date());
                    this.model.setEnd_date(eventPostModel.getEnd_date());
                    this.model.setLocation(eventPostModel.getLocation());
                    this.model.setCanceled(eventPostModel.getCanceled());
                    this.model.setWaiting_list_count(eventPostModel.getWaiting_list_count());
                    holder.listener.notifyDataSetChanged();
                }
        );
    }
}
