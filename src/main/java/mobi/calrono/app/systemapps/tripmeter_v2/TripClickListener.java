/*
 * Handles a tap on one row of the daily trip list. If the host activity is marked initialized, the
 * tapped trip is returned as a result; otherwise the detail screen opens with the whole list.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.Intent;
import android.view.View;

import mobi.calrono.appsv2.TripMeterV2DetailActivity;

class TripClickListener implements View.OnClickListener {
  final DailyTripAdapter holder;

  final int position;

  TripClickListener(DailyTripAdapter holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override public void onClick(View v) {
    if (holder.activity.isInitialized) {
      holder.activity.returnResult(holder.items.optJSONObject(position));
    } else {
      Intent i = new Intent(holder.activity, TripMeterV2DetailActivity.class);
      i.putExtra("selectedDate", holder.items.optJSONObject(position).optString("trip_date"));
      i.putExtra("trips", holder.items.toString());
      // trips_count is one-based, so tapping position 0 sends 1.
      i.putExtra("trips_count", position + 1);
      holder.activity.startActivity(i);
    }
  }
}
