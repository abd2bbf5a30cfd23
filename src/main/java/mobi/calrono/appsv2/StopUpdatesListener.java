package mobi.calrono.appsv2;

import c.f.a.b.j.e_2;
import c.f.a.b.j.k_2;

import mobi.calrono.app.database.DatabaseHelper;

class StopUpdatesListener implements e_2<Void> {

    final TrackingService service;

    StopUpdatesListener(TrackingService trackingService) {
        service = trackingService;

    }

    /**
     * Logs a trip-meter entry whenever the stop task completes, whether or not it succeeded.
     */
    @Override
    public void onComplete(k_2<Void> task) {
        DatabaseHelper.getInstance(service.context).saveTripMeterExtraData("Location updates stopped", service.timestamp());

    }
}
