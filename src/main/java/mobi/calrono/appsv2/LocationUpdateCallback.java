/*
 * Passes each batch of location results from Play services to the TrackingService's handler. The
 * result is wrapped as a Parcelable in a Message bundle under the key "locationRequest", so the
 * service processes it on the handler's thread.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.os.Message;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationUpdateCallback extends LocationCallback {

    final TrackingService service;

    LocationUpdateCallback(TrackingService trackingService) {
        super();
        service = trackingService;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);

        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putParcelable("locationRequest", locationResult);
        message.setData(bundle);
        // The handler must already exist when the first result arrives, or this line throws
        // NullPointerException.
        service.locationMessageHandler.sendMessage(message);
    }
}
