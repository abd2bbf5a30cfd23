/*
 * Implements the select-all button on a date header row. Starting at the row just after the
 * header, it adds each following trip whose trip_date equals the header's date and that is not
 * marked invalid. It stops at the first row that fails either test, then reports the selection
 * size and rebinds the whole list.
 */
package mobi.calrono.app.systemapps.icons;

import android.view.View;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class DateSelectListener implements View.OnClickListener {

    final ReimburseTripsAdapter.DateViewHolder holder;

    DateSelectListener(ReimburseTripsAdapter.DateViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        JSONObject date = (JSONObject) v.getTag(R.id.selectAll);
        // The header's position comes from a tag that DateViewHolder.bindItem stores under the
        // R.id.dateTxt key.
        int currentPos = (Integer) v.getTag(R.id.dateTxt);
        // For a header in the last row there is nothing below it, and the loop bound would skip it
        // anyway.
        if (currentPos < holder.adapter.trips.length() - 1) {
            for (int i = currentPos + 1; i < holder.adapter.trips.length(); i++) {
                JSONObject trip = holder.adapter.trips.optJSONObject(i);
                if (date.optString("date").equals(trip.optString("trip_date")) && !trip.optBoolean("isInvalid")) {
                    if (!holder.adapter.selectedTrips.containsKey(trip.optString("_id"))) {
                        holder.adapter.selectedTrips.put(trip.optString("_id"), trip);
                    }
                } else {
                    // The scan relies on a date's trips following its header directly. An invalid
                    // trip also ends the run, so valid trips after it on that date stay
                    // unselected: with the header at 3, matching trips at 4 and 5, and an invalid
                    // one at 6, only 4 and 5 are added.
                    break;
                }
            }
        }
        holder.adapter.callback.updateSelectedCount(holder.adapter.selectedTrips.size());
        // A full rebind lets each trip checkbox show the new selection, since bindItem checks it
        // from selectedTrips.
        holder.adapter.notifyDataSetChanged();
    }
}
