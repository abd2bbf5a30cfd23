package mobi.calrono.appsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TrackingReceiver extends BroadcastReceiver {
    private final TrackingService service;

    TrackingReceiver(TrackingService service) {
        this.service = service;
    }

    /**
     * Any broadcast delivered here stops tracking. The intent's action and extras are not read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        service.stopTracking();
    }
}
