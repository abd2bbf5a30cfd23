package mobi.calrono.app.systemapps.tripmeter_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.appsv2.TrackingService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: start and stop a trip. The start button asks the location helper for a fix, the fix goes
 * up as the trip's first tracked point and the tracking service starts; a long press on stop sends
 * the last point and stops the service; the server's timeline then gives the trip and its length.
 * Google Play services (the fused location provider) is not on the test device, so the fix is
 * handed to the screen's location callbacks as the provider would.
 */
public class TripStartStopTest extends TripMeterTestBase {

    static List<JSONObject> points(mobi.calrono.server.Server server, String userId, String event) {
        List<JSONObject> found = new java.util.ArrayList<>();
        for (JSONObject point : server.store().findAll("trackingPoints", "userId", userId)) {
            if (point.optString("event").equals(event) && !point.optString("temp_id").startsWith("seed")) {
                found.add(point);
            }
        }
        return found;
    }

    @Test
    public void startAndStopTrip() {
        String accountId = signIn("user-ben-nw");
        locationReady();
        TripMeterV2Main main = openFromHome(accountId);
        TripMeterFragment page = tripsPage(main);
        waitFor("the start button", () -> {
            pass(16);
            return page.startTripButton.getVisibility() == View.VISIBLE;
        });

        page.startTripButton.performClick();
        assertEquals(main.getString(mobi.calrono.app.svasa.R.string.start_trip), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        page.trackingCallback.onLocation(fix(12.9716, 77.5946));
        waitFor("the start point on the server", () -> points(server, "user-ben-nw", "tracking.started").size() == 1);
        JSONObject start = points(server, "user-ben-nw", "tracking.started").get(0);
        assertEquals("trip_meter", start.optString("trackingType"));
        assertEquals(77.5946, start.optJSONObject("location").optJSONArray("coordinates").optDouble(0), 1e-9);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TrackingService.class.getName(), service.getComponent().getClassName());
        assertEquals("trip_meter", service.getStringExtra("trackingType"));
        waitFor("the stop button", () -> actionRow(page) != null && actionRow(page).stopButton.getVisibility() == View.VISIBLE);

        actionRow(page).stopButton.performLongClick();
        page.stopCallback.onLocation(fix(12.9816, 77.5946));
        waitFor("the stop point on the server", () -> points(server, "user-ben-nw", "tracking.ended").size() == 1);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "mobi.calrono.stop_tracking_service".equals(i.getAction())));
        waitFor("the start button again", () -> actionRow(page) != null && actionRow(page).startButton.getVisibility() == View.VISIBLE
                && actionRow(page).stopButton.getVisibility() != View.VISIBLE);
        assertFalse(mobi.calrono.appsv2.TrackingHelper.isTracking(main, accountId));

        // The server's timeline: one trip of 0.01 degree of latitude, 1112 m.
        page.refreshTrips();
        waitFor("the server's trip", () -> {
            pass(16);
            Object summary = page.tripList.findViewHolderForAdapterPosition(0);
            return summary != null && AppHelper.formatDistance(1112).toString().equals(
                    ((android.widget.TextView) ((androidx.recyclerview.widget.RecyclerView.ViewHolder) summary).itemView
                            .findViewById(mobi.calrono.app.svasa.R.id.total_distance)).getText().toString());
        });
    }
}
