package mobi.calrono.appsv2;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callback that runs the {@link TrackingService}'s location-enabled
 * check whenever the handler delivers a message.
 *
 * @see TrackingService#checkLocationEnabled()
 */
class TrackingHandlerCallback implements Handler.Callback {

    private final TrackingService service;

    /**
     * @param service the {@link TrackingService} instance that owns the handler
     */
    TrackingHandlerCallback(TrackingService service) {
        this.service = service;
    }

    /**
     * Forwards handler messages to {@link TrackingService#checkLocationEnabled()}.
     *
     * @param msg (unused) the delivered message
     * @return always {@code false}
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler also run its own handleMessage after the check.
        this.service.checkLocationEnabled();
        return false;
    }
}
