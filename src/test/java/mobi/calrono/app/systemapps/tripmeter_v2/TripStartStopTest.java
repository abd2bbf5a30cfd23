package mobi.calrono.app.systemapps.tripmeter_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import mobi.calrono.appsv2.TrackingHelper;
import mobi.calrono.appsv2.TrackingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Job: start and stop a trip. The start button asks the fused location provider for a fix (the
 * device's GPS, as the attendance tests give it), the fix goes up as the trip's first point and the
 * tracking service starts with its restart alarm; a long press on stop sends the last point and
 * stops the service.
 */
@Config(shadows = {mobi.calrono.runner.PlayServices.ShadowPlayServices.class, mobi.calrono.runner.PlayServices.ShadowFusedClient.class})
public class TripStartStopTest extends TripMeterTestBase {

    /** The start/stop row under the day's summary, scrolled to as the user does on a small screen. */
    static TripListAdapter2.ActionViewHolder actionRow(TripMeterFragment page) {
        page.tripList.scrollToPosition(1);
        pass(16);
        Object holder = page.tripList.findViewHolderForAdapterPosition(1);
        return holder instanceof TripListAdapter2.ActionViewHolder ? (TripListAdapter2.ActionViewHolder) holder : null;
    }

    static void gps(double latitude, double longitude) {
        LocationManager manager = (LocationManager) context().getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location location = fix(latitude, longitude);
        location.setProvider(LocationManager.GPS_PROVIDER);
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
    }

    @Test
    public void startAndStopTrip() throws Exception {
        // The location helper keeps the last fix of the process (fresh for a minute): none from earlier tests.
        java.lang.reflect.Field last = mobi.calrono.appsv2.LocationHelper.class.getDeclaredField("lastLocation");
        last.setAccessible(true);
        last.set(null, null);
        String accountId = signIn("user-ben-nw");
        locationReady();
        TripMeterV2Main main = openFromHome(accountId);
        TripMeterFragment page = tripsPage(main);
        waitFor("the start button", () -> {
            pass(16);
            return page.startTripButton.getVisibility() == View.VISIBLE;
        });

        page.startTripButton.performClick();
        gps(12.9716, 77.5946);
        waitFor("the start point on the server", () -> {
            pass(16);
            return points(server, "user-ben-nw", "tracking.started").size() == 1;
        });
        JSONObject start = points(server, "user-ben-nw", "tracking.started").get(0);
        assertEquals("trip_meter", start.optString("trackingType"));
        assertEquals(77.5946, start.optJSONObject("location").optJSONArray("coordinates").optDouble(0), 1e-9);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TrackingService.class.getName(), service.getComponent().getClassName());
        assertEquals("trip_meter", service.getStringExtra("trackingType"));
        assertTrue(TrackingHelper.isTracking(main, accountId));
        // The service runs and keeps the starter alarm that brings it back if it is killed.
        Robolectric.buildService(TrackingService.class, service).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) context().getSystemService(android.content.Context.ALARM_SERVICE);
        assertTrue(starterAlarmSet(alarms));
        waitFor("the stop button", () -> actionRow(page) != null && actionRow(page).stopButton.getVisibility() == View.VISIBLE);

        actionRow(page).stopButton.performLongClick();
        gps(12.9816, 77.5946);
        waitFor("the stop point on the server", () -> {
            pass(16);
            return points(server, "user-ben-nw", "tracking.ended").size() == 1;
        });
        assertFalse(TrackingHelper.isTracking(main, accountId));
        // The service got the stop and dropped its alarm.
        assertFalse(starterAlarmSet(alarms));
        waitFor("the start button again", () -> actionRow(page) != null && actionRow(page).startButton.getVisibility() == View.VISIBLE);
    }

    /** The sign-in also sets the attendance reminder, so the starter's alarm is looked for among all. */
    static boolean starterAlarmSet(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (TrackingServiceStarterBR.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
