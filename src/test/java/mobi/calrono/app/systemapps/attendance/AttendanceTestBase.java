package mobi.calrono.app.systemapps.attendance;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;

import java.time.Duration;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.runner.PlayServices;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Base of the attendance tests: the device has Play Services (the runner's PlayServices stand-in, whose fused
 * provider hands on the platform GPS provider's fixes), location is on
 * in high accuracy and granted; frames are drawn only as the clock moves (the screen's pulse
 * animation repeats forever).
 */
@Config(shadows = {PlayServices.ShadowPlayServices.class, PlayServices.ShadowFusedClient.class, PlayServices.ShadowGeofencingClient.class})
public abstract class AttendanceTestBase extends AppTestBase {

    @Before
    public void deviceWithLocation() {
        PlayServices.ShadowFusedClient.LISTENERS.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(context().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static LocationManager locationManager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The intent the home grid's attendance tile builds (AppGridAdapter). */
    static Intent attendanceIntent(String accountId) {
        Intent intent = new Intent(context(), AttendanceMainActivity.class);
        intent.putExtra("accountDetailsDto", AppHelper.buildAccountPayload(context(), accountId).toString());
        return intent;
    }

    protected AttendanceMainActivity openAttendance(String accountId) {
        ShadowChoreographer.setPaused(true);
        ActivityController<AttendanceMainActivity> controller = Robolectric.buildActivity(AttendanceMainActivity.class, attendanceIntent(accountId)).setup();
        AttendanceMainActivity activity = controller.get();
        settle();
        waitFor("the map", () -> activity.map != null);
        return activity;
    }

    /** The server holds a login of the user at the office, an hour ago (as from an earlier session). */
    protected String holdLoginAnHourAgo(String userId) throws Exception {
        // In the first hour of a day the login is held at midnight, so that it stays today's.
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        midnight.set(java.util.Calendar.MILLISECOND, 0);
        long held = Math.max(System.currentTimeMillis() - 3_600_000L, midnight.getTimeInMillis());
        String time = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", java.util.Locale.US).format(new java.util.Date(held));
        org.json.JSONObject action = new org.json.JSONObject().put("action", "login").put("action_time", time).put("action_sequence", 1)
                .put("user", userId).put("userId", userId).put("accountId", "acc-northwind").put("latitude", 12.9717).put("longitude", 77.5947);
        synchronized (server.store()) {
            server.store().add("attendanceActions", action);
        }
        return time;
    }

    /** What a worked-time label starts with for a login held at {@code time}: whole hours, if any. */
    protected static String workedHours(String time) throws Exception {
        long since = System.currentTimeMillis() - new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", java.util.Locale.US).parse(time).getTime();
        return since >= 3_600_000L ? since / 3_600_000L + "h" : "";
    }

    /** The device's GPS reports a fix here. */
    protected static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(12f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        settle();
    }

    /** Lets a few frames pass (layout, short animations). */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
