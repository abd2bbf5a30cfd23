/*
 * A Timer task that stops the given LocationTracker's location updates when it fires, bounding how
 * long tracking runs.
 */
package mobi.calrono.appsv2;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask {

    final LocationTracker target;

    LocationTimeoutTask(LocationTracker tracker) {
        super();
        target = tracker;
    }

    @Override
    public void run() {
        // Runs on the Timer's own thread, not the main thread.
        target.stopLocationUpdates();
    }
}
