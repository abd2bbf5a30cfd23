/*
 * Copies fresh values of a stored event into the model a card is bound to, then refreshes the
 * whole adapter so the card redraws from the changed model.
 */
package mobi.calrono.app.feedsV2;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feedsV2.models.EventPostModel;

class EventUpdateObserver implements Observer<EventPostModel> {
    final EventCardAdapter.EventCardViewHolder holder;
    final EventPostModel model;

    EventUpdateObserver(EventCardAdapter.EventCardViewHolder holder, EventPostModel model) {

        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onChanged(EventPostModel eventPostModel) {

        // A null value is ignored, leaving the model and the card unchanged.
        if(eventPostModel!=null){

            model.setStatus(eventPostModel.getStatus());
            model.setGoing_count(eventPostModel.getGoing_count());
            model.setMaybe_count(eventPostModel.getMaybe_count());
            model.setInvited_count(eventPostModel.getInvited_count());
            model.setName(eventPostModel.getName());
            model.setStart_date(eventPostModel.getStart_date());
            model.setEnd_date(eventPostModel.getEnd_date());
            model.setLocation(eventPostModel.getLocation());
            model.setCanceled(eventPostModel.getCanceled());
            model.setImages(eventPostModel.getImages());

            // Every row is rebound, not just this one; the holder keeps its subscription on that
            // rebind because the event id is unchanged.
            holder.outer.notifyDataSetChanged();
        }
    }
}
