/*
 * Handles a message that marks the start of a stop for TrackingService. It writes the stopped
 * state into the service's shared fields and persists it with saveStrings. It stores a
 * stop.started record, restarts location polling and sets activity recognition to a fixed
 * interval. The message carries the fix under "location" and the trigger under "source". Any
 * exception is written to the trip meter extra data instead of being thrown to the caller.
 */
package mobi.calrono.appsv2;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;

import org.joda.time.DateTime;
import org.json.JSONObject;

class StopDotHandler implements Handler.Callback {
    final TrackingService service;

    StopDotHandler(TrackingService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message message) {
        try {
            // The poller is restarted first, with 120000 as its argument, before any other state
            // changes.
            service.locationPoller.restart(120000L);

            Location location = message.getData().getParcelable("location");
            String from = message.getData().getString("source");

            service.oldActivity = "stationary";
            service.lastLocation = location;

            if (location != null) {
                // prevTime is set one minute after the fix time; joda DateTime takes epoch
                // milliseconds. For example, a fix at 10:00:00 gives 10:01:00. Without a fix it is
                // set one minute before now, and a sandbox note records the null location.
                service.prevTime = new DateTime(location.getTime() + 60000);
            } else {
                service.prevTime = new DateTime().minus(60000);
                TrackingHelper.sendIfSandbox(service.context, service.accountId,
                        "Location is null in dot handler", null, "stationary",
                        AppHelper.formatDateTime(service.prevTime, "yyyy-MM-dd HH:mm:ss"), true,
                        AppHelper.buildJsonObject("speed", 0, "distance", 0),
                        service.locationRequestInterval);
            }


            // event and lastValidEvent both become stop.started, and stopDetected is set for the
            // rest of the service to read.
            service.event = "stop.started";
            service.lastValidEvent = "stop.started";
            service.stopDetected = true;

            if (location != null) {
                service.handleLocationChanged(location);
                // The stop gets a fence; leaving it stores the visit (GeofenceTransitionsIntentService).
                service.addGeofence(location);
            }

            service.saveStrings("event", service.event);

            JSONObject currentData = TrackingHelper.buildTrackingData(location,
                    "stop.started", NetworkUtils.getNetworkType(service.context),
                    "stationary", service.trackingType, null, true, service.context);

            // The record is stored under its own temp_id, so later updates can find it.
            TrackingHelper.storeRecord(currentData, currentData.optString("temp_id"),
                    service.context, service.accountId);

            //reset location and activity interval
            service.stopLocationPolling();
            service.handleActivityChange("stationary");
            service.startLocationPolling();

            service.activityRequestInterval = 120;
            service.startActivityRecognition(service.activityRequestInterval);
            TrackingHelper.sendIfSandbox(service.context, service.accountId,
                    "From " + from, location, "stationary",
                    AppHelper.formatDateTime(service.prevTime, "yyyy-MM-dd HH:mm:ss"), true,
                    AppHelper.buildJsonObject("speed", 0, "distance", 0),
                    service.locationRequestInterval);

            // prev_time, prev_location and event are saved together. A null fix is also passed
            // through locationToJson here.
            service.saveStrings("prev_time", service.prevTime.toString(), "prev_location",
                    TrackingHelper.locationToJson(location).toString(), "event", service.event);

        } catch (Exception e) {
            DatabaseHelper.getInstance(service.context).saveTripMeterExtraData("Stop dot handler exception - " +
                    e.getMessage(), service.timestamp());
            e.printStackTrace();
        }

        // Returning false tells the Handler the message was not fully handled, so the Handler's
        // own handleMessage also runs.
        return false;
    }
}
