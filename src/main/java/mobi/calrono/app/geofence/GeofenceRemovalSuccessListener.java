/*
 * Reacts to a successful geofence removal: it clears the manager's collected geofences, shows a
 * debug toast and sends a "Success" tracking event that lists the removed ids.
 */
package mobi.calrono.app.geofence;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.appsv2.TrackingHelper;

import org.joda.time.DateTime;

class GeofenceRemovalSuccessListener implements OnSuccessListener<Void> {
    final GeofenceManager manager;
    final String source;
    final String accountId;
    final List geofenceIds;

    GeofenceRemovalSuccessListener(GeofenceManager manager, List geofenceIds, String source, String accountId) {
        this.manager = manager;
        this.geofenceIds = geofenceIds;
        this.source = source;
        this.accountId = accountId;
    }

    @Override
    public void onSuccess(Void params) {

        String concatGeofenceId = "";
        // Ids are listed only when there are fewer than 10. ["a","b"] gives "Geofence removal -
        // a,b", while 10 or more ids give "Geofence removal - " with no ids appended.
        if (this.geofenceIds != null && this.geofenceIds.size() < 10) {
            concatGeofenceId = TextUtils.join(",", this.geofenceIds);
        }

        // The whole list is cleared, not just the removed ids, so the next registerGeofences
        // starts from whatever is added afterwards.
        this.manager.requests.clear();
        AppUtils.showDebugToast(this.manager.context, "Geofences are successfully removed source: " + source);
        TrackingHelper.sendIfSandbox(
                this.manager.context,
                accountId,
                "Success",
                null,
                "Geofence removal - " + concatGeofenceId,
                AppHelper.reformatDate(new DateTime().toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss"),
                false,
                AppHelper.buildJsonObject("speed", 0, "distance", 0), 0);
    }
}
