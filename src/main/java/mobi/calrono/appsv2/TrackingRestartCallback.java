package mobi.calrono.appsv2;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;

/**
 * Handler callback that restarts location polling after the stationary
 * state ends.
 *
 * <p>It clears the stationary flags, removes the stationary geofence,
 * restarts location polling and resets the activity-request interval to
 * {@code 10}.
 */
class TrackingRestartCallback implements Handler.Callback {

    private final TrackingService service;

    /**
     * @param service the live {@link TrackingService}
     */
    TrackingRestartCallback(TrackingService service) {
        this.service = service;
    }

    /**
     * Performs the cleanup and restarts both the location and activity loops.
     *
     * @param msg (unused) the delivered message
     * @return always {@code false}
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The stationary flags are cleared and the geofence removed before polling restarts.
        this.service.stationaryTimerStarted = false;
        this.service.stopDetected = false;
        // The id "stationaryGeofence" must match the id the geofence was added with.
        this.service.geofenceManager.removeGeofences(Collections.singletonList("stationaryGeofence"), "geofenceTriggeredReceiver", this.service.accountId);
        this.service.changeIntervalsAndDurationNew(this.service.newActivity);
        this.service.startLocationPolling();
        // The interval is stored on the service first and then passed on, so both hold 10.
        this.service.activityRequestInterval = 10;
        this.service.startActivityRecognition(this.service.activityRequestInterval);
        // Returning false lets the Handler run its own handleMessage too.
        return false;
    }
}
