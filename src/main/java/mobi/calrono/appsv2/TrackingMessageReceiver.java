package mobi.calrono.appsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class TrackingMessageReceiver extends BroadcastReceiver {
    private final TrackingService service;

    TrackingMessageReceiver(TrackingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Posts an empty Message, what = 0. The handler runs it on its own looper, not inside
        // onReceive.
        service.powerSaveHandler.sendMessage(new Message());
    }
}
