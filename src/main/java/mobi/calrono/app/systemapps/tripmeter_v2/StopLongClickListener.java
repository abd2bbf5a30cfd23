package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;

class StopLongClickListener implements View.OnLongClickListener {
    final TripChunksAdapter.ActionViewHolder holder;

    StopLongClickListener(TripChunksAdapter.ActionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Blocks taps on stop until the next bind re-enables the button; long presses stay on, so a
        // refused stop can be tried again.
        holder.stopButton.setClickable(false);
        holder.adapter.fragment.stopTrip();
        return false;
    }
}
