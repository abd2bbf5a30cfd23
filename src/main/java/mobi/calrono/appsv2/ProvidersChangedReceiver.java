package mobi.calrono.appsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Location was switched on or off; the tracking service checks whether it can still track.
 */
class ProvidersChangedReceiver extends BroadcastReceiver {
    final TrackingService service;

    ProvidersChangedReceiver(TrackingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.checkLocationEnabled();
    }
}
