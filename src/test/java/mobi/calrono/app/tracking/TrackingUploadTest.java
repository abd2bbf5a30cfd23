package mobi.calrono.app.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceTestBase;
import mobi.calrono.appsv2.ActivityRecognitionService;
import mobi.calrono.appsv2.TrackingHelper;
import mobi.calrono.appsv2.TrackingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Job: background tracking of a trip. While the tracking service runs, a fix of the moving device
 * is kept as a point and the service's poll sends it to
 * tracking/store-users-location-data, where it is stored.
 */
public class TrackingUploadTest extends AttendanceTestBase {

    /** The user's points the app sent (the seed's left out). */
    List<JSONObject> sent() {
        List<JSONObject> found = new ArrayList<>();
        synchronized (server.store()) {
            for (JSONObject point : server.store().findAll("trackingPoints", "userId", "user-ben-nw")) {
                if (!point.optString("temp_id").startsWith("seed")) {
                    found.add(point);
                }
            }
        }
        return found;
    }

    @Test
    public void fixWhileTrackingIsUploadedByTheServicePoll() throws Exception {
        String accountId = signIn("user-ben-nw");
        // A trip is on, and its start started the service (TripMeterFragment.startTrackingService).
        TrackingHelper.saveTrackingDetails(accountId, context(), true, "16-12-2026 09:00:00", "trip_meter");
        Intent start = new Intent(context(), TrackingService.class).putExtra("accountId", accountId)
                .putExtra("trackingType", "trip_meter").putExtra("source", "trip_meter");
        TrackingService service = Robolectric.buildService(TrackingService.class, start).create().startCommand(0, 1).get();

        // Activity recognition reports driving, then the GPS a fix.
        Intent recognised = new Intent(context(), ActivityRecognitionService.class).putExtra("accountId", accountId)
                .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                        new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.IN_VEHICLE, 90), System.currentTimeMillis(), android.os.SystemClock.elapsedRealtime() + 1));
        Robolectric.buildService(ActivityRecognitionService.class, recognised).create().startCommand(0, 1);
        waitFor("the point kept on the device", () -> {
            locate(12.9716, 77.5946);
            return DatabaseHelper.getInstance(context()).getContinuousTrackingOffline(accountId).length() > 0;
        });

        // The service's five-minute poll (its Timer runs on the wall clock: its task is run now).
        java.lang.reflect.Field poll = TrackingService.class.getDeclaredField("pollTask");
        poll.setAccessible(true);
        ((TimerTask) poll.get(service)).run();
        waitFor("the point on the server", () -> sent().size() == 1);
        JSONObject point = sent().get(0);
        // The first move after the start ends the stop the service starts in.
        assertEquals("stop.ended", point.optString("event"));
        assertEquals("automotive", point.optString("activity"));
        assertEquals("trip_meter", point.optString("trackingType"));
        assertEquals(77.5946, point.optJSONObject("location").optJSONArray("coordinates").optDouble(0), 1e-9);
        waitFor("the sent point off the device", () -> DatabaseHelper.getInstance(context())
                .getContinuousTrackingOffline(accountId).length() == 0);

        // The trip's end stops the service (and its poll).
        context().sendBroadcast(new Intent().setAction("mobi.calrono.stop_tracking_service"));
        waitFor("the service stopped", () -> shadowOf(service).isStoppedBySelf());
    }

    /** A second fix where the device stands still ends no stop: only the drive away ends it. */
    @Test
    public void standingStillEndsNoStop() {
        String accountId = signIn("user-ben-nw");
        TrackingHelper.saveTrackingDetails(accountId, context(), true, "16-12-2026 09:00:00", "trip_meter");
        Intent start = new Intent(context(), TrackingService.class).putExtra("accountId", accountId)
                .putExtra("trackingType", "trip_meter").putExtra("source", "trip_meter");
        ServiceController<TrackingService> service = Robolectric.buildService(TrackingService.class, start).create().startCommand(0, 1);
        context().sendBroadcast(new Intent("handleDetectedActivity").putExtra("activity", "stationary"));
        settle();
        locate(12.9717, 77.5947);
        locate(12.9717, 77.5947);
        context().sendBroadcast(new Intent("handleDetectedActivity").putExtra("activity", "automotive"));
        settle();
        locate(12.9900, 77.6200);
        List<String> events = new ArrayList<>();
        waitFor("the drive kept on the device", () -> {
            events.clear();
            org.json.JSONArray kept = DatabaseHelper.getInstance(context()).getContinuousTrackingOffline(accountId);
            for (int i = 0; i < kept.length(); i++) {
                events.add(kept.optJSONObject(i).optString("event"));
            }
            return kept.toString().contains("automotive");
        });
        assertEquals("[stop.ended]", events.toString());
        service.destroy();
    }
}
