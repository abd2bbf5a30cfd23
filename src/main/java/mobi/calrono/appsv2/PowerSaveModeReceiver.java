package mobi.calrono.appsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * The device's power save mode changed; the tracking service notes it on its own thread.
 */
class PowerSaveModeReceiver extends BroadcastReceiver {
    final TrackingService service;

    PowerSaveModeReceiver(TrackingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service.powerSaveHandler != null) {
            service.powerSaveHandler.sendMessage(new Message());
        }
    }
}
