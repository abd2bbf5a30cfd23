/*
 * Checks that the trip buttons refuse to act, and explain why with a toast, when a condition is
 * missing. The start button is tried with no active network and then while the tracking service is
 * already listed as running. The stop callback is then given no fix. After each refusal the test
 * checks that tracking did not begin, or that nothing was uploaded or started.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Collections;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.TrackingHelper;
import mobi.calrono.appsv2.TrackingService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start and stop refuse, and say why, when the device is offline, already tracking, or has no fix. */
public class TripStartRefusalsTest extends TripMeterTestBase {

    @Test
    public void startRefusedOfflineOrWhileTrackingAndStopNeedsAFix() {
        String accountId = signIn("user-ben-nw");
        locationReady();
        TripMeterV2Main main = openFromHome(accountId);
        TripMeterFragment page = tripsPage(main);

        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page.startTripButton.performClick();
        assertEquals(main.getString(R.string.check_internet_conn), ShadowToast.getTextOfLatestToast());
        assertFalse(TrackingHelper.isTracking(main, accountId));

        // Listing `TrackingService` among the running services makes the app believe tracking is
        // already under way.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context(), TrackingService.class);
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        page.startTripButton.performClick();
        assertEquals(main.getString(R.string.tracking_already_running), ShadowToast.getTextOfLatestToast());
        assertFalse(TrackingHelper.isTracking(main, accountId));
        // After refusing, the start button must stay clickable so the user can try again.
        assertTrue(page.startTripButton.isClickable());

        // The stop callback is called directly with a null location, standing for a fix request
        // that returned nothing.
        page.stopCallback.onLocation(null);
        assertEquals(main.getString(R.string.location_not_available), ShadowToast.getTextOfLatestToast());
        waitFor("any upload", () -> true);
        // No `tracking.ended` point may reach the server when the stop had no fix.
        assertTrue(points(server, "user-ben-nw", "tracking.ended").isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
