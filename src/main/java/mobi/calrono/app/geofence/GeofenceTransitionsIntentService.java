/*
 * Handles geofence transitions delivered through the PendingIntent that GeofenceManager registers.
 * Events from the attendance or check-in sources are only saved as entry or exit events. For any
 * other source, the first triggering geofence is reported and stored as a visit; on exit it is
 * removed and visit locations are sent, and then tracking is restarted or a broadcast is sent. A
 * missing event, or one with an error, ends the handling, and an error is logged.
 */
package mobi.calrono.app.geofence;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.appsv2.TrackingHelper;

import org.json.JSONObject;

public class GeofenceTransitionsIntentService extends IntentService {
    public GeofenceTransitionsIntentService() {
        super("GeofenceTransitionsIS");
    }

    private void logEvent(int transition, GeofencingEvent event, String trackingType, final String accountId) {
        // Transition 1 is GEOFENCE_TRANSITION_ENTER; every other value, including dwell, is logged
        // as an exit.
        String logEvent = transition == 1 ? "geofenceEntry" : "geofenceExit";
        TrackingHelper.saveEvent(this.getApplicationContext(), trackingType, logEvent, event.getTriggeringLocation(), new Date(), "NA", accountId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);

        if (event == null)
            return;

        if (event.hasError()) {
            Log.e("GeofenceTransitionsIS", GeofenceErrors.getErrorMessage(this, event.getErrorCode()));
            return;
        }

        final int transition = event.getGeofenceTransition();
        // These are the extras that createPendingIntent attached, so they reflect the most recent
        // registration.
        final String accountId = intent.getStringExtra("accountId");
        String trackingType = intent.getStringExtra("trackingType");
        String source = intent.getStringExtra("source");
        List<Geofence> triggeringGeofences = event.getTriggeringGeofences();
        // When several geofences fire together, only the first one is used.
        Geofence geofence = triggeringGeofences.get(0);

        switch (source) {
            case "startAttendance":
                logEvent(transition, event, "attendance", accountId);
                break;
            case "checkIn":
                logEvent(transition, event, "check", accountId);
                break;
            default:
                sendTransitionData(transition, event, trackingType, geofence.getRequestId(), accountId);
                break;
        }
    }

    private void sendTransitionData(int transition, GeofencingEvent event, String trackingType, String requestId, final String accountId) {
        // Sends the transition, with the triggering location and the current time, through
        // sendIfSandbox.
        TrackingHelper.sendIfSandbox(
                this,
                accountId,
                transition == 1 ? "Enter" : "Exit",
                event.getTriggeringLocation(),
                "Geofence Triggered",
                AppHelper.formatCurrentDate("yyyy-MM-dd HH:mm:ss"),
                false, AppHelper.buildJsonObject("speed", 0, "distance", 0), 0);

        // Entry builds an INSERT record and any other transition an UPDATE record, flagged with
        // whether the network is available. The record is then stored as a visit for the account.
        JSONObject geofenceData = TrackingHelper.buildGeoFenceData(
                trackingType,
                "arrival_time",
                event.getTriggeringLocation(),
                requestId,
                transition == 1 ? "INSERT" : "UPDATE",
                NetworkUtils.isNetworkAvailable(getApplicationContext()),
                getApplicationContext()
        );

        DatabaseHelper.getInstance(this).insertVisit(geofenceData, accountId);

        //If event exit remove geofence and send locations
        if (transition == 2) {
            // Only transition 2, GEOFENCE_TRANSITION_EXIT, removes this geofence, so a dwell event
            // leaves it registered.
            List<String> geofenceIds = Collections.singletonList(requestId);
            TrackingHelper.removeGeofences(getApplicationContext(), geofenceIds, accountId);
            TrackingHelper.sendVisitLocations(getApplicationContext(), accountId);
        }

        // Either restart the tracking service from the account's stored prefs or, when
        // auto-tracking is off, broadcast "mobi.calrono.geofence_triggered" instead.
        if (TrackingHelper.shouldAutoTrack(accountId, this)) {
            TrackingHelper.startTrackingService(this, TrackingHelper.prefsToJson(TrackingHelper.getTrackingPrefs(accountId, this)), "GeofenceTransitionsIS");
        } else {
            sendBroadcast(new Intent().setAction("mobi.calrono.geofence_triggered"));
        }
    }
}
