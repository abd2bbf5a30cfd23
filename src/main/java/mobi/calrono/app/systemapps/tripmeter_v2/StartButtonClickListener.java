/*
 * Tap handler for an action row's start button; it reaches the fragment through the row's owning
 * adapter and asks it to start a trip.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;

class StartButtonClickListener implements View.OnClickListener {
    final TripChunksAdapter.ActionViewHolder holder;

    StartButtonClickListener(TripChunksAdapter.ActionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.fragment.startTrip();
    }
}
