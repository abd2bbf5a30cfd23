/*
 * Records that location tracking stopped when the task that removes location updates finishes. It
 * writes the text "Location updates stopped" with the service's timestamp into the trip meter
 * extra data.
 */
package mobi.calrono.appsv2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import mobi.calrono.app.database.DatabaseHelper;

class StopUpdatesListener implements OnCompleteListener<Void> {

    final TrackingService service;

    StopUpdatesListener(TrackingService trackingService) {
        service = trackingService;

    }

    @Override
    public void onComplete(Task<Void> task) {
        // onComplete runs on success and on failure alike, so the note is saved even if removing
        // the updates failed.
        DatabaseHelper.getInstance(service.context).saveTripMeterExtraData("Location updates stopped", service.timestamp());

    }
}
