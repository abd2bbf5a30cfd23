package mobi.calrono.app.systemapps.tripmeter_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ActivityRecognitionService;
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
@Config(shadows = {mobi.calrono.runner.PlayServices.ShadowPlayServices.class, mobi.calrono.runner.PlayServices.ShadowFusedClient.class,
        mobi.calrono.runner.PlayServices.ShadowActivityRecognitionClient.class})
public class TripStartStopTest extends TripMeterTestBase {

    /** The start/stop row under the day's summary, scrolled to as the user does on a small screen. */
    static TripChunksAdapter.ActionViewHolder actionRow(TripMeterFragment page) {
        page.tripList.scrollToPosition(1);
        pass(16);
        Object holder = page.tripList.findViewHolderForAdapterPosition(1);
        return holder instanceof TripChunksAdapter.ActionViewHolder ? (TripChunksAdapter.ActionViewHolder) holder : null;
    }

    /** Starts a trip from the page's start button at the first fix; the server has its start point. */
    void startTrip(TripMeterFragment page) {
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
    }

    static void gps(double latitude, double longitude) {
        LocationManager manager = (LocationManager) context().getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location location = fix(latitude, longitude);
        location.setProvider(LocationManager.GPS_PROVIDER);
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
    }

    /** Signs in with no fix kept from earlier tests. */
    String freshSignIn() throws Exception {
        // The location helper keeps the last fix of the process (fresh for a minute): none from earlier tests.
        java.lang.reflect.Field last = mobi.calrono.appsv2.LocationHelper.class.getDeclaredField("lastLocation");
        last.setAccessible(true);
        last.set(null, null);
        return signIn("user-ben-nw");
    }

    @Test
    public void startAndStopTrip() throws Exception {
        String accountId = freshSignIn();
        locationReady();
        TripMeterV2Main main = openFromHome(accountId);
        TripMeterFragment page = tripsPage(main);
        startTrip(page);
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

    /** The device moves to a fix; Play services' activity recognition, run as the system runs it, tells the tracking service. */
    static void move(String accountId, double latitude, String activity) {
        gps(latitude, 77.5946);
        pass(16);
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(ActivityRecognitionService.class.getName())) {
                Robolectric.buildService(ActivityRecognitionService.class, started).create().startCommand(0, 1);
            }
        }
        waitFor("the activity " + activity, () -> activity.equals(context().getSharedPreferences("tracking_data_" + accountId, 0).getString("new_activity", "")));
    }

    /** The day's distance in the list's summary row. */
    static String distance(TripMeterFragment page) {
        page.tripList.scrollToPosition(0);
        pass(16);
        RecyclerView.ViewHolder summary = page.tripList.findViewHolderForAdapterPosition(0);
        return summary == null ? "" : ((TextView) summary.itemView.findViewById(R.id.total_distance)).getText().toString();
    }

    /** The list as a pull brings it from the server. */
    static void pull(TripMeterFragment page) {
        page.refreshTrips();
        waitFor("the day from the server", () -> {
            pass(16);
            return !page.refreshLayout.isRefreshing();
        });
    }

    /** While a trip runs the list shows the distance its fixes made and its stop; once stopped, its end. */
    @Test
    public void aRunningTripShowsItsProgressAndAStoppedOneItsEnd() throws Exception {
        String accountId = freshSignIn();
        locationReady();
        TripMeterFragment page = tripsPage(openFromHome(accountId));
        startTrip(page);
        Robolectric.buildService(TrackingService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // It stands at the start, then drives north 1.3 km a fix.
        move(accountId, 12.9716, "stationary");
        move(accountId, 12.9833, "automotive");
        move(accountId, 12.9950, "automotive");
        move(accountId, 13.0067, "automotive");
        // The network comes back after a tunnel: the stored points go up.
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the moving points on the server", () -> points(server, "user-ben-nw", "location.changed").size() == 1);
        pull(page);
        waitFor("the distance so far", () -> "3.9km".equals(distance(page)));
        assertEquals(View.VISIBLE, actionRow(page).stopButton.getVisibility());
        assertEquals(page.getString(R.string.in_progress), actionRow(page).activityText.getText().toString());

        actionRow(page).stopButton.performLongClick();
        gps(13.0067, 77.5946);
        waitFor("the stop point on the server", () -> {
            pass(16);
            return points(server, "user-ben-nw", "tracking.ended").size() == 1;
        });
        pull(page);
        assertEquals("Trip Ended", actionRow(page).activityText.getText().toString());
        assertEquals(View.VISIBLE, actionRow(page).startButton.getVisibility());
        assertEquals("3.9km", distance(page));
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
