/*
 * Drives the geofence transitions service the way the device would, then checks what reaches the
 * test server and the local raw-points table. transition() builds the intent with the fence,
 * transition code and triggering location in the extras the service reads, and deliver() runs the
 * service on it at once. deliverSent() replays the service starts the app has recorded. The tests
 * share the server's store, which visits() reads while holding the store's lock.
 */
package mobi.calrono.app.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.tracking.trackingpointslog.RawTrackingPointsActivity;
import mobi.calrono.appsv2.TrackingHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A geofence transition, as the device delivers it to the intent that GeofenceManager registered. */
public class GeofenceTransitionsTest extends AppTestBase {

    /** The intent GeofenceManager.createPendingIntent builds, with the transition the device adds. */
    public static Intent transition(String accountId, String trackingType, String source, String fenceId, int transition) {
        // The explicit service component is what deliverSent matches on when it picks transitions
        // out of the recorded service starts.
        Intent intent = new Intent(context(), GeofenceTransitionsIntentService.class);
        intent.putExtra("accountId", accountId);
        intent.putExtra("trackingType", trackingType);
        intent.putExtra("source", source);
        // The circle is centred on the same point as the triggering location below, so the
        // reported location lies inside the fence.
        Geofence fence = new Geofence.Builder().setRequestId(fenceId).setCircularRegion(12.9717, 77.5947, 200f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(3).build();
        // Each fence travels as the marshalled bytes of a parcel, so the fence is written to a
        // parcel and its bytes are put in a list.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        // marshall has already copied the parcel into a byte array, so the parcel can go back to
        // the pool before the list is used.
        parcel.recycle();
        intent.putExtra("com.google.android.location.intent.extra.geofence_list", fences);
        // The caller's code, such as GEOFENCE_TRANSITION_ENTER or GEOFENCE_TRANSITION_EXIT, is
        // passed through unchanged.
        intent.putExtra("com.google.android.location.intent.extra.transition", transition);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.9717);
        location.setLongitude(77.5947);
        location.setAccuracy(15f);
        intent.putExtra("com.google.android.location.intent.extra.triggering_location", location);
        return intent;
    }

    public static void deliver(Intent intent) {
        // create() runs the service's onCreate; onHandleIntent is then called directly on the test
        // thread, so the handler's own work is done when deliver returns.
        GeofenceTransitionsIntentService service = Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    /** Runs the transitions' service for each transition that the device's geofencing has sent since, as the system does. */
    public static void deliverSent() {
        Intent started;
        // getNextStartedService removes each recorded start as it returns it, so every start is
        // seen once and the loop ends when none are left; starts of other services are consumed
        // without being delivered.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(GeofenceTransitionsIntentService.class.getName())) {
                deliver(started);
            }
        }
    }

    List<JSONObject> visits() {
        // The read holds the store's lock, so it does not overlap other code that takes the same
        // lock on the store.
        synchronized (server.store()) {
            return server.store().findAll("visits", "userId", "user-ben-nw");
        }
    }

    @Test
    public void entryIsKeptAndExitUploadsTheVisit() {
        String accountId = signIn("user-ben-nw");
        deliver(transition(accountId, "tracking", "trackingService", "fence-1", Geofence.GEOFENCE_TRANSITION_ENTER));
        // An entry alone uploads nothing, so the server has no visit straight after it.
        assertTrue(visits().isEmpty());

        deliver(transition(accountId, "tracking", "trackingService", "fence-1", Geofence.GEOFENCE_TRANSITION_EXIT));
        // The exit uploads asynchronously, so the test polls until two records exist: the visit's
        // INSERT, then its UPDATE, both for fence-1.
        waitFor("the visits on the server", () -> visits().size() == 2);
        assertEquals("fence-1", visits().get(0).optString("geo_fence_id"));
        assertEquals("INSERT", visits().get(0).optString("requestType"));
        assertEquals("UPDATE", visits().get(1).optString("requestType"));
    }

    @Test
    public void removalOnTheSandboxIsListedAmongTodaysRawPoints() {
        String accountId = signIn("user-ben-nw");
        // Raw points are kept only against the sandbox server; the device refuses the removal here.
        AppConstants.setServerUrl("https://sandbox.example/");
        TrackingHelper.removeGeofences(context(), Collections.singletonList("fence-1"), accountId);
        // The date key the raw-data table is queried by, formatted from the current clock.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
        // The removal is expected to be logged as exactly one raw entry for today, with the
        // activity "Geofence removal".
        waitFor("the removal logged today", () -> DatabaseHelper.getInstance(context()).getTripMeterRawDataByDate(today, accountId).length() == 1);
        assertEquals("Geofence removal", DatabaseHelper.getInstance(context()).getTripMeterRawDataByDate(today, accountId).optJSONObject(0).optString("activity"));

        Intent intent = new Intent(context(), RawTrackingPointsActivity.class).putExtra("accountId", accountId);
        // setup() takes the activity through create, start and resume, so its point count view is
        // loaded before the poll.
        ActivityController<RawTrackingPointsActivity> controller = Robolectric.buildActivity(RawTrackingPointsActivity.class, intent).setup();
        android.widget.TextView count = controller.get().findViewById(R.id.pointCount);
        waitFor("the removal among today's points", () -> "1".equals(count.getText().toString()));
        // The activity is taken back down its lifecycle so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
