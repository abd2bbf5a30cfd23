/*
 * Runs when the stationary timer fires. It moves the tracking service to a 120000 ms polling
 * interval and an activity recognition interval of 120. Unless a stop is already recorded, it then
 * records one: it stores a stop.started record, updates the shared service state and adds a
 * geofence. It then restarts polling with the stationary intervals and persists the previous time,
 * location and event.
 */
package mobi.calrono.appsv2;

import android.location.Location;
import android.util.Log;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.util.AppUtils;

import org.joda.time.DateTime;
import org.json.JSONObject;

class StationaryTimeoutRunnable implements Runnable {

    final TrackingService service;
    final Location location;
    final String reason;
    final JSONObject payload;

    StationaryTimeoutRunnable(TrackingService trackingService, Location location, String reason, JSONObject payload) {
        this.service = trackingService;
        this.location = location;
        this.reason = reason;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The interval change happens on every run, even when a stop was already detected.
        this.service.locationPoller.setInterval(120000L);
        this.service.activityRequestInterval = 120;
        this.service.startActivityRecognition(this.service.activityRequestInterval);
        this.service.checkHandlerFailed(this.location);
        // stopDetected keeps the same stop from being recorded twice; it is set true just below.
        if (!this.service.stopDetected) {
            Log.d("calrono", "TrackingService.stationaryTimerHandler triggered");
            JSONObject buildTrackingData = TrackingHelper.buildTrackingData(this.location, "stop.started", NetworkUtils.getNetworkType(this.service.context), this.reason, this.service.trackingType, null, true, this.service.context);
            this.service.stopDetected = true;
            this.service.stationaryTimerStarted = false;
            this.service.oldActivity = "stationary";
            this.service.lastLocation = this.location;
            // The previous time is the fix's own timestamp plus 60000 ms, not the current time.
            // Example: a fix taken at time t gives t plus one minute.
            this.service.prevTime = new DateTime(this.location.getTime() + 60000L);
            this.service.event = "stop.started";
            this.service.lastValidEvent = "stop.started";
            TrackingHelper.storeRecord(buildTrackingData, buildTrackingData.optString("temp_id"), this.service.context, this.service.accountId);
            // The stop gets a fence; leaving it stores the visit (GeofenceTransitionsIntentService).
            this.service.addGeofence(this.location);
            // Polling is stopped before the intervals change and started after, so the restart
            // uses the intervals chosen for stationary.
            this.service.stopLocationPolling();
            this.service.changeIntervalsAndDurationNew(this.service.oldActivity);
            this.service.startLocationPolling();
            TrackingHelper.sendIfSandbox(this.service.context, this.service.accountId, "stationary activity detected", this.location, this.reason, AppHelper.formatDateTime(this.service.prevTime, "yyyy-MM-dd HH:mm:ss"), true, this.payload, this.service.locationRequestInterval);
            // Saved as alternating key and value pairs.
            this.service.saveStrings(new Object[]{"prev_time", this.service.prevTime.toString(), "prev_location", TrackingHelper.locationToJson(this.location).toString(), "event", this.service.event});
        }
        // The toast shows whether or not a stop was recorded.
        AppUtils.showDebugToast(this.service, "stationary sendPointsToServerTimer COMPLETED!!");
    }
}
