/*
 * Reacts to a failed geofence removal by showing a debug toast that names the source and by
 * sending a "Failure" tracking event through TrackingHelper.sendIfSandbox.
 */
package mobi.calrono.app.geofence;

import com.google.android.gms.tasks.OnFailureListener;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.appsv2.TrackingHelper;

import org.joda.time.DateTime;

class GeofenceRemovalFailureListener implements OnFailureListener {
    final GeofenceManager manager;
    final String source;
    final String accountId;

    GeofenceRemovalFailureListener(GeofenceManager manager, String source, String accountId) {
        this.manager = manager;
        this.source = source;
        this.accountId = accountId;
    }

    @Override
    public void onFailure(Exception e) {
        AppUtils.showDebugToast(this.manager.context, "Failed to remove Geofences: " + source);
        // The timestamp is the current time written with a Joda pattern and then reformatted to
        // "yyyy-MM-dd HH:mm:ss". Speed and distance are sent as zero, and no location is attached.
        TrackingHelper.sendIfSandbox(
                this.manager.context,
                accountId,
                "Failure",
                null,
                "Geofence removal",
                AppHelper.reformatDate(new DateTime().toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss"),
                false,
                AppHelper.buildJsonObject("speed", 0, "distance", 0), 0);
    }
}
