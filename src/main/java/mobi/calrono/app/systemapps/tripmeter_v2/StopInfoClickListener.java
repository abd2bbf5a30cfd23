/*
 * Plain-tap handler for the stop button that only shows the stop-trip info string as a long toast;
 * stopping itself is bound to a long press on the same button.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class StopInfoClickListener implements View.OnClickListener {
    final TripChunksAdapter.ActionViewHolder holder;

    StopInfoClickListener(TripChunksAdapter.ActionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(holder.adapter.activity, R.string.stop_trip_info_txt, Toast.LENGTH_LONG).show();
    }
}
