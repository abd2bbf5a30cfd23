/*
 * Runs when the request to start location updates completes and records a "Location updates
 * started" entry, with the service's timestamp, through DatabaseHelper.
 */
package mobi.calrono.appsv2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import mobi.calrono.app.database.DatabaseHelper;

class LocationUpdatesStartListener implements OnCompleteListener<Void> {
	final TrackingService service;

	LocationUpdatesStartListener(TrackingService service) {
		this.service = service;
	}

	@Override
	public void onComplete(Task<Void> task) {
		DatabaseHelper.getInstance(service.context).saveTripMeterExtraData("Location updates started", service.timestamp());
	}
}
