/*
 * Sends taps on the start-trip button to the fragment's startTrip, which checks the service state
 * and location readiness.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;

class StartTripClickListener implements View.OnClickListener {
  final TripMeterFragment fragment;

  StartTripClickListener(TripMeterFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.startTrip();
  }
}
