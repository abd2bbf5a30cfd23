package mobi.calrono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.appsv2.TrackingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: data saved offline is replayed when the network returns (OfflineDataSyncTask); after boot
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

    @Test
    public void claimSavedOfflineIsSentByTheOfflineSync() throws Exception {
        String accountId = signIn("user-ben-nw");
        // The claims screen keeps a claim it could not send as an unsynced row (status 0).
        JSONObject claim = new JSONObject().put("temp_id", "temp-offline-1").put("name", "Hotel in Pune")
                .put("status", "Pending").put("appId", "app-claims").put("userId", "user-ben-nw")
                .put("modified_on", "14-12-2026 10:00:00");
        DatabaseHelper.getInstance(context()).storeReports(new JSONArray().put(claim), 0);
        assertNull(server.store().find("claims", "temp_id", "temp-offline-1"));

        NetworkChangeReceiver.runBackgroundTask(context(), accountId, "user-ben-nw", "test");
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

        new StartMyServiceAtBootReceiver().onReceive(context(), new Intent("android.intent.action.BOOT_COMPLETED"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TrackingService.class.getName(), service.getComponent().getClassName());
        assertEquals("Boot receiver", service.getStringExtra("source"));
        assertEquals(accountId, service.getStringExtra("accountId"));

        ResumeActivity resume = Robolectric.buildActivity(ResumeActivity.class).setup().get();
        assertTrue(resume.isFinishing());
        Intent next = shadowOf(resume).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }
}
