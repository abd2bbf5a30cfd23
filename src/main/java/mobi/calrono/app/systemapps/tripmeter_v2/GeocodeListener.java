/*
 * Passes a reverse-geocoded location and its address list straight to the fragment, which builds
 * the trip-start tracking record from them.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.location.Address;
import android.location.Location;

import java.util.List;

import mobi.calrono.appsv2.LocationAddressCallback;

class GeocodeListener implements LocationAddressCallback {
  final TripMeterFragment fragment;

  GeocodeListener(TripMeterFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onAddressResolved(Location location, List<Address> addressList) {
    fragment.sendLocationUpdate(location, addressList);
  }
}
