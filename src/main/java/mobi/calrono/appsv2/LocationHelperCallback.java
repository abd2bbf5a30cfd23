/*
 * Forwards each location update to its LocationHelper, passing on only the result's last location
 * and logging the helper's label.
 */
package mobi.calrono.appsv2;

import android.util.Log;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationHelperCallback extends LocationCallback {
	final LocationHelper helper;

	LocationHelperCallback(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onLocationResult(LocationResult locationResult) {
		super.onLocationResult(locationResult);

		Log.d("fieldapp", "LocationHelper.mLocationCallback: source" + helper.label);

		// A null result is skipped after logging.
		if (locationResult != null) {
			helper.handleNewLocation(locationResult.getLastLocation());
		}
	}
}
