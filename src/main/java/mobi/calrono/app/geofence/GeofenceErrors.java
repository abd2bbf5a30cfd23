/*
 * Turns geofencing failures into readable strings from the given context's resources. The
 * exception overload unwraps an ApiException's status code and hands it to the code overload,
 * which maps three geofence status codes to their own messages.
 */
package mobi.calrono.app.geofence;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.GeofenceStatusCodes;

import mobi.calrono.app.svasa.R;

/**
 * Readable messages for the geofencing API's error codes (from a GeofencingEvent or a failed
 * geofencing task).
 */
public class GeofenceErrors {

    public static String getErrorMessage(Context context, Exception e) {
        // A null exception, or any type other than ApiException, skips the code lookup and gets
        // the unknown-error message.
        if (e instanceof ApiException) {
            return getErrorMessage(context, ((ApiException) e).getStatusCode());
        }
        return context.getString(R.string.geofence_unknown_error);
    }

    /**
     * Codes outside the three cases below fall to the unknown-error string.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return context.getString(R.string.geofence_not_available);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return context.getString(R.string.geofence_too_many_geofences);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return context.getString(R.string.geofence_too_many_pending_intents);
            default:
                return context.getString(R.string.geofence_unknown_error);
        }
    }
}
