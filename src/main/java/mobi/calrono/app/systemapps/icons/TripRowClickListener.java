/*
 * Lets a tap anywhere on a trip row toggle its checkbox. The new state comes from the selection
 * map rather than the box itself.
 */
package mobi.calrono.app.systemapps.icons;

import android.view.View;

import org.json.JSONObject;

class TripRowClickListener implements View.OnClickListener {

    final ReimburseTripsAdapter.TripViewHolder holder;

    TripRowClickListener(ReimburseTripsAdapter.TripViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        JSONObject tag = (JSONObject) v.getTag();
        if (!holder.adapter.selectedTrips.containsKey(tag.optString("_id"))) {
            // setChecked fires TripCheckListener only when the state actually changes, and that
            // listener updates the map and the count.
            holder.tripCheckBox.setChecked(true);
        } else {
            holder.tripCheckBox.setChecked(false);
        }
    }
}
