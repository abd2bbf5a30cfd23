/*
 * Keeps the adapter's selection map in step with a trip checkbox. Checking stores the trip tagged
 * on the button under its _id, and unchecking removes that id. Each change then reports the map's
 * size to the fragment.
 */
package mobi.calrono.app.systemapps.icons;

import android.widget.CompoundButton;

import org.json.JSONObject;

class TripCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ReimburseTripsAdapter.TripViewHolder holder;

    TripCheckListener(ReimburseTripsAdapter.TripViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The holders set this tag before calling setChecked, so the trip read here is the one
        // currently bound.
        JSONObject tag = (JSONObject) buttonView.getTag();
        if (isChecked) {
            // The guard keeps the first object stored for an id; a later object with the same id
            // does not replace it.
            if (!holder.adapter.selectedTrips.containsKey(tag.optString("_id"))) {
                holder.adapter.selectedTrips.put(tag.optString("_id"), tag);
            }
        } else {
            if (holder.adapter.selectedTrips.containsKey(tag.optString("_id"))) {
                holder.adapter.selectedTrips.remove(tag.optString("_id"));
            }
        }
        // Sent even when the map did not change, such as a duplicate check.
        holder.adapter.callback.updateSelectedCount(holder.adapter.selectedTrips.size());
    }
}
