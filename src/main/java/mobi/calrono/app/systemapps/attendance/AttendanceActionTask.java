/*
 * Performs a login or logout attendance action on a background thread, then updates the screen
 * from the result. The background step may first build a tracking action. It then builds and
 * caches the attendance record and swaps geofences. When check-in is enabled it saves a start or
 * stop tracking event, then records device state and returns a pending-actions payload. The UI
 * step treats a null payload, or one with an "error" key, as failure. Otherwise it updates the
 * geofence flag and map marker, stores the pending actions and sends broadcasts and tracking data.
 * firstLoad is false while the task runs and is set again at the end.
 */
package mobi.calrono.app.systemapps.attendance;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.List;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.appsv2.TrackingHelper;

import org.json.JSONObject;

class AttendanceActionTask extends AsyncTask<Void, Void, JSONObject> {

    final ActionPanelController panel;
    /**
     * Holds the tracking action built for login or logout; it stays null for any other action
     * name, and onPostExecute sends tracking data only when it is set.
     */
    JSONObject response = null;
    List<String> pendingIds = null;
    final AttendanceMainActivity activity;
    final String actionName;
    final Location location;

    AttendanceActionTask(AttendanceMainActivity activity, String actionName, Location location, ActionPanelController panel) {
        this.activity = activity;
        this.actionName = actionName;
        this.location = location;
        this.panel = panel;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        Log.v("Thread testing", "Attendance action handler doInBackground" + this.actionName);

        // Only login and logout build a tracking action; an error response ends the task here and
        // becomes the payload, so onPostExecute takes the failure path and toasts its "error"
        // text.
        if (this.actionName.equals("login") || this.actionName.equals("logout")) {
            this.response = this.activity.buildTrackingAction(actionName, this.activity.getApplicationContext(), this.location, this.activity.getAccountId());
            if (this.response != null && this.response.has("error")) return this.response;
        }

        // Create payload for login/logout record
        final Date currentTime = new Date();
        JSONObject record = this.activity.buildAttendanceAction(this.actionName, currentTime);

        // Add record to cache
        long success = this.activity.database.saveAttendanceAction(record, this.activity.getAccountId(), false);
        // saveAttendanceAction reports failure with a negative return value; zero or more counts
        // as success.
        boolean hasFailure = success < 0;

        if (hasFailure) return this.activity.buildErrorAction(this.response);

        String trackingEvent;
        trackingEvent = "startAtt";
        // A logout removes the login's attendance geofence. A login stamps geofenceKey with the
        // action time and registers an attendance geofence at the location.
        if (this.actionName.equals("logout")) {
            trackingEvent = "stopAtt";
            this.activity.registerGeofence();
        } else {
            this.activity.geofenceKey = AppHelper.formatDate(currentTime, "yyyy-MM-dd HH:mm:ss");
            this.activity.registerAttendanceGeofence(this.location);
        }

        // The tracking event gets its own timestamp, taken after the geofence work, so it can be
        // slightly later than the record's currentTime.
        final Date time = new Date();

        // Save Tracking Events (START / STOP)
        if (this.activity.checkinEnabled) {
            TrackingHelper.saveEvent(this.activity.getApplicationContext(), trackingEvent, "", this.location, time, this.activity.locationJson.optString("address"), this.activity.getAccountId());
        }

        // Record DeviceState
        this.activity.recordDeviceState();

        // onPostExecute reads this payload's "pendingActions" array and hands it to
        // AttendanceHelper.storeAttendanceDetails.
        return this.activity.buildPendingPayload(record);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // While firstLoad is false, the panels' readiness checks fail and their swipe controls get
        // a touch blocker, until onPostExecute sets it back.
        this.activity.firstLoad = false;
        Log.v("Thread testing", "Attendance action handler onPreExecute" + this.actionName);
    }

    @Override
    protected void onPostExecute(JSONObject pendingPayload) {
        super.onPostExecute(pendingPayload);

        // Failure path: it logs a custom Answers event, toasts a message and re-shows the panel.
        if (pendingPayload == null || pendingPayload.has("error")) {
            Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("Attendance action failed"));
            String error;
            if (pendingPayload != null) {
                error = pendingPayload.optString("error");
            } else {
                // A null payload carries no message of its own, so the generic failure string is
                // shown instead.
                error = this.activity.getString(R.string.attnd_action_failed);
            }

            Toast.makeText(this.activity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            // Re-showing the controller that started the action puts its slider back at the
            // resting offset so the swipe can be tried again.
            panel.show();
        } else {
            // A local panel shadows the field here and may be null.
            SwipeActionRow panel = this.panel.getPanelForAction(this.actionName);

            if (this.actionName.equals("logout")) {
                this.activity.geofenceEnabled = false;
                if (this.activity.checkinEnabled) {
                    this.activity.checkedIn = false;

                    // reset last checkin name
                    this.activity.lastCheckinView.setText("");
                    // Needs activity.lastLocation to be set whenever check-in is enabled; after
                    // logout the marker is redrawn there with the plain location icon.
                    LatLng currentLocation = new LatLng(this.activity.lastLocation.getLatitude(), this.activity.lastLocation.getLongitude());
                    this.activity.addMarker(currentLocation, this.activity.getString(R.string.you_are_here), R.drawable.location_marker_vector, true);

                    TrackingHelper.sendCheckIns(this.activity.getApplicationContext(), this.activity.getAccountId());
                }

            } else {
                // Any action other than logout counts as a login here: geofencing is flagged on
                // and, with check-in enabled, the marker uses the check-in icon.
                this.activity.geofenceEnabled = true;
                if (this.activity.checkinEnabled) {
                    LatLng currentLocation = new LatLng(this.activity.lastLocation.getLatitude(), this.activity.lastLocation.getLongitude());
                    this.activity.addMarker(currentLocation, this.activity.getString(R.string.you_are_here), R.drawable.checkin_vector, true);
                }
            }
            // The row is null when no panel matches the action name, and then the hide/show pair
            // and the broadcast below are both skipped.
            if (panel != null) {
                panel.hide();
                panel.show();
            }
            // optJSONArray yields null when the payload has no "pendingActions" array, and that
            // null is passed on.
            AttendanceHelper.storeAttendanceDetails(this.activity.getApplicationContext(), pendingPayload.optJSONArray("pendingActions"), this.activity.getAccountId(), this.activity.getUserId(), null);
            if (panel != null) {
                panel.sendActionBroadcast(this.activity.getApplicationContext(), this.activity.getAccountId(), this.actionName);
            }

            // Tracking data is only handled and sent when a tracking action was built, that is for
            // login or logout without an error, since an error returns early.
            if (response != null) {
                TrackingHelper.handleTrackingEvent(this.activity.getApplicationContext(), this.response, this.activity.getAccountId());
                // Send Tracking Points
                TrackingHelper.sendTrackingPoints(this.activity.getApplicationContext(), this.activity.getAccountId());
                // Send Visit Records
                TrackingHelper.sendVisitLocations(this.activity.getApplicationContext(), this.activity.getAccountId());
            }
        }
        // Restored on both the success and the failure path.
        this.activity.firstLoad = true;
        // After a stop-page action, the start page's restricted text and touch handling are worked
        // out again, now that firstLoad is true.
        if (this.panel instanceof StopPageController) {
            this.activity.startPageController.refreshState();
        }
    }
}
