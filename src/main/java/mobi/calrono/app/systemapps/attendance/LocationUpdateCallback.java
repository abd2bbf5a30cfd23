/*
 * Receives fused location updates and passes the newest location in each batch to its
 * LocationHelper, logging the helper's source first; a null result is ignored.
 */
package mobi.calrono.app.systemapps.attendance;

import android.util.Log;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationUpdateCallback extends LocationCallback {
    final LocationHelper helper;

    LocationUpdateCallback(LocationHelper parent) {
        helper = parent;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        super.onLocationResult(result);
        Log.d("calrono", "LocationHelper.mLocationCallback: source" + helper.source);

        if (result != null) {
            helper.handleNewLocation(result.getLastLocation());
        }
    }
}
