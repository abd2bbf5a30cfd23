package mobi.calrono.appsv2;

import c.f.a.b.j.OnCompleteListener;
import c.f.a.b.j.Task;

import mobi.calrono.app.database.DatabaseHelper;

class LocationUpdatesStartListener implements OnCompleteListener<Void> {
	final TrackingService service;

	LocationUpdatesStartListener(TrackingService service) {
		this.service = service;
	}

	/**
	 * onComplete fires whether the task succeeded or failed, so this entry is logged either way.
	 */
	@Override
	public void onComplete(Task<Void> task) {
		DatabaseHelper.getInstance(service.context).saveTripMeterExtraData("Location updates started", service.timestamp());
	}
}
