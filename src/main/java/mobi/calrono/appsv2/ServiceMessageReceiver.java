/*
 * Turns any broadcast it receives into an empty Message on TrackingService's stopMessageHandler.
 * The intent's contents are not read.
 */
package mobi.calrono.appsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class ServiceMessageReceiver extends BroadcastReceiver {

    final TrackingService service;

    ServiceMessageReceiver(TrackingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Message msg = new Message();
        service.stopMessageHandler.sendMessage(msg);
    }
}
