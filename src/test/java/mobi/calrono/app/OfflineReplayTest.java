package mobi.calrono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.appsv2.TrackingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Job: data saved offline is replayed when the network returns (NetworkChangeReceiver); after boot
 * tracking restarts; ResumeActivity brings the app back.
 */
public class OfflineReplayTest extends AppTestBase {

    /** ReimbursementUtils builds its URLs once per JVM: the server listens on the port they name. */
    @Override
    public void startServer() throws Exception {
        super.startServer();
        int port = java.net.URI.create(mobi.calrono.app.systemapps.icons.ReimbursementUtils.manageReportUrl).getPort();
        if (port != server.port()) {
            server.stop();
            server = mobi.calrono.server.Server.start(port);
            mobi.calrono.app.core.AppConstants.setServerUrl(server.url());
        }
    }

    /** Whether the screen shows a text (its snackbar's message). */
    static boolean shows(Activity screen, String text) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(screen.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return true;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return false;
    }

    @Test
    public void claimSavedOfflineIsSentWhenTheNetworkReturns() throws Exception {
        String accountId = signIn("user-ben-nw");
        // The claims screen keeps a claim it could not send as an unsynced row (status 0).
        JSONObject claim = new JSONObject().put("temp_id", "temp-offline-1").put("name", "Hotel in Pune")
                .put("status", "Pending").put("appId", "app-claims").put("userId", "user-ben-nw")
                .put("modified_on", "14-12-2026 10:00:00");
        DatabaseHelper.getInstance(context()).storeReports(new JSONArray().put(claim), 0);
        assertNull(server.store().find("claims", "temp_id", "temp-offline-1"));

        // The network goes: an open screen says so and nothing is sent.
        BaseAccountActivity screen = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        // The sign-in's screen is behind it, paused on a device: its connectivity receiver is gone.
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof ConnectivityReceiver && ((ConnectivityReceiver) wrapper.getBroadcastReceiver()).activity != screen) {
                wrapper.getContext().unregisterReceiver(wrapper.getBroadcastReceiver());
            }
        }
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        BaseAccountActivity.lastConnected = null; // no network state seen yet, as when the app starts
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the offline notice", () -> shows(screen, "No network available"));
        assertNull(server.store().find("claims", "temp_id", "temp-offline-1"));
        // A while passes and the notice goes: a notice made while another still shows waits in the
        // snackbar queue, which holds it only weakly, so a garbage collection could drop it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        waitFor("the offline notice gone", () -> !shows(screen, "No network available"));

        // The network returns: the screen says so, and the receiver the application registered replays the offline data.
        shadowOf(manager).setActiveNetworkInfo(online);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the online notice", () -> shows(screen, "Network available"));
        waitFor("the claim on the server", () -> server.store().find("claims", "temp_id", "temp-offline-1") != null);
        JSONObject sent = server.store().find("claims", "temp_id", "temp-offline-1");
        assertEquals("Hotel in Pune", sent.optString("name"));
        assertEquals("Pending", sent.optString("status"));
        waitFor("the row marked synced", () -> DatabaseHelper.getInstance(context()).getUnsyncedClaims(accountId).isEmpty());
    }

    @Test
    public void bootRestartsTrackingAndResumeRestartsTheApp() throws Exception {
        String accountId = signIn("user-ben-nw");
        // Before the reboot the account was tracking: tracking on in its workday profile, the trip
        // meter app cached, the tracking details kept, location allowed.
        DataCache.putJsonArray(context(), "workdayProfiles_" + accountId, new JSONArray()
                .put(new JSONObject().put("tracking", new JSONObject().put("enabled", true))));
        java.util.HashMap<String, String> tripMeter = new java.util.HashMap<>();
        tripMeter.put("_id", "app-trip-meter");
        tripMeter.put("version", "1");
        tripMeter.put("appName", "Trip meter");
        tripMeter.put("metaData", new JSONObject().put("_id", "app-trip-meter").put("app_code", "trip_meter").toString());
        DatabaseHelper.getInstance(context()).saveAppMetaData(tripMeter, accountId);
        context().getSharedPreferences("trackingDetails_" + accountId, 0).edit().putBoolean("isTracking", true)
                .putString("accountId", accountId).putString("trackingType", "continuous").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        context().sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        waitFor("the boot broadcast", () -> true);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TrackingService.class.getName(), service.getComponent().getClassName());
        assertEquals("Boot receiver", service.getStringExtra("source"));
        assertEquals(accountId, service.getStringExtra("accountId"));

        ResumeActivity resume = Robolectric.buildActivity(ResumeActivity.class).setup().get();
        assertTrue(resume.isFinishing());
        Intent next = shadowOf(resume).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void bootOnAPhoneNeverSignedInStartsNothing() {
        // No account is cached: the alarms and the tracking have no account to restart.
        context().sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        waitFor("the boot broadcast", () -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
