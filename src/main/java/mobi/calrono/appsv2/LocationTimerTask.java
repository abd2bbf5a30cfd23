/*
 * Timer job that marks the tracking service as running and, once an account is known, uploads
 * visit locations, plus tracking points only after tracking has started.
 */
package mobi.calrono.appsv2;

import java.util.TimerTask;

class LocationTimerTask extends TimerTask {

    final TrackingService service;

    LocationTimerTask(TrackingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.isTracking = true;
        // Without an account id nothing is sent, but isTracking is still set.
        if(service.accountId != null) {
            if(service.isTrackingStarted)
                TrackingHelper.sendTrackingPoints(service.context, service.accountId);
            TrackingHelper.sendVisitLocations(service.context, service.accountId);
        }
    }
}
