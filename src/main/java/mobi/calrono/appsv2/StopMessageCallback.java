/*
 * Any message given to this handler callback stops tracking; returning false lets the Handler
 * still run its own handleMessage.
 */
package mobi.calrono.appsv2;

import android.os.Handler;
import android.os.Message;

/**
 * A stop message ends the tracking.
 */
class StopMessageCallback implements Handler.Callback {
    final TrackingService service;

    StopMessageCallback(TrackingService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message message) {
        service.stopTracking();
        return false;
    }
}
