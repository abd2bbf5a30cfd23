/*
 * Forwards each activity-change broadcast to the tracking service as a message on its
 * activityMessageHandler, carrying the activity name in the message's data bundle.
 */
package mobi.calrono.appsv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

class ActivityChangeReceiver extends BroadcastReceiver {
    final TrackingService service;

    ActivityChangeReceiver(TrackingService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("calrono", "TrackingService.mActivityChangeReceiver.onReceive");
        // A broadcast without an activity extra is dropped.
        if (intent == null || intent.getStringExtra("activity") == null)
            return;

        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("activity", intent.getStringExtra("activity"));
        msg.setData(bundle);
        // The handler handles the message on its own looper, after onReceive returns.
        service.activityMessageHandler.sendMessage(msg);
    }
}
