package mobi.calrono.app.systemapps.tripmeter_v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.time.Duration;

import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.HomeTestBase;
import mobi.calrono.app.svasa.R;

import org.robolectric.Robolectric;

/** Opens the trip meter the way the app does: the home screen's app grid, app_code "trip_meter". */
abstract class TripMeterTestBase extends HomeTestBase {
    static org.robolectric.android.controller.ActivityController<TripMeterV2Main> mainController;

    /** The trip page's pulse repeats forever: its screen is closed after each test, else later tests' idling never ends. */
    @org.junit.After
    public void closeTripMeter() {
        if (mainController != null) {
            mainController.close();
            mainController = null;
        }
    }

    /** The trip meter goes to the background, as when it opens another screen. */
    static void leaveTripMeter() {
        mainController.pause().stop();
    }

    /** Lets the main looper's clock run, so delayed posts and layout frames happen. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The device with location on and allowed, as the trip meter needs. */
    static void locationReady() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** A fix as the fused location provider hands it over. */
    static Location fix(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Taps the trip meter in the home screen's app grid and opens the screen it starts. */
    static TripMeterV2Main openFromHome(String accountId) {
        cacheApp(accountId, "app-trip-meter", "trip meter", "trip_meter");
        CalronoLandingFragmentActivity home = openHome(accountId);
        home.findViewById(R.id.tab_apps).performClick();
        GridView grid = home.fragment.getView().findViewById(R.id.gridView);
        View[] tile = new View[1];
        waitFor("the trip meter in the app grid", () -> {
            pass(16);
            java.util.List<org.json.JSONObject> apps = ((mobi.calrono.app.landing.AppGridAdapter) grid.getAdapter()).getApps();
            for (int i = 0; i < grid.getChildCount(); i++) {
                int position = (Integer) grid.getChildAt(i).findViewById(R.id.defText).getTag();
                if ("trip_meter".equals(apps.get(position).optString("app_code"))) {
                    tile[0] = grid.getChildAt(i);
                }
            }
            for (int i = 0; tile[0] == null && i < apps.size(); i++) {
                if ("trip_meter".equals(apps.get(i).optString("app_code"))) {
                    grid.setSelection(i);
                }
            }
            return tile[0] != null;
        });
        tile[0].performClick();
        pass(400);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TripMeterV2Main.class.getName(), intent.getComponent().getClassName());
        // The trip page pulses its buttons without end; frames then run only as the test lets the
        // clock pass (else idling the main looper would never end).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        mainController = Robolectric.buildActivity(TripMeterV2Main.class, intent).setup();
        TripMeterV2Main main = mainController.get();
        waitFor("the trip page", () -> {
            pass(16);
            return tripsPage(main).getView() != null;
        });
        waitFor("the toolbar's menu", () -> {
            pass(16);
            return main.toolbar.getMenu().findItem(R.id.action_done) != null;
        });
        return main;
    }

    static TripMeterFragment tripsPage(TripMeterV2Main main) {
        return (TripMeterFragment) main.pagerAdapter.getItem(0);
    }
    /** The user's tracked points of that event that the app uploaded (the seed's left out). */
    static java.util.List<org.json.JSONObject> points(mobi.calrono.server.Server server, String userId, String event) {
        java.util.List<org.json.JSONObject> found = new java.util.ArrayList<>();
        for (org.json.JSONObject point : server.store().findAll("trackingPoints", "userId", userId)) {
            if (point.optString("event").equals(event) && !point.optString("temp_id").startsWith("seed")) {
                found.add(point);
            }
        }
        return found;
    }
}
