package mobi.calrono.appsv2;

import android.os.Handler;
import android.os.Message;

/**
 * Logs the battery state whenever the power save mode changed.
 */
class PowerSaveCallback implements Handler.Callback {
    final TrackingService service;

    PowerSaveCallback(TrackingService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message message) {
        service.logBatteryLevel();
        return false;
    }
}
