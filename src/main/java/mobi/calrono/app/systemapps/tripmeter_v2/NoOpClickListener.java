/*
 * Click handler with an empty body, attached to the fragment's map view.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
  final TripMeterFragment fragment;

  NoOpClickListener(TripMeterFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
  }
}
