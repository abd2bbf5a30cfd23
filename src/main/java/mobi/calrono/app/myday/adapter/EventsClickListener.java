/*
 * Opens the events list screen, using the holder's item view context to build and start the
 * intent.
 */
package mobi.calrono.app.myday.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feedsV2.EventsListActivity;

class EventsClickListener implements View.OnClickListener {
    final EventsSectionViewHolder holder;

    EventsClickListener(EventsSectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.itemView.getContext().startActivity(new Intent(
                holder.itemView.getContext(), EventsListActivity.class));
    }
}
