/*
 * Opens the trip detail screen for a row tapped in read mode. It passes the row's trip both on its
 * own and as a one-element array, with the trip's trip_date as the selected date. After starting
 * the activity it plays a slide-from-right transition.
 */
package mobi.calrono.app.systemapps.icons;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.appsv2.TripMeterV2DetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

class TripDetailClickListener implements View.OnClickListener {

    final ReimburseTripsAdapter.TripViewHolder holder;

    TripDetailClickListener(ReimburseTripsAdapter.TripViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // ExpenseTripViewHolder.bindItem tags the row view with the whole trip and attaches this
        // listener only in read mode.
        JSONObject trip = (JSONObject) v.getTag();
        JSONArray tripArray = new JSONArray();
        tripArray.put(trip);
        Intent detailIntent = new Intent(holder.adapter.activity, TripMeterV2DetailActivity.class);
        detailIntent.putExtra("trips", tripArray.toString());
        detailIntent.putExtra("data", trip.toString());
        detailIntent.putExtra("reimbursement", true);
        detailIntent.putExtra("selectedDate", trip.optString("trip_date"));
        detailIntent.putExtra("trips_count", 0);
        holder.adapter.activity.startActivity(detailIntent);
        ActivityTransitions.pushFromRight(holder.adapter.activity);
    }
}
