/*
 * On a geofence-exit broadcast, shows a debug toast and posts an empty Message to
 * TrackingService's geofenceMessageHandler, which does the handling on that handler's thread.
 */
package mobi.calrono.appsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import mobi.calrono.app.util.AppUtils;

class GeofenceExitReceiver extends BroadcastReceiver {

    final TrackingService service;

    GeofenceExitReceiver(TrackingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.showDebugToast(service.context, "Geofence exit triggered");
        // The message carries no what or data; its arrival alone is the signal.
        Message msg = new Message();
        service.geofenceMessageHandler.sendMessage(msg);
    }
}
