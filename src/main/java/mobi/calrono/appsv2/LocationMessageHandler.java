/*
 * Takes the LocationResult stored under "locationRequest" in a message's data bundle and passes
 * its last location to the tracking service. Messages without one are ignored.
 */
package mobi.calrono.appsv2;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.location.LocationResult;

class LocationMessageHandler implements Handler.Callback {
    final TrackingService service;

    LocationMessageHandler(TrackingService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        LocationResult result = msg.getData().getParcelable("locationRequest");
        if (result != null) {
            this.service.handleLocationChanged(result.getLastLocation());
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
