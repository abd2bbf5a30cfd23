/*
 * Forwards activity names carried in handler messages to the tracking service.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ActivityMessageHandler implements Handler.Callback {
    final TrackingService trackingService;

    ActivityMessageHandler(TrackingService trackingService) {
        this.trackingService = trackingService;
    }

    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String activity = bundle.getString("activity");
        // Messages whose data bundle has no "activity" string are ignored.
        if (activity != null) {
            this.trackingService.handleActivityChange(activity);
        }
        // Returning false reports the message as unhandled, so the Handler's own handleMessage
        // still runs afterwards.
        return false;
    }
}
