/*
 * Covers three tracking paths on top of the attendance test base, which supplies sign-in, the test
 * server and `locate` for feeding fixes. First, a burst of ten fixes for a linked task must reach
 * the server as check-ins, after which the burst service stops itself. Second, today's raw points
 * stored in the local database are listed, filtered by activity, and one opens on a map. Third, a
 * stay at one place detected by the tracking service must produce a visit update once the device
 * leaves its geofence.
 */
package mobi.calrono.app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.geofence.GeofenceTransitionsTest;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceTestBase;
import mobi.calrono.app.tracking.trackingpointslog.Maps2Activity;
import mobi.calrono.app.tracking.trackingpointslog.RawTrackingPointsActivity;
import mobi.calrono.appsv2.TrackingHelper;
import mobi.calrono.appsv2.TrackingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** A burst of fixes for a linked item (LocationBurstService), and the raw tracking points screen with its filter and a point's map. */
public class TrackingTest extends AttendanceTestBase {

    /**
     * The read holds the store's lock, so it does not interleave with server code that locks the
     * same store while writing.
     */
    List<JSONObject> heldCheckins() {
        synchronized (server.store()) {
            return server.store().findAll("checkins", "userId", "user-ben-nw");
        }
    }

    @Test
    public void burstOfTenFixesIsSentForTheItem() {
        String accountId = signIn("user-ben-nw");
        Intent intent = new Intent(context(), LocationBurstService.class);
        intent.putExtra("source", "tasks");
        intent.putExtra("type", "task");
        intent.putExtra("linkedId", "task-42");
        intent.putExtra("accountId", accountId);
        // The service is created and given one start command with start id 1, as the system would
        // do.
        ServiceController<LocationBurstService> controller = Robolectric.buildService(LocationBurstService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 10; i++) {
            // Each fix moves 0.0001 degree north, from 12.9717 up to 12.9726, so the ten fixes
            // differ.
            locate(12.9717 + i * 0.0001, 77.5947);
        }
        waitFor("the burst on the server", () -> heldCheckins().size() == 10);
        assertEquals("task-42", heldCheckins().get(0).optString("linkedId"));
        assertEquals("task", heldCheckins().get(0).optString("linkedType"));
        // Once the burst is sent, the service must stop itself rather than keep running.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    /** A raw point of today, as TrackingHelper.sendIfSandbox stores it. */
    static void rawPoint(String accountId, String activity, float accuracy, String time) throws Exception {
        // Every raw point shares one position; only the activity, accuracy and timestamp differ.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.9717);
        location.setLongitude(77.5947);
        location.setAccuracy(accuracy);
        DatabaseHelper.getInstance(context()).insertTripMeterRawData(activity, location, accountId, "Location update", time, false, 0,
                new JSONObject().put("speed", 0).put("distance", 0));
    }

    @Test
    public void rawPointsOfTodayAreListedAndFilteredByActivity() throws Exception {
        String accountId = signIn("user-ben-nw");
        // Formatting with `Locale.US` keeps the date digits Western whatever the default locale,
        // so the rows below fall just after today's midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        rawPoint(accountId, "still", 10f, today + " 00:00:01");
        rawPoint(accountId, "walking", 20f, today + " 00:00:02");
        // Even the 900 m accuracy point is counted among today's three.
        rawPoint(accountId, "in_vehicle", 900f, today + " 00:00:03");

        Intent intent = new Intent(context(), RawTrackingPointsActivity.class).putExtra("accountId", accountId);
        ActivityController<RawTrackingPointsActivity> controller = Robolectric.buildActivity(RawTrackingPointsActivity.class, intent).setup();
        RawTrackingPointsActivity screen = controller.get();
        TextView count = screen.findViewById(R.id.pointCount);
        waitFor("today's points", () -> "3".equals(count.getText().toString()));

        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(3);
        // Spinner index 3 is the entry that should leave only the walking point.
        waitFor("the walking points", () -> "1".equals(count.getText().toString()));

        // A point of the list opens on the map with its details.
        ((ListView) screen.findViewById(R.id.pointList)).performItemClick(null, 0, 0);
        // The click on position 0 of the filtered list records a start of the map screen, which is
        // built from that intent.
        Intent point = shadowOf(screen).getNextStartedActivity();
        assertEquals(Maps2Activity.class.getName(), point.getComponent().getClassName());
        Maps2Activity map = Robolectric.buildActivity(Maps2Activity.class, point).setup().get();
        assertTrue(((TextView) map.findViewById(R.id.activity)).getText().toString().startsWith("Activity- walking"));
        // The list screen is torn down explicitly because it was built with a controller of its
        // own.
        controller.pause().stop().destroy();
    }

    /** A stop that the tracking service detects gets a fence around it; leaving the fence uploads the visit. */
    @Test
    public void leavingAStopUploadsItsVisit() {
        String accountId = signIn("user-ben-nw");
        // Tracking is marked as on with the trip meter type, so the prefs read back on the next
        // line describe a running trip.
        TrackingHelper.saveTrackingDetails(accountId, context(), true, "17-12-2026 09:00:00", "trip_meter");
        TrackingHelper.startTrackingService(context(), TrackingHelper.prefsToJson(TrackingHelper.getTrackingPrefs(accountId, context())), "Boot receiver");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is started from the intent the helper recorded.
        ServiceController<TrackingService> service = Robolectric.buildService(TrackingService.class, start).create().startCommand(0, 1);
        // The device stands still at one place for five minutes.
        context().sendBroadcast(new Intent("handleDetectedActivity").putExtra("activity", "stationary"));
        // The first fix comes after the stationary activity is announced, so the service handles
        // it as standing still.
        locate(12.9717, 77.5947);
        waitFor("the fix taken in", () -> context().getSharedPreferences("tracking_data_" + accountId, 0).contains("prev_location"));
        // Six minutes of looper time pass, more than the five-minute stay the scenario needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        // A second fix at the same place follows the wait, so the service sees the device still
        // there.
        locate(12.9717, 77.5947);
        // It leaves: the device's geofencing reports the exit to the transitions' service.
        locate(12.9900, 77.6200);
        // Delivers the geofence events the test helper collected, including the exit caused by the
        // far fix above.
        GeofenceTransitionsTest.deliverSent();
        waitFor("the visit's end on the server", () -> {
            synchronized (server.store()) {
                for (JSONObject visit : server.store().findAll("visits", "userId", "user-ben-nw")) {
                    // A visit with request type "UPDATE" is the one that records the stay's end.
                    if (visit.optString("requestType").equals("UPDATE")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Destroying the service ends its work so it does not run into later tests.
        service.destroy();
    }
}
