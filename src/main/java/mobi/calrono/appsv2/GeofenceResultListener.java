package mobi.calrono.appsv2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.geofence.GeofenceErrors;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;

import org.joda.time.DateTime;

class GeofenceResultListener implements OnCompleteListener<Void> {
    final TrackingService service;

    GeofenceResultListener(TrackingService service) {
        this.service = service;
    }

    @Override
    public void onComplete(Task<Void> task) {
        String errorMessage;
        // The success toast uses service.context; the failure toast passes the service itself.
        if (task.isSuccessful()) {
            AppUtils.showDebugToast(service.context, service.context.getString(R.string.geofences_added));
        } else {
            errorMessage = GeofenceErrors.getErrorMessage(service.context, task.getException());
            AppUtils.showDebugToast(service, errorMessage);
        }
        // A report is sent for both outcomes. The timestamp is reformatted from the ISO pattern to
        // "yyyy-MM-dd HH:mm:ss". Speed and distance are fixed at 0.
        TrackingHelper.sendIfSandbox(service.context, service.accountId, (task.isSuccessful() ? "Success" : "Failure"), null, "Geofence adding", AppHelper.reformatDate(new DateTime().toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss"), false, AppHelper.buildJsonObject("speed", 0, "distance", 0), 0);
    }
}
