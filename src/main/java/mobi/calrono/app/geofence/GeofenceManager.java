/*
 * Collects circular geofences with addGeofence, then registers them all in one request whose
 * trigger intent starts GeofenceTransitionsIntentService with the account, tracking type and
 * source as extras. Removal goes by request id. Its outcome is handled by
 * GeofenceRemovalSuccessListener, which empties the collected list, or by
 * GeofenceRemovalFailureListener. Registration does not clear the list, so until a removal
 * succeeds, each registerGeofences call submits the earlier geofences again along with the new
 * ones.
 */
package mobi.calrono.app.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.util.AppUtils;

public class GeofenceManager {
    Context context;
    ArrayList<Geofence> requests;
    private OnCompleteListener<Void> completionListener;
    private GeofencingClient client;

    public GeofenceManager(Context context, OnCompleteListener<Void> completionListener) {
        this.context = context;
        this.requests = new ArrayList<>();
        this.completionListener = completionListener;
        this.client = LocationServices.getGeofencingClient(context);
    }

    private PendingIntent createPendingIntent(String accountId, String trackingType, String source) {
        Intent intent = new Intent(this.context, GeofenceTransitionsIntentService.class);
        intent.putExtra("accountId", accountId);
        intent.putExtra("trackingType", trackingType);
        intent.putExtra("source", source);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same PendingIntent
        // with its extras replaced. All registered geofences therefore report with the extras of
        // the latest registration.
        return PendingIntent.getService(this.context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Radius is in metres and expiration in milliseconds; transitionType is a bitmask of Geofence
     * transition constants.
     */
    public void addGeofence(String requestId, double latitude, double longitude, float radius, long expirationDuration, int transitionType) {
        Geofence.Builder builder = new Geofence.Builder();
        builder.setRequestId(requestId);
        builder.setCircularRegion(latitude, longitude, radius);
        builder.setExpirationDuration(expirationDuration);
        builder.setTransitionTypes(transitionType);
        this.requests.add(builder.build());
    }

    public void registerGeofences(String accountId, String trackingType, String source) {
        // Without fine location permission, or with nothing collected, it returns without
        // registering anything or notifying the listener.
        if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (this.requests.isEmpty())
            return;

        client.addGeofences(this.buildRequest(), createPendingIntent(accountId, trackingType, source)).addOnCompleteListener(this.completionListener);
        // The toast appears as soon as the request is submitted; only completionListener learns
        // whether it succeeded.
        AppUtils.showDebugToast(this.context, "Geofences are successfully added");
    }

    public void removeGeofences(List<String> requestIds, String source, String accountId) {
        client.removeGeofences(requestIds)
                .addOnSuccessListener(new GeofenceRemovalSuccessListener(this, requestIds, source, accountId))
                .addOnFailureListener(new GeofenceRemovalFailureListener(this, source, accountId));
    }

    private GeofencingRequest buildRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.addGeofences(this.requests);
        return builder.build();
    }
}
