/*
 * Opens the event details screen for the event captured at construction, launched from the
 * activity of the holder's fragment.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;

import mobi.calrono.app.feedsV2.models.EventModel;
import mobi.calrono.appsv2.Navigator;

class EventClickListener implements View.OnClickListener {
    final FeedViewHolder holder;
    final EventModel event;

    EventClickListener(FeedViewHolder holder, EventModel event) {
        this.holder = holder;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        Navigator.openEventDetails(holder.fragment.getActivity(), event.getId());
    }
}
